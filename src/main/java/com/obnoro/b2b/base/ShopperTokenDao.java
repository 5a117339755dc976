/*
 * Declares storage of per-shopper tokens, created, found, updated or deleted by instance or by
 * shopper id and type.
 */
package com.obnoro.b2b.base;

import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.ShopperToken;

public interface ShopperTokenDao {
    /**
     * Token kinds; findToken and createToken pick one per shopper id.
     */
    enum SHOPPERTOKEN {
        SIGNUP,PASSWORD
    }
    
     ShopperToken createToken(ShopperToken shopperToken);
     ShopperToken findToken(int shopperId, SHOPPERTOKEN type);
     ShopperToken createToken(int shopperId, SHOPPERTOKEN type);
     B2BDaoResponse updateToken(ShopperToken shopperToken);
     B2BDaoResponse deleteToken(ShopperToken shopperToken);

}
