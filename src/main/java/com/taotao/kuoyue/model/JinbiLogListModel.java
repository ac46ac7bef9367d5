/*
 * Holds one JinbiLogListModel row of four Strings, desc, money, time and type, each stored and
 * returned exactly as set.
 */
package com.taotao.kuoyue.model;

public class JinbiLogListModel {
	
	private String desc;
	/**
	 * money is text; totalling rows means parsing each value first.
	 */
	private String money;
	private String time;
	private String type;
	
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

}
