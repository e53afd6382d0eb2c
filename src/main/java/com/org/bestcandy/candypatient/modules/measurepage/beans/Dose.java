/*
 * Serializable dose option holding only a name, listed in Drug's doseList.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;

public class Dose implements Serializable {
	public String name;
}
