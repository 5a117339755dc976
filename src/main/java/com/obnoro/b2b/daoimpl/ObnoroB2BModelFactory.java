/*
 * Hands out the retailer, shopper and shopper-token DAO implementations through static methods,
 * and every call builds a new instance, so no DAO object is shared between callers.
 */
package com.obnoro.b2b.daoimpl;

import com.obnoro.b2b.dao.api.RetailerDao;
import com.obnoro.b2b.dao.api.ShopperDao;
import com.obnoro.b2b.dao.api.ShopperTokenDao;

public class ObnoroB2BModelFactory {
    
     public static RetailerDao getRetailerDao(){
        return new RetailerDaoImpl();
    }
    
    public static ShopperDao getShopperDao(){
        return new ShopperDaoImpl();
    }

    public static ShopperTokenDao getShopperTokenDao() {
        return new ShopperTokenDaoImpl();
    }
}
