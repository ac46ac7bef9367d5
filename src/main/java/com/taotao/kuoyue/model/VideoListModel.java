/*
 * Holds one VideoListModel row of fourteen Strings, from uuid, text, file and city to laud,
 * laud_num, com2_num, follow and cashtotal. It shares uuid, uid, text, file, time, sex, photo,
 * nick, laud, laud_num, com2_num and follow with FujindongtaiListModel but has no isAD flag.
 */
package com.taotao.kuoyue.model;

public class VideoListModel {
	
	private String uuid;
	private String text;
	private String file;
	private String time;
	private String city;
	private String uid;
	private String nick;
	private String sex;
	private String photo;
	/**
	 * laud and follow are Strings, so tests on them compare text rather than booleans.
	 */
	private String laud;
	/**
	 * laud_num and com2_num are text: adding one means parsing "7" to 7, adding 1 and storing "8".
	 */
	private String laud_num;
	private String com2_num;
	private String follow;
	/**
	 * cashtotal is text too, so parse it before any sum.
	 */
	private String cashtotal;
	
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
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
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
	public String getLaud() {
		return laud;
	}
	public void setLaud(String laud) {
		this.laud = laud;
	}
	public String getLaud_num() {
		return laud_num;
	}
	public void setLaud_num(String laud_num) {
		this.laud_num = laud_num;
	}
	public String getCom2_num() {
		return com2_num;
	}
	public void setCom2_num(String com2_num) {
		this.com2_num = com2_num;
	}
	public String getFollow() {
		return follow;
	}
	public void setFollow(String follow) {
		this.follow = follow;
	}
	public String getCashtotal() {
		return cashtotal;
	}
	public void setCashtotal(String cashtotal) {
		this.cashtotal = cashtotal;
	}

}
