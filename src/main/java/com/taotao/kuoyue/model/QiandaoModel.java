/*
 * Holds three string fields, signday, signtxt and today, each with a plain getter and setter and
 * no validation or conversion.
 */
package com.taotao.kuoyue.model;

public class QiandaoModel {
	
	private String signday;
	private String signtxt;
	private String today;
	public String getSignday() {
		return signday;
	}
	public void setSignday(String signday) {
		this.signday = signday;
	}
	public String getSigntxt() {
		return signtxt;
	}
	public void setSigntxt(String signtxt) {
		this.signtxt = signtxt;
	}
	public String getToday() {
		return today;
	}
	public void setToday(String today) {
		this.today = today;
	}
	
	

}
