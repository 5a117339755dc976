/*
 * Serializable holder for per-shopper vector statistics: its own id, the shopper id, two string
 * values and a creation time, reached through plain getters and setters with no JPA mapping.
 */
package com.obnoro.b2b.model;

import java.io.Serializable;
import java.util.Date;

public class ShopperVectorstats implements Serializable {
    
  
    /**
     * Plain field with no key annotation, unlike ShopperRetailer.
     */
    protected int vectorStatsId;
    
    protected int shopperId;
    
    protected String u1p1;
    
    protected String u2p2;
    
    /**
     * The accessors store and return this mutable Date reference as is, so callers share the same
     * object.
     */
    protected java.util.Date createdTime;

    public int getVectorStatsId() {
        return vectorStatsId;
    }

    public void setVectorStatsId(int vectorStatsId) {
        this.vectorStatsId = vectorStatsId;
    }

    public int getShopperId() {
        return shopperId;
    }

    public void setShopperId(int shopperId) {
        this.shopperId = shopperId;
    }

    public String getU1p1() {
        return u1p1;
    }

    public void setU1p1(String u1p1) {
        this.u1p1 = u1p1;
    }

    public String getU2p2() {
        return u2p2;
    }

    public void setU2p2(String u2p2) {
        this.u2p2 = u2p2;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
    
    
    
    
    
    
}
