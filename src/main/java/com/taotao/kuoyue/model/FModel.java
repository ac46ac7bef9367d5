/*
 * Holds an int code plus errmsg and msg Strings; code starts at 0, msg starts non-null, and errmsg
 * stays null until set.
 */
package com.taotao.kuoyue.model;

public class FModel {
	
	private int code;
	private String errmsg;
	private String msg = "";
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

}
