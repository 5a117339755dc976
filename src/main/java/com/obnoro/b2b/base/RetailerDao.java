/*
 * Declares retailer persistence: create returns a Retailer, update and delete report through a
 * B2BDaoResponse, and lookups go by name, id or all.
 */
package com.obnoro.b2b.base;

import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.Retailer;

public interface RetailerDao {

    Retailer createRetailer(Retailer retailer);
    
    B2BDaoResponse updateRetailer(Retailer retailer);
            
    B2BDaoResponse deleteRetailer(Retailer retailer);
    
    Retailer[] findAll();

    Retailer findByRetailerName(String retailerName);
    
    Retailer findByRetailerId(int retailerId); 

    
}
