/*
 * Serializable holder for a piece of content text and its title, kept in public fields.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.io.Serializable;

public class About implements Serializable{
	public String content;
	public String title;
}
