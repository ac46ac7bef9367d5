/*
 * Holds one MutualNotificationModel record of six Strings, id, name, time, dianzan, title and
 * content, each stored and returned as given.
 */
package com.taotao.kuoyue.model;

public class MutualNotificationModel {
	
	private String id;
	private String name;
	private String time;
	/**
	 * dianzan is a String like the rest, so reading it as a number needs parsing, and it stays
	 * null until setDianzan runs.
	 */
	private String dianzan;
	private String title;
	private String content;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDianzan() {
		return dianzan;
	}
	public void setDianzan(String dianzan) {
		this.dianzan = dianzan;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
