/*
 * Holds one page of ChatroomListModel entries with total, per_page, current_page and last_page
 * counters.
 */
package com.taotao.kuoyue.model;

import java.util.ArrayList;

public class ChatroomModel {
	
	/**
	 * The counters are ints that default to 0, so an unset model reads as page 0 of 0.
	 */
	private int total;
	private int per_page;
	private int current_page;
	private int last_page;
	/**
	 * data stays null until setData, unlike the counters.
	 */
	private ArrayList<ChatroomListModel> data;
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getPer_page() {
		return per_page;
	}
	public void setPer_page(int per_page) {
		this.per_page = per_page;
	}
	public int getCurrent_page() {
		return current_page;
	}
	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}
	public int getLast_page() {
		return last_page;
	}
	public void setLast_page(int last_page) {
		this.last_page = last_page;
	}
	public ArrayList<ChatroomListModel> getData() {
		return data;
	}
	public void setData(ArrayList<ChatroomListModel> data) {
		this.data = data;
	}

}
