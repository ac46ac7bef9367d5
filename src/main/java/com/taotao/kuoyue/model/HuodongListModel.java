/*
 * Holds one record as nine mutable string fields, each read and written through a getter and
 * setter with no validation.
 */
package com.taotao.kuoyue.model;

public class HuodongListModel {
	
	private String ac_uuid;
	private String ac_title;
	/**
	 * Start and end are kept as text, so ordering or comparing them needs parsing, and nothing
	 * here checks that start precedes end.
	 */
	private String ac_start;
	private String ac_end;
	private String ac_cover;
	private String ac_imgdesc;
	private String ac_txtdesc;
	private String time;
	/**
	 * Has the same name as the field in DianpuInfoModel; any matching between the two is left to
	 * callers.
	 */
	private String mch_uuid;
	
	
	public String getMch_uuid() {
		return mch_uuid;
	}
	public void setMch_uuid(String mch_uuid) {
		this.mch_uuid = mch_uuid;
	}
	public String getAc_uuid() {
		return ac_uuid;
	}
	public void setAc_uuid(String ac_uuid) {
		this.ac_uuid = ac_uuid;
	}
	public String getAc_title() {
		return ac_title;
	}
	public void setAc_title(String ac_title) {
		this.ac_title = ac_title;
	}
	public String getAc_start() {
		return ac_start;
	}
	public void setAc_start(String ac_start) {
		this.ac_start = ac_start;
	}
	public String getAc_end() {
		return ac_end;
	}
	public void setAc_end(String ac_end) {
		this.ac_end = ac_end;
	}
	public String getAc_cover() {
		return ac_cover;
	}
	public void setAc_cover(String ac_cover) {
		this.ac_cover = ac_cover;
	}
	public String getAc_imgdesc() {
		return ac_imgdesc;
	}
	public void setAc_imgdesc(String ac_imgdesc) {
		this.ac_imgdesc = ac_imgdesc;
	}
	public String getAc_txtdesc() {
		return ac_txtdesc;
	}
	public void setAc_txtdesc(String ac_txtdesc) {
		this.ac_txtdesc = ac_txtdesc;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
}
