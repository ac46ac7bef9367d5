/*
 * Holds one MyShoucangListModel row of ten Strings: room_uuid, uid, title, type, image, city,
 * online, sex, nick and distance, each stored and returned as given with no checks in any
 * accessor.
 */
package com.taotao.kuoyue.model;

public class MyShoucangListModel {
	
	private String room_uuid;
	private String uid;
	private String title;
	private String type;
	private String image;
	private String city;
	/**
	 * online is a String, not a boolean, so checks on it compare text; it is null until setOnline
	 * runs.
	 */
	private String online;
	private String sex;
	private String nick;
	/**
	 * distance is text too: as Strings "100" sorts before "20", so parse it before ordering rows
	 * by it.
	 */
	private String distance;
	
	public String getRoom_uuid() {
		return room_uuid;
	}
	public void setRoom_uuid(String room_uuid) {
		this.room_uuid = room_uuid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getOnline() {
		return online;
	}
	public void setOnline(String online) {
		this.online = online;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}

}
