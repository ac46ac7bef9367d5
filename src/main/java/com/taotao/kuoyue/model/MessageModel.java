/*
 * Holds one MessageModel record of five Strings, id, content, headimg, nickname and time, with no
 * validation or conversion in any accessor.
 */
package com.taotao.kuoyue.model;

public class MessageModel {
	
	private String id;
	private String content;
	private String headimg;
	private String nickname;
	/**
	 * time is text, so any sort or date arithmetic on it must parse it first.
	 */
	private String time;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

}
