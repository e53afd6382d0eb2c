/*
 * Serializable holder for one entry with a scope, type and value.
 */
package com.org.bestcandy.candypatient.modules.mainpage.beans;

import java.io.Serializable;

public class Args implements Serializable{
	public int scope;
	public String type;
	public String value; 
}
