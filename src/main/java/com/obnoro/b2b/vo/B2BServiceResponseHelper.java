/*
 * Static factories build B2BServiceResponse objects for the success and error outcomes of a
 * service call. The success path either takes a ready JSON string or serialises an object first.
 * Every ok and fail variant ends in the three-argument constructor with a body, a message and a
 * code. The invalid helpers use the two-argument constructor with a fixed message and code.
 */
package com.obnoro.b2b.vo;

import com.obnoro.b2b.common.JSONHandler;

import java.io.IOException;

public class B2BServiceResponseHelper {
    
    /**
     * An IOException from serialisation becomes a 500 failure response instead of being thrown to
     * the caller.
     */
    public static B2BServiceResponse ok(Object obj) {
        String jsonresp = null;
        
        try {
            JSONHandler json = new JSONHandler(true);
            jsonresp = json.asString(obj);
        return ok(jsonresp, "request is processed successfully", 200);
        }catch (IOException ex) {
            return fail("Error in converting the response json object to string", 500);
        }
        
    }
    
    public static B2BServiceResponse fail() {
        return fail("Internal Error ouccred", 500);
    }
    
    public static B2BServiceResponse fail(String message) {
        return fail(message, 500);
    }
    
    /**
     * Failures carry an empty string as the JSON body, and the shorter overloads default the code
     * to 500.
     */
    public static B2BServiceResponse fail(String message, int code) {
        return new B2BServiceResponse("", message, code);
    }
    
    
    
    
    
    public static B2BServiceResponse ok(String json) {
    return ok(json, "request is processed successfully", 200);
}

    public static B2BServiceResponse ok(String json, String message) {
        return ok(json, message, 200);
    }

    public static B2BServiceResponse ok(String json, String message, int code) {
        return new B2BServiceResponse(json, message, code);
    }

    /**
     * Invalid request and HTTP method errors use 405, while environment, admin, suffix and
     * resource errors use 400.
     */
    public static B2BServiceResponse invalidRequestResponse(String message) {
        return new B2BServiceResponse(message, 405);
    }

    public static B2BServiceResponse invalidRequestResponse() {
        return new B2BServiceResponse("Invalid arguments or invalid parameters", 405);
    }
    
    public static B2BServiceResponse invalidHttpMethodResponse() {
        return new B2BServiceResponse("Invalid Http Method request", 405);
    }
    
    public static B2BServiceResponse invalidRREnvironmentResponse() {
        return new B2BServiceResponse("Invalid RR Environment", 400);
    }
    
    public static B2BServiceResponse invalidRRAdminResponse() {
        return new B2BServiceResponse("Invalid or null RR admin Request", 400);
    }
    
    public static B2BServiceResponse invalidUrlSuffixnResponse() {
        return new B2BServiceResponse("Invalid url suffix in the REST URL", 400);
    }

    public static B2BServiceResponse invalidResourceResponse(String resource) {
        return new B2BServiceResponse("Invalid resource specified in the request : " + resource, 400);
    }
}
