/*
 * Carries shopper records to and from the server through B2BPersistenceHTTPProxy. Writes send the
 * Shopper, serialized by this instance's JSONHandler, as the request body; reads pass lookup keys
 * as query parameters and parse the JSON reply into Shopper objects. Every method follows the same
 * order: build a B2BServiceRequest, execute it, check isOK, and only then use the response. Non-OK
 * replies become null for reads and a fail B2BDaoResponse for writes, while exceptions from the
 * proxy or JSON handling are logged and rethrown as B2BDAOException carrying only the message.
 */
package com.obnoro.b2b.daoimpl;

import com.obnoro.b2b.common.JSONHandler;
import com.obnoro.b2b.dao.api.ShopperDao;
import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.Shopper;
import com.obnoro.b2b.proxy.connection.B2BPersistenceHTTPProxy;
import com.obnoro.b2b.vo.B2BServiceRequest;
import com.obnoro.b2b.vo.B2BServiceResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ShopperDaoImpl implements ShopperDao {
    
    /**
     * Per-instance handler, used both to serialize shoppers for write bodies and to parse reply
     * JSON.
     */
    JSONHandler json = new JSONHandler(true);
    private static final Logger logger = Logger.getLogger(ShopperDaoImpl.class);

    public B2BDaoResponse createShopper(Shopper shopper) throws B2BDAOException {
        try{
            // Null input returns null and sends no request, whereas update and delete answer the
            // same case with a fail response.
            if(shopper==null){
                logger.error("Invalid or null shopper instance");
                return null;
            }
            logger.debug("Start sending shopper creation request to acme b2b server"+shopper.getEmail());
            B2BServiceRequest request = new B2BServiceRequest();
            // POST with the full shopper as body, and with no sub-path or query parameters.
            request.populateFrom("POST", "shopper", null, null, json.asString(shopper));
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in creating the shopper in acme b2b server");
                return B2BDaoResponse.fail(response.getMessage());
            }
            // On success the server's own message is passed back, whereas update and delete return
            // fixed success text.
            return B2BDaoResponse.ok(response.getMessage());
            
        } catch(Exception ex) {
            logger.error("Error occured while creating the new shopper in acme b2b server");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    public B2BDaoResponse updateShopper(Shopper shopper) throws B2BDAOException  {
        try{
            if(shopper==null){
                logger.error("Invalid or null shopper instance");
                // Null input is reported as a fail response, so callers can handle it the same way
                // as a server rejection without a separate null check.
                return B2BDaoResponse.fail("Invalid or null shopper instance");
            }
            logger.debug("Start sending shopper updating request to acme b2b server "+shopper.getEmail());
            B2BServiceRequest request = new B2BServiceRequest();
            // PUT with the full shopper as body; no id parameter is added, so the record is
            // identified only from the serialized fields.
            request.populateFrom("PUT", "shopper", null, null, json.asString(shopper));
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in updating the shopper in acme b2b server ");
                return B2BDaoResponse.fail(response.getMessage());
            }
            // The server's reply message is dropped on success and replaced by fixed text.
            return B2BDaoResponse.ok("succesfully updated the shopper");
            
        } catch(Exception ex) {
            logger.error("Error occured while updating the shopper in acme b2b server");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    public Shopper[] findAll() throws B2BDAOException {
        try{
            logger.debug("Start sending list all shoppers request to acme b2b server ");
            B2BServiceRequest request = new B2BServiceRequest();
            // The "list" third argument, with no parameters, asks for every shopper, and the reply
            // is parsed as an array.
            request.populateFrom("GET", "shopper", "list", null, null);
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in fetching the shopper list ");
                logger.error(response.getMessage());
                // Null here comes only from a non-OK reply, after the server message has been
                // logged.
                return null;
            }
            return json.getFrom(response.getJson(), Shopper[].class);
            
            
        } catch(Exception ex) {
            logger.error("Error occured while getting the list of shoppers from acme b2b server");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    public Shopper findByShopperId(String shopperId) throws B2BDAOException  {
        try{
            logger.debug("Start fetching the shopper with the id from acme b2b sever "+shopperId);
            B2BServiceRequest request = new B2BServiceRequest();
            Map<String, String[]> params = new HashMap<String, String[]>();
            // The id goes into the array unchanged, so a null id stays null instead of becoming
            // the text "null", as the String.valueOf calls in the other finders do.
            params.put("id", new String[] {shopperId});
            request.populateFrom("GET", "shopper", null, params, null);
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in fetching the shopper with the id "+shopperId);
                logger.error(response.getMessage());
                return null;
            }
            return json.getFrom(response.getJson(), Shopper.class);
            
        } catch(Exception ex) {
            logger.error("Error occured while getting the shopper with the id "+shopperId);
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    /**
     * The login name is matched against the "username" query field.
     */
    public Shopper findByShopperLoginName(String loginName) throws B2BDAOException {
        try{
            logger.debug("Start fetching the shopper with the login name from acme b2b sever "+loginName);
            B2BServiceRequest request = new B2BServiceRequest();
            Map<String, String[]> params = new HashMap<String, String[]>();
            // String.valueOf maps a null login name to the text "null", which is then sent as the
            // value.
            params.put("username", new String[] {String.valueOf(loginName)});
            request.populateFrom("GET", "shopper", null, params, null);
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in fetching the shopper with the login name "+loginName);
                logger.error(response.getMessage());
                return null;
            }
            // A successful reply is parsed as a single Shopper.
            return json.getFrom(response.getJson(), Shopper.class);
            
        } catch(Exception ex) {
            logger.error("Error occured while getting the shopper with the login name "+loginName);
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
        
    }

    public B2BDaoResponse deleteShopper(Shopper shopper) throws B2BDAOException {
        try{
            if(shopper==null){
                logger.error("Invalid or null shopper instance");
                // As in update, null input becomes a fail response rather than null.
                return B2BDaoResponse.fail("Invalid or null shopper instance");
            }
            logger.debug("Start sending shopper deletion request to acme b2b server "+shopper.getEmail());
            B2BServiceRequest request = new B2BServiceRequest();
            // Deletion sends the serialized shopper as the body of a DELETE request rather than an
            // id in the query.
            request.populateFrom("DELETE", "shopper", null, null, json.asString(shopper));
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in deletion the shopper on b2bserver");
                return B2BDaoResponse.fail(response.getMessage());
            }
            // Fixed success text replaces whatever message the server returned.
            return B2BDaoResponse.ok("succesfully deleted the shopper");
           
        } catch(Exception ex) {
            logger.error("Error occured while deleting the shopper");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }
    
     public Shopper findByShopperTokenandRetailerId(String shopperToken, String retailerId) throws B2BDAOException {
        try{
            logger.debug("Start fetching the shopper with the retailer token acme b2b sever "+shopperToken);
            B2BServiceRequest request = new B2BServiceRequest();
            Map<String, String[]> params = new HashMap<String, String[]>();
            // Token and retailer id are sent together as two query parameters. The token goes
            // through String.valueOf, so null becomes "null", while the retailer id is stored as
            // given, so null stays null.
            params.put("token", new String[] {String.valueOf(shopperToken)});
            params.put("retailer", new String[] {retailerId});
            request.populateFrom("GET", "shopper", null, params, null);
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in fetching the shopper with the retailer token "+shopperToken);
                logger.error(response.getMessage());
                return null;
            }
            // Parsed as one Shopper; a non-OK reply has already returned null above.
            return json.getFrom(response.getJson(), Shopper.class);
            
        } catch(Exception ex) {
            logger.error("Error occured while getting the shopper with the retailer token "+shopperToken);
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

     /**
      * The email is URL-encoded by the proxy, as every parameter is.
      */
     public Shopper findByShopperEmail(String email) throws B2BDAOException {
       try{
            logger.debug("Start fetching the shopper with the email from acme b2b sever "+email);
            B2BServiceRequest request = new B2BServiceRequest();
            Map<String, String[]> params = new HashMap<String, String[]>();
            // String.valueOf turns a null email into the text "null", so a request is still sent
            // under the "email" key.
            params.put("email", new String[] {String.valueOf(email)});
            request.populateFrom("GET", "shopper", null, params, null);
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            if(!response.isOK()){
                logger.error("Error in fetching the shopper with the email "+email);
                logger.error(response.getMessage());
                return null;
            }
            // The reply body is parsed as a single Shopper.
            return json.getFrom(response.getJson(), Shopper.class);
            
        } catch(Exception ex) {
            logger.error("Error occured while getting the shopper with the email "+email);
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }
    
}
