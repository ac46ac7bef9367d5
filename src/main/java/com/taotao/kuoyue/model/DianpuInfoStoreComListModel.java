/*
 * Holds one list entry with five com_ fields, com_uuid, com_context, com_score, com_time1 and
 * com_time2, plus uid, nick, sex and photo, all Strings behind getter and setter pairs.
 */
package com.taotao.kuoyue.model;

public class DianpuInfoStoreComListModel {
	
	private String com_uuid;
	private String com_context;
	/**
	 * com_score is text, so numeric use needs parsing, and a null or non-numeric value would fail.
	 */
	private String com_score;
	/**
	 * com_time1 and com_time2 are separate Strings, and nothing here orders or compares them.
	 */
	private String com_time1;
	private String com_time2;
	/**
	 * uid, nick, sex and photo sit outside the com_ prefix and are set independently.
	 */
	private String uid;
	private String nick;
	private String sex;
	private String photo;
	
	public String getCom_uuid() {
		return com_uuid;
	}
	public void setCom_uuid(String com_uuid) {
		this.com_uuid = com_uuid;
	}
	public String getCom_context() {
		return com_context;
	}
	public void setCom_context(String com_context) {
		this.com_context = com_context;
	}
	public String getCom_score() {
		return com_score;
	}
	public void setCom_score(String com_score) {
		this.com_score = com_score;
	}
	public String getCom_time1() {
		return com_time1;
	}
	public void setCom_time1(String com_time1) {
		this.com_time1 = com_time1;
	}
	public String getCom_time2() {
		return com_time2;
	}
	public void setCom_time2(String com_time2) {
		this.com_time2 = com_time2;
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

}
