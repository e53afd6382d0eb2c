package com.org.bestcandy.candypatient.modules.navigationpage.beans;

/**
 * The same selectable option (id, name, selected) the chat follow-up forms pass to their picker,
 * ordered by id so that two selections can be sorted and compared item by item.
 */
public class PatientSickInfoConfigSelectBean extends com.org.bestcandy.candypatient.modules.chatpage.beans.PatientSickInfoConfigSelectBean
		implements Comparable<PatientSickInfoConfigSelectBean> {

	@Override
	public int compareTo(PatientSickInfoConfigSelectBean other) {
		return getId().compareTo(other.getId());
	}
}
