/*
 * Holds one TuisongListModel row of eleven Strings: event_id, event, time, nick, photo, sex, uid,
 * uuid, text, say and cash, each stored and returned as given.
 */
package com.taotao.kuoyue.model;

public class TuisongListModel {
	
	private String event_id;
	private String event;
	private String time;
	private String nick;
	private String photo;
	private String sex;
	/**
	 * uid and uuid are separate fields; neither is filled from the other.
	 */
	private String uid;
	private String uuid;
	/**
	 * text and say are two independent String fields; setting one leaves the other unchanged.
	 */
	private String text;
	private String say;
	/**
	 * cash is text, so summing it needs parsing, e.g. "2.5" to 2.5, and it stays null until
	 * setCash runs.
	 */
	private String cash;
	
	public String getEvent_id() {
		return event_id;
	}
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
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
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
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
	public String getSay() {
		return say;
	}
	public void setSay(String say) {
		this.say = say;
	}
	public String getCash() {
		return cash;
	}
	public void setCash(String cash) {
		this.cash = cash;
	}

}
