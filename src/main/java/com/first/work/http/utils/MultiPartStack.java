package com.first.work.http.utils;

import com.android.volley.toolbox.HurlStack;

/**
 * The stack of UpLoadHead's queue. HurlStack sends a request's getBody() with its
 * getBodyContentType(), so a MultiPartStringRequest goes out as the multipart body it builds.
 */
public class MultiPartStack extends HurlStack {
}
