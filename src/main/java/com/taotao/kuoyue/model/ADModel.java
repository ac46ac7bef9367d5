/*
 * Holds three String fields, images, event and value, behind plain getters and setters; each
 * starts null and nothing checks what is stored.
 */
package com.taotao.kuoyue.model;

public class ADModel {
	
	private String images;
	private String event;
	private String value;
	
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

}
