/*
 * Holds one page of FujinderenListModel rows in data with four String fields, current_page, total,
 * start_page and last_page; it has start_page where FujindedianModel has per_page.
 */
package com.taotao.kuoyue.model;

import java.util.ArrayList;

public class FujinderenModel {
	
	private String current_page;
	private String total;
	private String start_page;
	private String last_page;
	/**
	 * data stays null until setData runs; getData hands out the stored list itself.
	 */
	private ArrayList<FujinderenListModel> data;
	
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
	public String getStart_page() {
		return start_page;
	}
	public void setStart_page(String start_page) {
		this.start_page = start_page;
	}
	public String getLast_page() {
		return last_page;
	}
	public void setLast_page(String last_page) {
		this.last_page = last_page;
	}
	public ArrayList<FujinderenListModel> getData() {
		return data;
	}
	public void setData(ArrayList<FujinderenListModel> data) {
		this.data = data;
	}

}
