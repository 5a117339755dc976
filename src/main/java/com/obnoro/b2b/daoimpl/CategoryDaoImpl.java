/*
 * Looks up product categories by sending GET requests through B2BPersistenceHTTPProxy and turning
 * the JSON body of a successful reply into ProductCategory objects with this instance's
 * JSONHandler. Each lookup builds a B2BServiceRequest, executes it, checks isOK on the response
 * and only then parses the JSON. A non-OK reply or any exception on the way reaches the caller as
 * a B2BDAOException that carries just the message. The child lookup and the create method throw
 * UnsupportedOperationException instead of contacting the server.
 */
package com.obnoro.b2b.daoimpl;

import com.obnoro.b2b.common.JSONHandler;
import com.obnoro.b2b.dao.api.CategoryDao;
import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.ProductCategory;
import com.obnoro.b2b.proxy.connection.B2BPersistenceHTTPProxy;
import com.obnoro.b2b.vo.B2BServiceRequest;
import com.obnoro.b2b.vo.B2BServiceResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class CategoryDaoImpl implements CategoryDao {
    
    /**
     * One handler per DAO instance, used here only to parse reply JSON; the constructor flag is
     * passed as is.
     */
    JSONHandler json = new JSONHandler(true);
    
    private static final Logger logger = Logger.getLogger(CategoryDaoImpl.class);

    public ProductCategory findByName(String category) throws B2BDAOException {
    	try{
    		// A null or empty name is rejected before any request is built. Because this throw
    		// sits inside the try, the catch below logs it again and rethrows a new
    		// B2BDAOException with the same message.
    		if (category == null || category.isEmpty()) {
                logger.error("Invalid or emtpy category inputs");
                throw new B2BDAOException("Invalid arguments (category)");
            }
    		
    		logger.debug("Fetching the product category information for "+ category);
    		Map<String, String[]> params = new HashMap<String, String[]>();
    		// The name travels as the single value of the "name" query parameter; the map holds
    		// arrays so that one key can carry several values.
    		params.put("name", new String[] {category});

                B2BServiceRequest request = new B2BServiceRequest();
                request.populateFrom("GET", "category", null, params, null);

                B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            
            // A non-OK status is thrown rather than returned as null, so callers of this finder
            // never see a null result.
            if(!response.isOK()){
            	logger.error("Error in Fetching the product category information for "+ category);
            	throw new B2BDAOException(response.getMessage());
            }
            // The body is parsed as one category object; if it cannot be mapped, the exception is
            // converted by the catch below.
            return json.getFrom(response.getJson(), ProductCategory.class);
    	}
    	catch(Exception ex){
    		logger.error("Error occured while getting information of the product category "+category);
            logger.error(ex);
    		throw new B2BDAOException(ex.getMessage());
    	}
    }

    public ProductCategory[] findAll() throws B2BDAOException {
    	try{
    		logger.debug("Fetching the information of all categories");
    	    B2BServiceRequest request = new B2BServiceRequest();
            // Passing "list" as the third argument, with no parameters and no body, selects the
            // listing call, and the reply is parsed as an array.
            request.populateFrom("GET", "category", "list", null, null);
    		B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
    		if(!response.isOK()){
            	logger.error("Error in Fetching the information of the all product categories");
            	throw new B2BDAOException(response.getMessage());
            }
            return json.getFrom(response.getJson(), ProductCategory[].class);
    	}
    	catch(Exception ex){
    		logger.error("Error occured while getting information of the all product categories");
            logger.error(ex);
    		throw new B2BDAOException(ex.getMessage());
    	}
        
    }

    /**
     * Throws the unchecked UnsupportedOperationException for any input, so a caller that handles
     * only B2BDAOException does not catch it.
     */
    public ProductCategory[] findChildren(String category) throws B2BDAOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public B2BDaoResponse createProductCategory(ProductCategory category) throws B2BDAOException{
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
