/*
 * Declares shopper persistence: creating shoppers and shopper-retailer links, updating and
 * deleting with a B2BDaoResponse result, and finding shoppers by token, id, email, login name or
 * all.
 */
package com.obnoro.b2b.base;

import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.Retailer;
import com.obnoro.b2b.model.Shopper;
import com.obnoro.b2b.model.ShopperRetailer;

public interface ShopperDao {

    Shopper createShopper(Shopper shopper) ;
    
    ShopperRetailer createShopperRetailer(ShopperRetailer shopperRetailer) ;
    
    /**
     * Builds a shopper from a retailer and token string instead of a prepared Shopper.
     */
    Shopper createShopperEx(Retailer retailer,String shopperToken);
    
    B2BDaoResponse updateShopper(Shopper shopper);
            
    B2BDaoResponse deleteShopper(Shopper shopper);
    
    Shopper[] findAll();

    Shopper findByShopperToken(String Id);
   
    /**
     * Narrows the token lookup to one retailer.
     */
    Shopper findByShopperTokenandRetailerId(String shopperToken, int retailerId);
    
    Shopper findByShopperId(int shopperId);   
     Shopper findByShopperEmail(String email);     
      Shopper findByShopperLoginName(String loginName);

    
}
