/*
 * Base for network-only presenters: it keeps the context given at construction and requires
 * subclasses to implement loadData.
 */
package com.org.bestcandy.candypatient.modules;

import android.content.Context;

/**
 * Description:继承该类,只用于网络请求
 */
public abstract class  PresentBase {

    protected Context context;

    public PresentBase(Context context) {
        this.context = context;
    }

    /**
     * 加载数据
     */
    public abstract void loadData();
}
