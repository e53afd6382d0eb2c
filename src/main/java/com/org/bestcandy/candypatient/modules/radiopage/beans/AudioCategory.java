/*
 * Holds one audio category from the server: its id, image, name, description and keywords.
 */
package com.org.bestcandy.candypatient.modules.radiopage.beans;

import java.io.Serializable;

public class AudioCategory implements Serializable {
	public String id;

	public String image;

	public String name;

	public String description;

	public String keywords;

}
