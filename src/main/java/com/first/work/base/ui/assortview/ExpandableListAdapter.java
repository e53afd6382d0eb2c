/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.first.work.base.ui.assortview;

public class ExpandableListAdapter {
}
