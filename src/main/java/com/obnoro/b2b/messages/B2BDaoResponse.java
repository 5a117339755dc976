/*
 * Status returned by DAO writes, a public code plus message, built directly or through the
 * factories below.
 */
package com.obnoro.b2b.messages;

import com.obnoro.b2b.vo.B2BServiceRequestStatus;

public class B2BDaoResponse {
	public  int    DaoCode;
	public  String DaoMessage;
	
	public B2BDaoResponse(String message, int code) {
		this.DaoCode = code;
		this.DaoMessage = message;
	}
	
	public static B2BDaoResponse populatefrom(B2BServiceRequestStatus status)
	{
		return new B2BDaoResponse(status.getMessage(), status.getCode());
	}
	
	public static B2BDaoResponse ok(String message) {
		return new B2BDaoResponse(message,200);
	}
	
	public static B2BDaoResponse fail(String message) {
		return new B2BDaoResponse(message,500);
	}
	
	/**
	 * Counts both 0 and 200 as success, since ok here uses 200 while B2BDaoResponseHelper.ok uses
	 * 0; the 500 from fail is not OK.
	 */
	public boolean isOK() { return DaoCode==0 || DaoCode == 200;}
}
