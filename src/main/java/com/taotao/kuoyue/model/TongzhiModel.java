/*
 * Holds one TongzhiModel record of eleven Strings: event_id, uid, event, sex, photo, nick, type,
 * room_uuid, room_title, context and file; every setter stores its value as given and every getter
 * returns it unchanged.
 */
package com.taotao.kuoyue.model;

public class TongzhiModel {
	
	/**
	 * event_id and event are separate fields; setting one leaves the other as it was.
	 */
	private String event_id;
	private String uid;
	private String event;
	private String sex;
	private String photo;
	private String nick;
	private String type;
	/**
	 * room_uuid and room_title are independent, so a record can carry one without the other.
	 */
	private String room_uuid;
	private String room_title;
	/**
	 * The field is context, not content, and its accessors are getContext and setContext.
	 */
	private String context;
	private String file;
	
	public String getEvent_id() {
		return event_id;
	}
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getRoom_uuid() {
		return room_uuid;
	}
	public void setRoom_uuid(String room_uuid) {
		this.room_uuid = room_uuid;
	}
	public String getRoom_title() {
		return room_title;
	}
	public void setRoom_title(String room_title) {
		this.room_title = room_title;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}

}
