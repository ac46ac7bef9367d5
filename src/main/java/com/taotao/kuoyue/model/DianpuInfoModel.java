/*
 * Holds one record as mutable string fields plus a list of DianpuInfoStoreComListModel entries,
 * each read and written through a matching getter and setter. It has no constructor of its own, so
 * every field starts as null and is filled in by setters. No setter checks or converts its
 * argument.
 */
package com.taotao.kuoyue.model;

import java.util.ArrayList;

public class DianpuInfoModel {
	
	private String uid;
	private String nick;
	private String photo;
	private String mch_uuid;
	private String mch_name;
	private String mch_class;
	private String mch_addr;
	private String  mch_city;
	/**
	 * Longitude and latitude are kept as text, so any distance or map code must parse them first
	 * and handle a null or non-numeric value.
	 */
	private String mch_lng;
	private String mch_lat;
	private String mch_faci;
	private String mch_oh;
	private String mch_phone;
	private String mch_logo;
	private String mch_banner;
	private String mch_imgdesc;
	private String mch_txtdesc;
	private String mch_join;
	/**
	 * status and range are plain strings as well, and nothing here limits them to particular
	 * values.
	 */
	private String status;
	private String range;
	/**
	 * Stays null until setStore_com is called, so readers must check for null before iterating.
	 */
	private ArrayList<DianpuInfoStoreComListModel> store_com;
	
	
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
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMch_uuid() {
		return mch_uuid;
	}
	public void setMch_uuid(String mch_uuid) {
		this.mch_uuid = mch_uuid;
	}
	public String getMch_name() {
		return mch_name;
	}
	public void setMch_name(String mch_name) {
		this.mch_name = mch_name;
	}
	
	public String getMch_class() {
		return mch_class;
	}
	public void setMch_class(String mch_class) {
		this.mch_class = mch_class;
	}
	public String getMch_addr() {
		return mch_addr;
	}
	public void setMch_addr(String mch_addr) {
		this.mch_addr = mch_addr;
	}
	public String getMch_city() {
		return mch_city;
	}
	public void setMch_city(String mch_city) {
		this.mch_city = mch_city;
	}
	public String getMch_lng() {
		return mch_lng;
	}
	public void setMch_lng(String mch_lng) {
		this.mch_lng = mch_lng;
	}
	public String getMch_lat() {
		return mch_lat;
	}
	public void setMch_lat(String mch_lat) {
		this.mch_lat = mch_lat;
	}
	public String getMch_faci() {
		return mch_faci;
	}
	public void setMch_faci(String mch_faci) {
		this.mch_faci = mch_faci;
	}
	public String getMch_oh() {
		return mch_oh;
	}
	public void setMch_oh(String mch_oh) {
		this.mch_oh = mch_oh;
	}
	public String getMch_phone() {
		return mch_phone;
	}
	public void setMch_phone(String mch_phone) {
		this.mch_phone = mch_phone;
	}
	public String getMch_logo() {
		return mch_logo;
	}
	public void setMch_logo(String mch_logo) {
		this.mch_logo = mch_logo;
	}
	public String getMch_banner() {
		return mch_banner;
	}
	public void setMch_banner(String mch_banner) {
		this.mch_banner = mch_banner;
	}
	public String getMch_imgdesc() {
		return mch_imgdesc;
	}
	public void setMch_imgdesc(String mch_imgdesc) {
		this.mch_imgdesc = mch_imgdesc;
	}
	public String getMch_txtdesc() {
		return mch_txtdesc;
	}
	public void setMch_txtdesc(String mch_txtdesc) {
		this.mch_txtdesc = mch_txtdesc;
	}
	public String getMch_join() {
		return mch_join;
	}
	public void setMch_join(String mch_join) {
		this.mch_join = mch_join;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * range has the same name and type as the field in FujindedianListModel, but nothing here
	 * links the two.
	 */
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	/**
	 * Returns the stored list itself, not a copy, so edits made through it change this model.
	 */
	public ArrayList<DianpuInfoStoreComListModel> getStore_com() {
		return store_com;
	}
	public void setStore_com(
			ArrayList<DianpuInfoStoreComListModel> store_com) {
		// Keeps the caller's list by reference, so later changes to that list show through
		// getStore_com.
		this.store_com = store_com;
	}
	
	

}
