/*
 * Serializable pair of a pinyin sort string and its data item.
 */
package com.first.work.base.ui.assortview;

import java.io.Serializable;

/**
 * <p>Title:拼音排序 </p>
 */
public class PinYinDataBean<T> implements Serializable {

    public String pinyin;
    public T data;
}
