/*
 * Mutable pair of a name and an int icon value, set through the constructor or the setters. Unlike
 * the other beans here, it does not implement Serializable.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans;

public class RecommendFriendList {
	private String name;
	private int imgeIcon;

	public RecommendFriendList(String name, int imgeIcon) {
		this.name = name;
		this.imgeIcon = imgeIcon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setImgeIcon(int imgeIcon) {
		this.imgeIcon = imgeIcon;
	}

	public int getImgeIcon() {
		return this.imgeIcon;
	}
}
