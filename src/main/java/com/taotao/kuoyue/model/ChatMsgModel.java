/*
 * Groups the cmd, uuid and seq Strings with a list of ChatActivityModel messages.
 */
package com.taotao.kuoyue.model;

import java.util.ArrayList;

public class ChatMsgModel {
	
	private String cmd;
	private String uuid;
	private String seq;
	/**
	 * Null until setData; getData hands back this same list, so edits through it change this
	 * model.
	 */
	private ArrayList<ChatActivityModel> data;
	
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
	public ArrayList<ChatActivityModel> getData() {
		return data;
	}
	public void setData(ArrayList<ChatActivityModel> data) {
		this.data = data;
	}

}
