/*
 * Empty interface that LoginPresenter holds as its view type.
 */
package com.org.bestcandy.candypatient.modules.loginpage.iviews;

public interface ILoginView {
}
