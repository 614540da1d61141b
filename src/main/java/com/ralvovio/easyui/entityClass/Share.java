/*
 * Holds a share's title, description, link and image URL behind getters and setters whose names
 * add a Share prefix to each field.
 */
package com.ralvovio.easyui.entityClass;

// 分享的Bean
public class Share {
	private String title;
	/**
	 * The description starts as an empty string rather than null, so it reads as empty until set,
	 * while the other fields stay null.
	 */
	private String desc = "";
	private String link;
	private String imgUrl;

	public String getShareTitle() {
		return title;
	}

	public void setShareTitle(String title) {
		this.title = title;
	}

	public String getShareDesc() {
		return desc;
	}

	public void setShareDesc(String desc) {
		this.desc = desc;
	}

	public String getShareLink() {
		return link;
	}

	public void setShareLink(String link) {
		this.link = link;
	}

	public String getShareImgUrl() {
		return imgUrl;
	}

	public void setShareImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
