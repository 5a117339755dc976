/*
 * Creates, updates, deletes and looks up retailers by sending requests through
 * B2BPersistenceHTTPProxy: write calls serialize the Retailer to JSON as the request body, and
 * read calls pass lookup keys as query parameters and parse the JSON reply. Each method builds a
 * B2BServiceRequest, executes it, checks isOK, and then either wraps the server's message in a
 * B2BDaoResponse or parses the body. A server-side failure comes back as null or as a fail
 * response, depending on the method, while exceptions from the proxy or from JSON handling are
 * rethrown as B2BDAOException holding only the message.
 */
package com.obnoro.b2b.daoimpl;

import com.obnoro.b2b.common.JSONHandler;
import com.obnoro.b2b.dao.api.RetailerDao;
import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.Retailer;
import com.obnoro.b2b.proxy.connection.B2BPersistenceHTTPProxy;
import com.obnoro.b2b.vo.B2BServiceRequest;
import com.obnoro.b2b.vo.B2BServiceResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class RetailerDaoImpl implements RetailerDao {
    
    /**
     * Per-instance handler, used both to serialize retailers for write bodies and to parse reply
     * JSON.
     */
    JSONHandler json = new JSONHandler(true);
    
    private static final Logger logger = Logger.getLogger(RetailerDaoImpl.class);

    public B2BDaoResponse createRetailer(Retailer retailer) throws B2BDAOException{
        try{
            // A null retailer is answered with null before any request is made, so callers must
            // check for null as well as for a fail response.
            if(retailer==null){
                logger.error("Invalid or null retailer instance");
                return null;
            }
            logger.debug("Start sending retailer creation request to acme b2b server "+retailer.getRetailerName());
            B2BServiceRequest request = new B2BServiceRequest();
            // The whole retailer is sent as the JSON body of a POST, with no sub-path and no query
            // parameters.
            request.populateFrom("POST", "retailer", null, null, json.asString(retailer));
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            // Unlike update and delete, a non-OK create yields null, so the server's message does
            // not reach the caller.
            if(!response.isOK()){
                logger.error("Error in creating the retailer");
                return null;
            }
            // On success the caller receives the server's message inside the ok response, not a
            // parsed retailer.
            return B2BDaoResponse.ok(response.getMessage());
            
        } catch(Exception ex) {
            logger.error("Error occured while creating the new retailer");
            logger.error(ex);
            // Only the exception message survives in the new B2BDAOException; the stack trace is
            // kept just in the log line above.
            throw new B2BDAOException(ex.getMessage());
        }
    }

    public B2BDaoResponse updateRetailer(Retailer retailer) throws B2BDAOException{
        try{
            // Null input returns null here as well, while a non-OK server reply below becomes a
            // fail response that carries the server message.
            if(retailer==null){
                logger.error("Invalid or null retailer instance");
                return null;
            }
            logger.debug("Start sending retailer creation request to acme b2b server "+retailer.getRetailerName());
            B2BServiceRequest request = new B2BServiceRequest();
            // Update uses PUT with the full retailer as body, and no id parameter is added to the
            // request.
            request.populateFrom("PUT", "retailer", null, null, json.asString(retailer));
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in updating the retailer");
                return B2BDaoResponse.fail(response.getMessage());
            }
            return B2BDaoResponse.ok(response.getMessage());
            
        } catch(Exception ex) {
            logger.error("Error occured while updating the retailer");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    public B2BDaoResponse deleteRetailer(Retailer retailer) throws B2BDAOException{
       try{
            if(retailer==null){
                logger.error("Invalid or null retailer instance");
                return null;
            }
            logger.debug("Start sending retailer deletion request to acme b2b server "+retailer.getRetailerName());
            B2BServiceRequest request = new B2BServiceRequest();
            // Deletion also sends the serialized retailer as the body, here of a DELETE request,
            // rather than an id in the query.
            request.populateFrom("DELETE", "retailer", null, null, json.asString(retailer));
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in deleting the retailer");
                return B2BDaoResponse.fail(response.getMessage());
            }
            return B2BDaoResponse.ok(response.getMessage());
            
        } catch(Exception ex) {
            logger.error("Error occured while deleting the retailer");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    public Retailer[] findAll() throws B2BDAOException{
         try{
            logger.debug("Start sending list all retailers request to acme b2b server ");
            B2BServiceRequest request = new B2BServiceRequest();
            // The "list" third argument, with no parameters, asks for every retailer; the reply
            // body is parsed as an array.
            request.populateFrom("GET", "retailer", "list", null, null);
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in fetching the shopper list ");
                logger.error(response.getMessage());
                // Null is returned only for a non-OK reply, after the server message has been
                // logged.
                return null;
            }
            return json.getFrom(response.getJson(), Retailer[].class);
            
            
        } catch(Exception ex) {
            logger.error("Error occured while getting the list of retailers from acme b2b server");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    public Retailer findByRetailerName(String retailer) throws B2BDAOException {
       try{
            logger.debug("Start fetching the retailer with the company name from acme b2b sever "+retailer);
            B2BServiceRequest request = new B2BServiceRequest();
            Map<String, String[]> params = new HashMap<String, String[]>();
            // String.valueOf turns a null name into the text "null", so a null argument still
            // produces a request, with "null" as the companyname value.
            params.put("companyname", new String[] {String.valueOf(retailer)});
            request.populateFrom("GET", "retailer", null, params, null);
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in fetching the retailer with the login name " +retailer);
                logger.error(response.getMessage());
                return null;
            }
            // The reply body is parsed as a single Retailer.
            return json.getFrom(response.getJson(), Retailer.class);
            
        } catch(Exception ex) {
            logger.error("Error occured while getting the retailer with the login name " +retailer);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    public Retailer findByRetailerId(String retailerId) throws B2BDAOException  {
        try{
            logger.debug("Start fetching the retailer with the Id from acme b2b sever "+retailerId);
            B2BServiceRequest request = new B2BServiceRequest();
            Map<String, String[]> params = new HashMap<String, String[]>();
            // The id also passes through String.valueOf, so a null id is sent as the text "null"
            // under the "id" key.
            params.put("id", new String[] {String.valueOf(retailerId)});
            request.populateFrom("GET", "retailer", null, params, null);
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in fetching the retailer with the Id "+retailerId);
                logger.error(response.getMessage());
                return null;
            }
            return json.getFrom(response.getJson(), Retailer.class);
            
        } catch(Exception ex) {
            logger.error("Error occured while getting the retailer with the Id "+retailerId);
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    public Retailer findByRetailerCredentials(String apikey, String secretkey) throws B2BDAOException{
         try{
            logger.debug("Start fetching the retailer with the Id from acme b2b sever "+apikey);
            B2BServiceRequest request = new B2BServiceRequest();
            Map<String, String[]> params = new HashMap<String, String[]>();
           
             // Both keys go into the map as given, without String.valueOf, so a null key leaves a
             // null element in its array; the two are sent together in one GET.
             params.put("apikey", new String[] {apikey});
            params.put("secretkey", new String[] {secretkey});
            request.populateFrom("GET", "retailer", null, params, null);
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in fetching the retailer with the apikey "+apikey);
                logger.error(response.getMessage());
                return null;
            }
            // A successful reply is parsed as one Retailer; a non-OK reply has already returned
            // null above.
            return json.getFrom(response.getJson(), Retailer.class);
            
        } catch(Exception ex) {
            logger.error("Error occured while getting the retailer with the apikey "+apikey);
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }

    }
   
}
