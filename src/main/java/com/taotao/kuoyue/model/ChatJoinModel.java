/*
 * Holds a chat gateway string and a chat token string, each set and read through a plain setter
 * and getter with no checks.
 */
package com.taotao.kuoyue.model;

public class ChatJoinModel {
	
	private String chat_gateway;
	private String chat_token;
	
	public String getChat_gateway() {
		return chat_gateway;
	}
	public void setChat_gateway(String chat_gateway) {
		this.chat_gateway = chat_gateway;
	}
	public String getChat_token() {
		return chat_token;
	}
	public void setChat_token(String chat_token) {
		this.chat_token = chat_token;
	}
	
	

}
