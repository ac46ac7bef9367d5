/*
 * Holds one FujindongtaiListModel row: eighteen Strings, among them uuid, uid, text, file,
 * laud_num, com2_num and the adv_images, adv_title1 and adv_ahref group, plus the boolean isAD. It
 * shares uid, range, sex, photo, nick, time, the adv_ fields and isAD with FujinderenListModel, so
 * those fields map one to one between the two.
 */
package com.taotao.kuoyue.model;

public class FujindongtaiListModel {
	
	/**
	 * uuid and uid are two independent fields; setting one never touches the other.
	 */
	private String uuid;
	private String uid;
	/**
	 * range is text like every field except isAD; as Strings "10" orders before "9", so parse it
	 * before sorting by number.
	 */
	private String range;
	private String type;
	private String text;
	private String file;
	private String time;
	private String addr;
	private String sex;
	private String photo;
	private String nick;
	/**
	 * laud and follow are Strings rather than booleans, so tests on them compare text, and a null
	 * value equals no literal.
	 */
	private String laud;
	/**
	 * Arithmetic on laud_num or com2_num goes through parsing: "7" is read as 7, incremented, and
	 * stored back as "8" via the setter.
	 */
	private String laud_num;
	private String com2_num;
	private String follow;
	private String adv_images;
	private String adv_title1;
	private String adv_ahref;
	/**
	 * Primitive boolean, false until setAD(true) runs; the String fields start as null instead.
	 */
	private boolean isAD;
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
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
	public String getFollow() {
		return follow;
	}
	public void setFollow(String follow) {
		this.follow = follow;
	}
	public String getAdv_images() {
		return adv_images;
	}
	public void setAdv_images(String adv_images) {
		this.adv_images = adv_images;
	}
	public String getAdv_title1() {
		return adv_title1;
	}
	public void setAdv_title1(String adv_title1) {
		this.adv_title1 = adv_title1;
	}
	public String getAdv_ahref() {
		return adv_ahref;
	}
	public void setAdv_ahref(String adv_ahref) {
		this.adv_ahref = adv_ahref;
	}
	public boolean isAD() {
		return isAD;
	}
	public void setAD(boolean isAD) {
		this.isAD = isAD;
	}

}
