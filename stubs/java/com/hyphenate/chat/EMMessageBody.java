// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat), not served: base of message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
