/*
 * Integer type flags: each nonzero value holds its own single bit, so values can be combined with
 * OR, while NORMAL, being zero, matches no bit test.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

public class ItemType {

    public static final int NORMAL = 0x0000;
    public static final int HEADER = 0x0001;
    public static final int FOOTER = 0x0002;


    public static final int START = 0x0004;
    public static final int END = 0x0008;
    public static final int ATOM = 0x0010;
}
