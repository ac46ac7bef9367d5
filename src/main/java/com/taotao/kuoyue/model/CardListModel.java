/*
 * Holds uuid, name, icon and cardno as Strings through getter and setter pairs; cardno is text, so
 * leading zeros survive, and unset fields stay null.
 */
package com.taotao.kuoyue.model;

public class CardListModel {
	
	private String uuid;
	private String name;
	private String icon;
	private String cardno;
	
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
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getCardno() {
		return cardno;
	}
	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

}
