/*
 * Static factories for B2BDaoResponse with fixed codes: failures default to 500, invalid requests
 * and wrong HTTP methods use 405, and the environment, admin, URL suffix and resource errors use
 * 400.
 */
package com.obnoro.b2b.messages;

public class B2BDaoResponseHelper {

	/**
	 * Delegates through fail(message, code); fail() and fail(message) both pass 500.
	 */
	public static B2BDaoResponse fail() {
		return fail("Internal Error ouccred", 500);
	}
	
	public static B2BDaoResponse fail(String message) {
		return fail(message, 500);
	}
	
	public static B2BDaoResponse fail(String message, int code) {
		return new B2BDaoResponse(message, code);
	}
	
	/**
	 * Uses code 0, not the 200 of B2BDaoResponse.ok; isOK accepts either.
	 */
	public static B2BDaoResponse ok(String message) {
		return new B2BDaoResponse(message, 0);
	}

	public static B2BDaoResponse invalidRequestResponse(String message) {
		return new B2BDaoResponse(message, 405);
	}
	
	public static B2BDaoResponse invalidRequestResponse() {
		return new B2BDaoResponse("Invalid arguments or invalid parameters", 405);
	}

	
	public static B2BDaoResponse invalidHttpMethodResponse() {
		return new B2BDaoResponse("Invalid Http Method request", 405);
	}
	
	public static B2BDaoResponse invalidRREnvironmentResponse() {
		return new B2BDaoResponse("Invalid RR Environment", 400);
	}
	
	public static B2BDaoResponse invalidRRAdminResponse() {
		return new B2BDaoResponse("Invalid or null RR admin Request", 400);
	}
	
	public static B2BDaoResponse invalidUrlSuffixnResponse() {
		return new B2BDaoResponse("Invalid url suffix in the REST URL", 400);
	}
	
	/**
	 * The resource name is appended after the colon as given; a null resource prints as the text
	 * null.
	 */
	public static B2BDaoResponse invalidResourceResponse(String resource) {
		return new B2BDaoResponse("Invalid resource specified in the request : "+resource, 400); 
	}
	
}
