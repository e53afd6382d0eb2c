/*
 * Describes one audio item. MediaMoreAdapter reads its cover, name, url, id and downloadTimes, and
 * every field is kept as a string.
 */
package com.org.bestcandy.candypatient.modules.radiopage.beans;

import java.io.Serializable;

public class AudioList implements Serializable {
	public String id;

	public String cover;

	public String url;
	public String playWeek;
	public String playStartTime;
	public String playEndTime;
	public String enableStartTime;
	public String enableEndTime;
	public String size;
	public String time;
	public String name;
	public String downloadTimes;
}
