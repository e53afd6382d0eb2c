package com.first.work.base.ui.assortview;

import java.util.Comparator;

/**
 * <p>Title:拼音排序 </p>
 * <p>排#号到后面去，除#号以为，根据其他字符进行排序到一起。</p>
 */
public class PinYinDataSort implements Comparator<PinYinDataBean> {

    @Override
    public int compare(PinYinDataBean lhs, PinYinDataBean rhs) {
        // pinyin must be non-null and non-empty. Items with a leading '#' sort after all others.
        if (String.valueOf(rhs.pinyin.charAt(0)).equals("#") || String.valueOf(lhs.pinyin.charAt(0)).equals("#")) {
            return Boolean.compare(lhs.pinyin.charAt(0) == '#', rhs.pinyin.charAt(0) == '#');
        } else {
            // Only the first letters are compared, so "ba" and "bz" tie at 0.
            return String.valueOf(lhs.pinyin.charAt(0)).compareTo(String.valueOf(rhs.pinyin.charAt(0)));
        }
    }
}
