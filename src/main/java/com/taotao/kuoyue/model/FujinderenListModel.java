/*
 * Holds one FujinderenListModel row: nine Strings, uid, range, sex, photo, nick, time, adv_images,
 * adv_title1 and adv_ahref, plus the boolean isAD; each setter stores its value as given.
 */
package com.taotao.kuoyue.model;

public class FujinderenListModel {
	
	private String uid;
	/**
	 * range is text, so ordering rows by it needs parsing first: as Strings "10" sorts before "9".
	 */
	private String range;
	private String sex;
	private String photo;
	private String nick;
	private String time;
	private String adv_images;
	private String adv_title1;
	private String adv_ahref;
	/**
	 * A primitive, so it reads false until setAD(true) runs, while the String fields start as
	 * null.
	 */
	private boolean isAD;
	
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
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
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
