/*
 * Pairs a status message with a numeric code, and isOK decides success from the code.
 */
package com.obnoro.b2b.vo;

public class B2BServiceRequestStatus {

	private String 	statusMessage = null;
	private int statusCode = 0;
	
	public B2BServiceRequestStatus(String Message, int Code) { 
		this.statusMessage = Message;
		this.statusCode = Code;
	}
	
	public int getCode() {
		return statusCode;
	}
	public void setCode(int Code) {
		this.statusCode = Code;
	}
	public String getMessage() {
		return statusMessage;
	}
	public void setMessage(String Message) {
		this.statusMessage = Message;
	}

	/**
	 * Only 200 and 202 count as success, so 201 or 204 report false.
	 */
	public boolean isOK() {
		return ((statusCode == 200) || (statusCode == 202)) ? true : false;
	}
	
	
}
