/*
 * Holds one list entry as mutable string fields plus one boolean flag, with a getter and setter
 * for each field and no validation or conversion.
 */
package com.taotao.kuoyue.model;

public class FujindedianListModel {
	
	private String name;
	private String logo;
	private String range;
	private String uuid;
	private String tag;
	/**
	 * Held as text, so any numeric use needs parsing and handling of null.
	 */
	private String com2_num;
	private String mch_class;
	private String adv_images;
	private String adv_title1;
	private String adv_ahref;
	/**
	 * The only non-string field; as a primitive it defaults to false, so an entry counts as not
	 * flagged until setAD(true) is called.
	 */
	private boolean isAD;
	
	private String atrt_stick;
	
	private String activity_new;
	private String mch_join;
	
	public String getMch_join() {
		return mch_join;
	}
	public void setMch_join(String mch_join) {
		this.mch_join = mch_join;
	}
	public String getActivity_new() {
		return activity_new;
	}
	public void setActivity_new(String activity_new) {
		this.activity_new = activity_new;
	}
	public String getMch_class() {
		return mch_class;
	}
	public void setMch_class(String mch_class) {
		this.mch_class = mch_class;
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
	/**
	 * Boolean accessors use the is/set form, so the bean property name derived from them is AD
	 * rather than isAD.
	 */
	public boolean isAD() {
		return isAD;
	}
	public void setAD(boolean isAD) {
		this.isAD = isAD;
	}
	public String getCom2_num() {
		return com2_num;
	}
	public void setCom2_num(String com2_num) {
		this.com2_num = com2_num;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public String getAtrt_stick() {
		return atrt_stick;
	}
	public void setAtrt_stick(String atrt_stick) {
		this.atrt_stick = atrt_stick;
	}

	
	
}
