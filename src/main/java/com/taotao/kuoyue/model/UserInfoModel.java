/*
 * Holds one UserInfoModel record of thirteen Strings, among them uid, mobile, nick, cash, level
 * and service_uid; no field has a default, so each reads null until its setter runs, and no
 * accessor checks or converts a value.
 */
package com.taotao.kuoyue.model;

public class UserInfoModel {
	
	private String fathermobile;
	private String uid;
	private String mobile;
	private String photo;
	private String nick;
	private String sex;
	private String regtime;
	/**
	 * cash is text, so arithmetic on it means parsing first, e.g. "12.50" to 12.5.
	 */
	private String cash;
	private String mch_uuid;
	/**
	 * real and isReal are two separate Strings; setting one does not change the other.
	 */
	private String real;
	/**
	 * isReal is a String, not a boolean, so getIsReal returns text that callers must compare.
	 */
	private String isReal;
	/**
	 * level is text: as Strings "10" orders before "9".
	 */
	private String level;
	private String service_uid;
	
	public String getFathermobile() {
		return fathermobile;
	}
	public void setFathermobile(String fathermobile) {
		this.fathermobile = fathermobile;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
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
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getRegtime() {
		return regtime;
	}
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
	public String getCash() {
		return cash;
	}
	public void setCash(String cash) {
		this.cash = cash;
	}
	public String getMch_uuid() {
		return mch_uuid;
	}
	public void setMch_uuid(String mch_uuid) {
		this.mch_uuid = mch_uuid;
	}
	public String getReal() {
		return real;
	}
	public void setReal(String real) {
		this.real = real;
	}
	public String getIsReal() {
		return isReal;
	}
	public void setIsReal(String isReal) {
		this.isReal = isReal;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getService_uid() {
		return service_uid;
	}
	public void setService_uid(String service_uid) {
		this.service_uid = service_uid;
	}

}
