/*
 * Holds one WdtdListModel row of five Strings, nick, photo, regtime, uid and total_num, each
 * stored and returned unchanged.
 */
package com.taotao.kuoyue.model;

public class WdtdListModel {
	
	private String nick;
	private String photo;
	private String regtime;
	private String uid;
	/**
	 * total_num is text, so summing rows means parsing each value, e.g. "3" and "4" to 7; joined
	 * as Strings they would give "34".
	 */
	private String total_num;
	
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
	public String getRegtime() {
		return regtime;
	}
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTotal_num() {
		return total_num;
	}
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

}
