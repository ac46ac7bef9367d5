/*
 * Holds one item with fourteen String fields and a nested com2 list of DongtaiPinglunListModel
 * entries, all behind getter and setter pairs with no logic. The nested entries repeat uuid, text,
 * time, uid, sex, photo and nick, so each list element carries its own values apart from the
 * item's.
 */
package com.taotao.kuoyue.model;

import java.util.ArrayList;

public class DongtaiInfoModel {
	
	private String uuid;
	private String type;
	private String text;
	private String file;
	private String time;
	private String addr;
	private String sex;
	private String photo;
	private String nick;
	/**
	 * laud, laud_num and com2_num are Strings; for example laud_num "7" must be parsed to 7 before
	 * 1 can be added.
	 */
	private String laud;
	private String laud_num;
	/**
	 * com2_num is set separately from com2, and nothing in this class keeps it equal to the list's
	 * size.
	 */
	private String com2_num;
	private String reward;
	private String uid;
	/**
	 * com2 is null until setCom2, and getCom2 returns that same list, not a copy.
	 */
	private ArrayList<DongtaiPinglunListModel> com2;
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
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
	public String getReward() {
		return reward;
	}
	public void setReward(String reward) {
		this.reward = reward;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public ArrayList<DongtaiPinglunListModel> getCom2() {
		return com2;
	}
	public void setCom2(ArrayList<DongtaiPinglunListModel> com2) {
		this.com2 = com2;
	}

}
