/*
 * Callback through which a presenter hands the home view a score string.
 */
package com.org.bestcandy.candypatient.modules.mainpage.iviews;

/**
 * Home的回调接口
 * 
 * 
 */
public interface IHome {
	void setScore(String score);
}
