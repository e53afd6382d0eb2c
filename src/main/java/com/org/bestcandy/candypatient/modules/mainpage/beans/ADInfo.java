/*
 * Holds one banner page as a mutable holder that the caller fills through setters. Every field is
 * a string and starts null.
 */
package com.org.bestcandy.candypatient.modules.mainpage.beans;

/**
 * One banner page: the article id, its image url, title (content), link and description.
 */
public class ADInfo {

	private String id;
	/**
	 * An image address, which can be passed as the url of ViewFactory.getImageView.
	 */
	private String url;
	private String content;
	private String link;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
