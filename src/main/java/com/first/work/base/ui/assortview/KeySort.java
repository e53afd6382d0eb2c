package com.first.work.base.ui.assortview;

/**
 * <p>Title:List 自定义排序 </p>
 */
public interface KeySort<K,V> {
    /**
     * Returns the key that value v is sorted by.
     */
    public K getKey(V v);
}
