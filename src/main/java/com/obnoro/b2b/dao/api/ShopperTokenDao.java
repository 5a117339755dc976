/*
 * Declares storage of tokens kept per shopper id. Creation, update and deletion return a
 * B2BDaoResponse, and lookup fetches one token by its SHOPPERTOKEN kind.
 */
package com.obnoro.b2b.dao.api;

import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.Shopper;

public interface ShopperTokenDao {
	public B2BDaoResponse createToken(String shopperId, Shopper.ShopperToken token) throws B2BDAOException;

	/**
	 * The token type picks which of the shopper's tokens is returned.
	 */
	public Shopper.ShopperToken findToken(String shopperId, SHOPPERTOKEN tokentype) throws B2BDAOException;

	public B2BDaoResponse updateToken(String shopperId, Shopper.ShopperToken token) throws B2BDAOException;

	public B2BDaoResponse deleteToken(String shopperId, Shopper.ShopperToken token) throws B2BDAOException;

	/**
	 * The two token kinds that findToken selects between.
	 */
	public enum SHOPPERTOKEN {
		SIGNUP, PASSWORD
	};
}
