/*
 * Holds one entry of seven String fields, uuid, text, time, uid, sex, photo and nick, with getter
 * and setter pairs; DongtaiInfoModel keeps a list of these in com2. Unset fields stay null.
 */
package com.taotao.kuoyue.model;

public class DongtaiPinglunListModel {
	
	private String uuid;
	private String text;
	private String time;
	/**
	 * uid is separate from uuid, and nothing here links the two.
	 */
	private String uid;
	private String sex;
	private String photo;
	private String nick;
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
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

}
