/*
 * Holds one network type value, set by the constructor in place of the -1 default.
 */
package com.org.bestcandy.candypatient.broadcast;

public class NetWorkTypeChangeEvent {

	public int netWorkType = -1;

	public NetWorkTypeChangeEvent(int netWorkType) {
		this.netWorkType = netWorkType;
	}

}
