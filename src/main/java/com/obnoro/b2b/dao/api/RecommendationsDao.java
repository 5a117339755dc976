/*
 * Declares product queries that list or search by category or keywords, and fetch shopper
 * recommendations, recently viewed products and best sellers, each as a Product array, plus a
 * brand list.
 */
package com.obnoro.b2b.dao.api;

import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.model.Brand;
import com.obnoro.b2b.model.Product;

public interface RecommendationsDao {

	Product[] getProducts(String categoryName, int start, int count) throws B2BDAOException;

	Product[] getRecommendations(String shopperId, String categoryName, int start, int count) throws B2BDAOException;

	Product[] getBodyStyleRecommendations(String shopperId, int count) throws B2BDAOException;

	Product[] getRecentlyViewedProducts(String shopperId, String categoryName, int count) throws B2BDAOException;

	Product[] getRecentlyViewedProducts(String shopperId, int count) throws B2BDAOException;

	Product[] searchProducts(String[] keywords, int start, int count) throws B2BDAOException;

	Product[] getBestSellerProducts(int count) throws B2BDAOException;

	/**
	 * Unlike every other method here, declares no B2BDAOException, so implementations cannot throw
	 * it from this call.
	 */
	Brand[] getBrands();

}
