package com.obnoro.b2b.dao.api;

import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.Retailer;

/**
 * Retailer DAO for performing operations pertaining to Retailer
 */
public interface RetailerDao {
	// CRUD functionality

	B2BDaoResponse createRetailer(Retailer newretailer) throws B2BDAOException;

	/**
	 * Create, update and delete report their outcome as a B2BDaoResponse, not by the exception
	 * alone.
	 */
	B2BDaoResponse updateRetailer(Retailer existingretailer) throws B2BDAOException;

	B2BDaoResponse deleteRetailer(Retailer delretailer) throws B2BDAOException;

	Retailer[] findAll() throws B2BDAOException;

	Retailer findByRetailerName(String retailerName) throws B2BDAOException;

	Retailer findByRetailerId(String id) throws B2BDAOException;
	      
	/**
	 * Looks a retailer up by its API key together with its secret key, so both must match.
	 */
	Retailer findByRetailerCredentials(String apikey, String secretkey) throws B2BDAOException;
	
}
