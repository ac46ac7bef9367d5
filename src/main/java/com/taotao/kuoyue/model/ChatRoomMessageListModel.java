/*
 * Holds one flat chat room message as ten Strings: cmd, uuid and seq as in ChatMsgModel, then
 * type, context and file, then the user_ fields. Unlike ChatMsgModel it has no nested list, so
 * each object is a single entry.
 */
package com.taotao.kuoyue.model;

public class ChatRoomMessageListModel {
	
	private String cmd;
	private String uuid;
	private String seq;
	private String type;
	private String context;
	/**
	 * file is a plain String; nothing here loads or checks it.
	 */
	private String file;
	/**
	 * The user_ prefixed fields keep their own uuid, nick, photo and sex, apart from the top-level
	 * uuid.
	 */
	private String user_uuid;
	private String user_nick;
	private String user_photo;
	private String user_sex;
	
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getSeq() {
		return seq;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
	public String getUser_uuid() {
		return user_uuid;
	}
	public void setUser_uuid(String user_uuid) {
		this.user_uuid = user_uuid;
	}
	public String getUser_nick() {
		return user_nick;
	}
	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}
	public String getUser_photo() {
		return user_photo;
	}
	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}
	public String getUser_sex() {
		return user_sex;
	}
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

}
