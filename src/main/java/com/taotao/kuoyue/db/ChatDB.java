/*
 * Stores one chat message as a Sugar ORM record; each public String field is persisted, and every
 * field, the flag fields included, holds text.
 */
package com.taotao.kuoyue.db;

import com.orm.SugarRecord;

// 本地聊天记录(Sugar ORM, 表 chat_db)
public class ChatDB extends SugarRecord {

	public String uuid;
	public String uid;      // 本人手机号
	public String tid;      // 对方id
	public String msgtype;
	public String type;     // "1" 发出, "0" 收到
	public String time;
	public String headimg;
	public String context;
	public String nick;
	public String photo;
	public String isshow;   // "1" 已读, "0" 未读

	/**
	 * Sugar ORM needs this no-argument constructor to build records when it loads rows.
	 */
	public ChatDB() {
	}

	/**
	 * Copies the arguments into the fields in order; nothing is checked or saved here until save
	 * is called.
	 */
	public ChatDB(String uuid, String uid, String tid, String msgtype, String type, String time, String headimg,
			String context, String nick, String photo, String isshow) {
		this.uuid = uuid;
		this.uid = uid;
		this.tid = tid;
		this.msgtype = msgtype;
		this.type = type;
		this.time = time;
		this.headimg = headimg;
		this.context = context;
		this.nick = nick;
		this.photo = photo;
		this.isshow = isshow;
	}

}
