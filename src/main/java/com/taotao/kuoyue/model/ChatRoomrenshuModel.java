/*
 * Holds eight String fields, uuid, uid, time, sex, photo, nick, status and follow, with getter and
 * setter pairs and no logic.
 */
package com.taotao.kuoyue.model;

public class ChatRoomrenshuModel {
	
	/**
	 * uuid and uid are independent fields, and nothing here ties one to the other.
	 */
	private String uuid;
	private String uid;
	private String time;
	private String sex;
	private String photo;
	private String nick;
	/**
	 * status and follow are text, so callers compare them as strings; both stay null until set.
	 */
	private String status;
	private String follow;
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getFollow() {
		return follow;
	}
	public void setFollow(String follow) {
		this.follow = follow;
	}

}
