/*
 * Declares shopper storage. Create, update and delete return a B2BDaoResponse status, and lookups
 * return all shoppers or one shopper by id, email, login name, or a token paired with a retailer
 * id.
 */
package com.obnoro.b2b.dao.api;

import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.Shopper;

/**
 * Shopper DAO for performing operations pertaining to Shopper
 */
public interface ShopperDao {
	// CRUD functionality

	public B2BDaoResponse createShopper(Shopper newshopper) throws B2BDAOException;

	public B2BDaoResponse updateShopper(Shopper existingshopper) throws B2BDAOException;

	public B2BDaoResponse deleteShopper(Shopper delshopper) throws B2BDAOException;

	public Shopper[] findAll() throws B2BDAOException;

	/**
	 * Takes both a token and a retailer id, so a caller needs the retailer as well as the token to
	 * resolve a shopper.
	 */
	public Shopper findByShopperTokenandRetailerId(String token, String retailerId) throws B2BDAOException;

	public Shopper findByShopperId(String ShopperId) throws B2BDAOException;

	public Shopper findByShopperEmail(String email) throws B2BDAOException;
	
	public Shopper findByShopperLoginName(String loginName ) throws B2BDAOException;
	
}
