/*
 * Holds one chat message as nine String fields with getter and setter pairs. It has the same
 * fields as ChatDB except tid and headimg. time, type and isshow are text as well, so checks
 * against them compare strings, and unset fields read as null.
 */
package com.taotao.kuoyue.model;

public class ChatActivityModel {
	
	private String uuid;
	private String time;
	private String uid;
	private String type;
	private String msgtype;
	private String context;
	private String nick;
	private String photo;
	private String isshow;
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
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
	public String getIsshow() {
		return isshow;
	}
	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

}
