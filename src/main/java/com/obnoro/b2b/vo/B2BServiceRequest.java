/*
 * Holds one incoming service call: an HTTP method from a fixed enum, a resource, a URL suffix, a
 * multi-valued parameter map and a JSON body. Callers usually fill it in one chained populateFrom
 * call, which returns the same instance, then read it through the getters or getParameter.
 */
package com.obnoro.b2b.vo;

import java.util.Map;

public class B2BServiceRequest {
        
	
	private HTTPMethodType httpMethod;
    private String httpResource;
    private String httpUrlSuffix;
	private Map<String, String[]> requestParams;
    private String requestJson;
    
    
    public enum HTTPMethodType {POST, GET, PUT, DELETE};
    

    
    
    /**
     * Overload for requests without a body; it passes an empty string, so this path never leaves
     * requestJson null.
     */
    public B2BServiceRequest populateFrom(String httpmethod, 
    		                              String resource, 
    		                              String suffix,  
    		                              Map<String, String[]> params) {
    	
    	return populateFrom(httpmethod, resource, suffix, params, "");
    }
    
    
    public B2BServiceRequest populateFrom(String httpmethod, 
    		                              String resource, 
    		                              String suffix, 
    		                              Map<String, String[]> params,
    		                              String json) {
    	
    	// valueOf needs the exact upper-case enum name, so "post" or an unknown verb throws
    	// IllegalArgumentException and null throws NullPointerException, before the other fields
    	// are assigned.
    	httpMethod = HTTPMethodType.valueOf(httpmethod);
        httpResource = resource;
        httpUrlSuffix = suffix;
        requestParams = params;
        requestJson = json;
        return this;
    }
    
    public HTTPMethodType getHttpMethod() {
        return httpMethod;
    }
    
    public void setHttpMethod(HTTPMethodType httpMethod) {
        this.httpMethod = httpMethod;
    }
    
    public String getHttpResource() {
        return httpResource;
    }
    
    public void setHttpResource(String httpResource) {
        this.httpResource = httpResource;
    }
    
   
	public Map<String, String[]> getRequestParams() {
		return requestParams;
	}
	
	public void setRequestParams(Map<String, String[]> requestParams) {
		this.requestParams = requestParams;
	}
	
	public String getRequestJson() {
		return requestJson;
	}
	
	public void setRequestJson(String requestJson) {
		this.requestJson = requestJson;
	}
	
	public String getHttpurlSuffix() {
		return httpUrlSuffix;
	}
	
	public void setHttpurlSuffix(String httpurlSuffix) {
		this.httpUrlSuffix = httpurlSuffix;
	}
	
	public String getParameter(String param) {
		// Returns the first value of a multi-valued parameter; a null or empty map or a missing
		// key yields null.
		if ((requestParams != null) && (requestParams.size() > 0) && (requestParams.containsKey(param))) {
			String[] value = requestParams.get(param);
			return value[0];
		} 
		
		return null;
	}
	
	
	
}
