package com.obnoro.b2b.model;

/**
 * A retailer of the B2B service, known by its id, its company name and its API credentials.
 */
public class Retailer {

    /**
     * A primitive int, so an unset id reads as 0 rather than null.
     */
    private int retailerId;
    private String retailerName;
    /**
     * The key strings are stored and returned as given, with no copy or masking.
     */
    private String apiKey;
    private String secretKey;

    public int getRetailerId() {
        return retailerId;
    }

    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
