/*
 * Shopper tokens are read, created, updated and deleted by building a B2BServiceRequest against
 * the "shoppertoken" resource and handing it to B2BPersistenceHTTPProxy.execute. Each method runs
 * the same sequence: populate the request with a verb, send it, check isOK, then convert the
 * reply. The read puts its keys in a parameter map, while the writes serialise the token to JSON
 * with the shared json handler and pass it as the body argument. A non-OK reply yields null from
 * findToken and a fail response from the write methods, whereas any exception is logged and
 * rethrown as a B2BDAOException built from the original message.
 */
package com.obnoro.b2b.daoimpl;

import com.obnoro.b2b.common.JSONHandler;
import com.obnoro.b2b.dao.api.ShopperTokenDao;
import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.Shopper;
import com.obnoro.b2b.proxy.connection.B2BPersistenceHTTPProxy;
import com.obnoro.b2b.vo.B2BServiceRequest;
import com.obnoro.b2b.vo.B2BServiceResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ShopperTokenDaoImpl implements ShopperTokenDao {

    /**
     * One handler per DAO instance, used both to serialise tokens for the write requests and to
     * parse the reply JSON in findToken.
     */
    JSONHandler json = new JSONHandler(true);
    private static final Logger logger = Logger.getLogger(ShopperTokenDaoImpl.class);

    @Override
    public Shopper.ShopperToken findToken(String shopperId, SHOPPERTOKEN type) throws B2BDAOException {

        try {
            logger.debug("Start sending shopper token request to obnoro b2b server " + shopperId);
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            Map<String, String[]> params = new HashMap<String, String[]>();
            // String.valueOf on a null shopperId yields the text "null", so the request still goes
            // out with that value; a null type instead fails at type.toString() on the next line
            // and ends up in the catch below.
            params.put("shopperid", new String[]{String.valueOf(shopperId)});
            params.put("tokentype", new String[]{type.toString()});
            // Here data travels only in the parameter map, with null third and fifth arguments;
            // the write methods leave the map null and put the JSON token in the fifth argument
            // instead.
            rrrequest.populateFrom("GET", "shoppertoken", null, params, null);
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                // The reply JSON is mapped straight onto Shopper.ShopperToken; a parse failure
                // throws and is reported through the catch, not as null.
                return json.getFrom(rrresponse.getJson(), Shopper.ShopperToken.class);
            } else {
                logger.error("Error in getting the shoppertoken");
                // Null means the server answered but not OK, so callers must tell this apart from
                // a thrown B2BDAOException, which signals a failure while building, sending or
                // parsing.
                return null;
            }
        } catch (Exception ex) {
            logger.error("Error occured while getting the shoppertoken");
            logger.error(ex);
            // Only ex.getMessage() is carried over; the original exception type and stack trace
            // appear only in the log line above.
            throw new B2BDAOException(ex.getMessage());
        }
    }

    @Override
    public B2BDaoResponse createToken(String shopperId, Shopper.ShopperToken stoken) throws B2BDAOException {

        try {
            logger.debug("Start sending shopper token creation request to obnoro b2b server " + stoken);
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            rrrequest.populateFrom("POST", "shoppertoken", null, null, json.asString(stoken));
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                // Unlike findToken, a non-OK reply here comes back as a B2BDaoResponse rather than
                // null, and both the ok and fail cases carry the server's message.
                return B2BDaoResponse.ok(rrresponse.getMessage());
            } else {
                logger.error("Error in creating the shoppertoken");
                return B2BDaoResponse.fail(rrresponse.getMessage());
            }
        } catch (Exception ex) {
            logger.error("Error occured while creating the shoppertoken");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    @Override
    public B2BDaoResponse updateToken(String shopperId, Shopper.ShopperToken stoken) throws B2BDAOException {

        try {
            logger.debug("Start sending shopper token updation request to obnoro b2b server " + stoken);
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            // Same flow as createToken, but with PUT; the whole token is sent as the body.
            rrrequest.populateFrom("PUT", "shoppertoken", null, null, json.asString(stoken));
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                return B2BDaoResponse.ok(rrresponse.getMessage());
            } else {
                logger.error("Error in updating the shoppertoken");
                return B2BDaoResponse.fail(rrresponse.getMessage());
            }

        } catch (Exception ex) {
            logger.error("Error occured while updating the shoppertoken");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    @Override
    public B2BDaoResponse deleteToken(String shopperId, Shopper.ShopperToken stoken) throws B2BDAOException {

        try {
            logger.debug("Start sending shopper token deletion request to obnoro b2b server " + stoken);
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            // DELETE also sends the full serialised token as the body rather than identifying it
            // through parameters.
            rrrequest.populateFrom("DELETE", "shoppertoken", null, null, json.asString(stoken));
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                return B2BDaoResponse.ok(rrresponse.getMessage());
            } else {
                logger.error("Error in deleting the shoppertoken");
                return B2BDaoResponse.fail(rrresponse.getMessage());
            }

        } catch (Exception ex) {
            logger.error("Error occured while deleting the shoppertoken");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }
}
