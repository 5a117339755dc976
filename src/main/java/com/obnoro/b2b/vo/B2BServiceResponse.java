package com.obnoro.b2b.vo;

/**
 * Outcome of a call to the persistence server: the status code and message, with the JSON body
 * of the answer.
 */
public class B2BServiceResponse extends B2BServiceRequestStatus {

    /**
     * Stays null when built without a body.
     */
    private String json;

    /**
     * For reading a response back from JSON; the setters fill it in.
     */
    private B2BServiceResponse() {
        // Message null and code 0 until the setters run.
        super(null, 0);
    }

    public B2BServiceResponse(String json, String message, int code) {
        super(message, code);
        this.json = json;
    }

    public B2BServiceResponse(String message, int code) {
        super(message, code);
    }

    public String getJson() {
        return json;
    }
}
