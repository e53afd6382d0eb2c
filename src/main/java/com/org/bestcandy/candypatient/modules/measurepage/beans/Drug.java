/*
 * Serializable drug definition with name, type, unit and the dose options it offers.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class Drug implements Serializable{
	public String name;
	public String type;
	public String unit;
	public ArrayList<Dose> doseList;
}
