package com.org.bestcandy.candypatient.modules.radiopage.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of searchVideoAndAudio: one page of videos and audios whose names match the key.
 */
public class MediaSearchBean implements Serializable {
	private List<Media> mediaList;

	public List<Media> getMediaList() {
		return mediaList;
	}

	/**
	 * mediaType is "video" or "audio".
	 */
	public static class Media implements Serializable {
		private String mediaType;
		private String id;
		private String name;
		private String url;
		private String categoryId;
		private String cover;
		private String downloadTimes;

		public String getMediaType() {
			return mediaType;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}

		public String getCategoryId() {
			return categoryId;
		}

		public String getCover() {
			return cover;
		}

		public String getDownloadTimes() {
			return downloadTimes;
		}
	}
}
