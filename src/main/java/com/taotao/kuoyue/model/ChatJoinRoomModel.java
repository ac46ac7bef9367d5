/*
 * Holds ten String fields, room_uuid, room_gateway, room_token and room_bgimg plus nick, photo,
 * title, follow, follow_num and uid, behind getter and setter pairs that keep the snake_case
 * spelling.
 */
package com.taotao.kuoyue.model;

public class ChatJoinRoomModel {
	
	private String room_uuid;
	private String room_gateway;
	private String room_token;
	private String nick;
	private String photo;
	private String title;
	/**
	 * follow_num is a String, so changing the count means parsing it first; an unset value is null
	 * and would fail to parse.
	 */
	private String follow_num;
	/**
	 * follow is text as well, and nothing here limits it to a fixed set of values.
	 */
	private String follow;
	private String room_bgimg;
	private String uid;
	
	public String getRoom_uuid() {
		return room_uuid;
	}
	public void setRoom_uuid(String room_uuid) {
		this.room_uuid = room_uuid;
	}
	public String getRoom_gateway() {
		return room_gateway;
	}
	public void setRoom_gateway(String room_gateway) {
		this.room_gateway = room_gateway;
	}
	public String getRoom_token() {
		return room_token;
	}
	public void setRoom_token(String room_token) {
		this.room_token = room_token;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFollow_num() {
		return follow_num;
	}
	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}
	public String getFollow() {
		return follow;
	}
	public void setFollow(String follow) {
		this.follow = follow;
	}
	public String getRoom_bgimg() {
		return room_bgimg;
	}
	public void setRoom_bgimg(String room_bgimg) {
		this.room_bgimg = room_bgimg;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

}
