/*
 * Holds one page of MyFriendsListModel rows in data with current_page, total, per_page and
 * last_page as Strings, so any page arithmetic needs parsing.
 */
package com.taotao.kuoyue.model;

import java.util.ArrayList;

public class MyFriendsModel {
	
	private String current_page;
	private String total;
	private String per_page;
	private String last_page;
	/**
	 * data starts null, and getData returns the same ArrayList that setData stored, so changes
	 * through either reference are shared.
	 */
	private ArrayList<MyFriendsListModel> data;
	
	public String getCurrent_page() {
		return current_page;
	}
	public void setCurrent_page(String current_page) {
		this.current_page = current_page;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getPer_page() {
		return per_page;
	}
	public void setPer_page(String per_page) {
		this.per_page = per_page;
	}
	public String getLast_page() {
		return last_page;
	}
	public void setLast_page(String last_page) {
		this.last_page = last_page;
	}
	public ArrayList<MyFriendsListModel> getData() {
		return data;
	}
	public void setData(ArrayList<MyFriendsListModel> data) {
		this.data = data;
	}

}
