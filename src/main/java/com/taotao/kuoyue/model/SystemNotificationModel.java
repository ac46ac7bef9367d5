/*
 * Holds one SystemNotificationModel record of four Strings, id, title, time and content, with
 * plain accessors that store and return values unchanged.
 */
package com.taotao.kuoyue.model;

public class SystemNotificationModel {
	
	private String id;
	private String title;
	/**
	 * time is text; sorting by it needs parsing.
	 */
	private String time;
	private String content;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
