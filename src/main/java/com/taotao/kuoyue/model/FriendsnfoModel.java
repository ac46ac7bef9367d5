/*
 * Holds thirteen String fields, from uid, nick and photo to level, mch_uuid and regtime, with
 * getter and setter pairs and no logic.
 */
package com.taotao.kuoyue.model;

public class FriendsnfoModel {
	
	private String uid;
	private String nick;
	private String photo;
	private String sex;
	private String mobile;
	/**
	 * laud and follow are Strings, and nothing here limits them to set values, so comparisons are
	 * on text.
	 */
	private String laud;
	private String follow;
	/**
	 * follow_num, fans and level are Strings as well, so counts must be parsed; for example fans
	 * "12" becomes 12 only after Integer.parseInt.
	 */
	private String follow_num;
	private String fans;
	private String range;
	private String level;
	private String mch_uuid;
	/**
	 * regtime is kept as raw text; no date parsing happens here.
	 */
	private String regtime;
	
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
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getLaud() {
		return laud;
	}
	public void setLaud(String laud) {
		this.laud = laud;
	}
	public String getFollow() {
		return follow;
	}
	public void setFollow(String follow) {
		this.follow = follow;
	}
	public String getFollow_num() {
		return follow_num;
	}
	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}
	public String getFans() {
		return fans;
	}
	public void setFans(String fans) {
		this.fans = fans;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getMch_uuid() {
		return mch_uuid;
	}
	public void setMch_uuid(String mch_uuid) {
		this.mch_uuid = mch_uuid;
	}
	public String getRegtime() {
		return regtime;
	}
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

}
