/*
 * Contract for views to set up their event handling and network actions.
 */
package com.org.bestcandy.candypatient.modules;

public interface IBaseView {
    /**
     * 事件处理,NET等
     */
    void initAction();
}
