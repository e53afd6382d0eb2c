/*
 * Declares two yes-or-no queries that an implementing view answers to report whether it can
 * currently be pulled down or pulled up.
 */
package com.first.work.base.ui.pullableScrollView;

public interface Pullable {
	boolean canPullDown();

	boolean canPullUp();
}
