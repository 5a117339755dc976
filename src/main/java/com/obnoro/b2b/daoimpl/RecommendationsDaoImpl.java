/*
 * Implements RecommendationsDao with methods that do no work: each one, including the brand
 * listing, throws UnsupportedOperationException whatever its arguments, so no request reaches the
 * server. Because that exception is unchecked, it passes straight through callers that handle only
 * the declared B2BDAOException, and getBrands declares no checked exception at all.
 */
package com.obnoro.b2b.daoimpl;

import com.obnoro.b2b.dao.api.RecommendationsDao;
import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.model.Brand;
import com.obnoro.b2b.model.Product;

public class RecommendationsDaoImpl implements RecommendationsDao {
    
    public Product[] getProducts(String category, int offset, int limit) throws B2BDAOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public Product[] getRecommendations(String shopper, String category, int offset, int limit) throws B2BDAOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
     public Product[] getBodyStyleRecommendations(String shopper, int limit) throws B2BDAOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
     
     public Product[] getRecentlyViewedProducts(String shopper, int limit) throws B2BDAOException {
         throw new UnsupportedOperationException("Not supported yet.");
     }
     
     /**
      * This overload adds a category to the shopper and limit, and Java picks it only when three
      * arguments are given; it throws the same way as the two-argument form.
      */
     public Product[] getRecentlyViewedProducts(String shopper, String category, int limit) throws B2BDAOException {
         throw new UnsupportedOperationException("Not supported yet.");
     }

    public Product[] searchProducts(String[] searchTerms, int offset, int limit) throws B2BDAOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Product[] getBestSellerProducts(int limit) throws B2BDAOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Brand[] getBrands() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
