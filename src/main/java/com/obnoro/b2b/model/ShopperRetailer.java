/*
 * JPA entity for table SHOPPER_RETAILER, with each row linking a shopper id to a retailer id and
 * holding a token string; the row's own key is generated, and plain getters and setters expose
 * every field.
 */
package com.obnoro.b2b.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SHOPPER_RETAILER")
public class  ShopperRetailer implements Serializable {

    @Column(name = "ShopperId")
    protected int shopperId;

    @Column(name = "RetailerId")
    protected int retailerId;
    
    /**
     * Generated surrogate key, so shopperId and retailerId are ordinary columns rather than part
     * of the primary key.
     */
    @Id
    @GeneratedValue
    private int id;
    
    /**
     * Token kept on each link row next to the pair of ids.
     */
    @Column(name = "ShopperToken")
    protected String shopperToken;

    public int getShopperId() {
        return shopperId;
    }

    public void setShopperId(int shopperId) {
        this.shopperId = shopperId;
    }

    public int getRetailerId() {
        return retailerId;
    }

    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    public String getShopperToken() {
        return shopperToken;
    }

    public void setShopperToken(String shopperToken) {
        this.shopperToken = shopperToken;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    
    
    
}
