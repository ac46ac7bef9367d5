/*
 * Holds one MyFensiListModel row of five Strings, tid, time, nick, sex and photo.
 * MyFriendsListModel and MyGuanzhuListModel have the same fields but are separate types, so their
 * lists are not interchangeable.
 */
package com.taotao.kuoyue.model;

public class MyFensiListModel {
	
	private String tid;
	private String time;
	private String nick;
	private String sex;
	private String photo;
	
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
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
