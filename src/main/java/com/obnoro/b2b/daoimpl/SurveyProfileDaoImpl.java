/*
 * Shopper profile data (category preferences, body-style preferences and demographic info) is read
 * and written through the "shopperprofile" resource, with the third populateFrom argument ("all",
 * "category", "bodystyle" or "bodyinfo") selecting which part. Each method first rejects a null or
 * empty shopper id, plus a null payload for writes and a blank category for the single-category
 * read, then sends the id as the "shopper" parameter through B2BPersistenceHTTPProxy.execute and
 * checks isOK. Reads map the reply JSON to the matching model type; writes POST the payload
 * serialised by the shared json handler. Non-OK replies and all exceptions, validation ones
 * included, end up rethrown by the catch as a B2BDAOException built from a message.
 */
package com.obnoro.b2b.daoimpl;

import com.obnoro.b2b.common.JSONHandler;
import com.obnoro.b2b.dao.api.SurveyProfileDao;
import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.ShopperBodySurveyPreference;
import com.obnoro.b2b.model.ShopperCategoryPreference;
import com.obnoro.b2b.model.ShopperDemographicInfo;
import com.obnoro.b2b.proxy.connection.B2BPersistenceHTTPProxy;
import com.obnoro.b2b.vo.B2BServiceRequest;
import com.obnoro.b2b.vo.B2BServiceResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SurveyProfileDaoImpl implements SurveyProfileDao {

    /**
     * Per-instance handler shared by every method, for parsing replies and serialising payloads
     * alike.
     */
    JSONHandler json = new JSONHandler(true);

    private static final Logger logger = Logger.getLogger(SurveyProfileDaoImpl.class);

    @Override
    public ShopperCategoryPreference[] getShopperPreferences(String shopper) throws B2BDAOException {
        try {
            if (shopper == null || shopper.isEmpty()) {
                logger.error("Invalid or emtpy shopper id");
                // Being inside the try, this exception is caught below and replaced by one built
                // from its message alone, so the 400 is not passed on to callers.
                throw new B2BDAOException("Invalid or empty shopper id", 400);
            }
            logger.debug("Fetching the shopper preferences for all categories {" + shopper + "}");
            Map<String, String[]> params = new HashMap<String, String[]>();
            params.put("shopper", new String[]{shopper});
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            // The "all" selector asks for every category at once, so the reply is parsed as an
            // array; the two-argument overload uses "category" and returns a single object.
            rrrequest.populateFrom("GET", "shopperprofile", "all", params, null);
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                return json.getFrom(rrresponse.getJson(), ShopperCategoryPreference[].class);
            } else {
                logger.error("Error occured while getting list of shopper preferences for all categories " + shopper);
                // A non-OK reply is thrown here instead of being returned, then rewrapped by the
                // catch with the same message.
                throw new B2BDAOException(rrresponse.getMessage());

            }
        } catch (Exception ex) {
            logger.error("Error occured while Fetching the shopper oreferences for all categories {" + shopper + "}");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }

    }

    @Override
    public ShopperDemographicInfo getShopperDemographicPreferences(String shopper) throws B2BDAOException {
        try {
            if (shopper == null || shopper.isEmpty()) {
                logger.error("Invalid or emtpy shopper id");
                throw new B2BDAOException("Invalid or empty shopper id", 400);
            }
            logger.debug("Fetching the shopper demographic information {" + shopper + "}");
            Map<String, String[]> params = new HashMap<String, String[]>();
            params.put("shopper", new String[]{shopper});
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            // "bodyinfo" is the selector for ShopperDemographicInfo; body-style preferences use
            // "bodystyle" instead.
            rrrequest.populateFrom("GET", "shopperprofile", "bodyinfo", params, null);
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                return json.getFrom(rrresponse.getJson(), ShopperDemographicInfo.class);
            } else {
                logger.error("Error occured while Fetching shopper demographic information {" + shopper + "}");
                throw new B2BDAOException(rrresponse.getMessage());

            }
        } catch (Exception ex) {
            logger.error("Error occured while Fetching shopper demographic information {" + shopper + "}");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }

    }

    /**
     * Narrower overload of getShopperPreferences: both shopper and category must be non-empty,
     * both go out as parameters, and the reply is one ShopperCategoryPreference rather than an
     * array.
     */
    @Override
    public ShopperCategoryPreference getShopperPreferences(String shopper, String category) throws B2BDAOException {
        try {
            if (shopper == null || shopper.isEmpty()) {
                logger.error("Invalid or emtpy shopper id");
                throw new B2BDAOException("Invalid or empty shopper id", 400);
            }
            if (category == null || category.isEmpty()) {
                logger.error("Invalid or emtpy product category");
                throw new B2BDAOException("Invalid or empty product category", 400);
            }
            logger.debug("Fetching the shopper preferences for all categories {" + shopper + "}");
            Map<String, String[]> params = new HashMap<String, String[]>();
            params.put("shopper", new String[]{shopper});
            // The category goes under the key "category" here, unlike SurveyDaoImpl, which sends
            // its category under "name".
            params.put("category", new String[]{category});
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            rrrequest.populateFrom("GET", "shopperprofile", "category", params, null);
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                return json.getFrom(rrresponse.getJson(), ShopperCategoryPreference.class);
            } else {
                logger.error("Error occured while Fetching the shopper oreferences for a category {" + shopper + "}" + "{" + category + "}");
                throw new B2BDAOException(rrresponse.getMessage());

            }
        } catch (Exception ex) {
            logger.error("Error occured while Fetching the shopper oreferences for a category {" + shopper + "}" + "{" + category + "}");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    @Override
    public ShopperBodySurveyPreference getShopperBodyPreferences(String shopper) throws B2BDAOException {
        try {
            if (shopper == null || shopper.isEmpty()) {
                logger.error("Invalid or emtpy shopper id");
                throw new B2BDAOException("Invalid or empty shopper id", 400);
            }
            logger.debug("Fetching the shopper body style preferemces {" + shopper + "}");
            Map<String, String[]> params = new HashMap<String, String[]>();
            params.put("shopper", new String[]{shopper});
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            // The "bodystyle" selector pairs this read with updateShopperBodyPreferences, which
            // writes to the same selector.
            rrrequest.populateFrom("GET", "shopperprofile", "bodystyle", params, null);
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                return json.getFrom(rrresponse.getJson(), ShopperBodySurveyPreference.class);
            } else {
                logger.error("Error occured while Fetching shopper body style preferemces {" + shopper + "}");
                throw new B2BDAOException(rrresponse.getMessage());
            }
        } catch (Exception ex) {
            logger.error("Error occured while Fetching shopper body style preferemces {" + shopper + "}");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }

    }

    @Override
    public B2BDaoResponse updateShopperPreferences(String shopper, ShopperCategoryPreference preferences) throws B2BDAOException {

        try {
            if (shopper == null || shopper.isEmpty()) {
                logger.error("Invalid or emtpy shopper id");
                throw new B2BDAOException("Invalid or empty shopper id", 400);
            }

            // The null check also ensures that preferences.getCategory() in the failure log
            // further down cannot hit a null reference.
            if (preferences == null) {
                logger.error("Invalid or null user preferences");
                throw new B2BDAOException("Invalid or null user preferences", 400);
            }

            logger.debug("Updating the shopper PDA Category preferences {" + shopper + "}");
            Map<String, String[]> params = new HashMap<String, String[]>();
            params.put("shopper", new String[]{shopper});
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            // Both the shopper parameter and the JSON body are sent, using the same "category"
            // selector as the single-category read but with POST.
            rrrequest.populateFrom("POST", "shopperprofile", "category", params, json.asString(preferences));
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                // Only success returns a response object; a non-OK reply is thrown instead, so
                // this method never returns B2BDaoResponse.fail.
                return B2BDaoResponse.ok(rrresponse.getMessage());
            } else {
                logger.error("Error occured while updating the shopper oreferences for a category {" + shopper + "}" + "{" + preferences.getCategory() + "}");
                throw new B2BDAOException(rrresponse.getMessage());
            }
        } catch (Exception ex) {
            logger.error("Error occured in Updating the shopper PDA Category preferences {" + shopper + "}");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }

    }

    @Override
    public B2BDaoResponse updateShopperBodyPreferences(String shopper, ShopperBodySurveyPreference preferences) throws B2BDAOException {

        try {
            if (shopper == null || shopper.isEmpty()) {
                logger.error("Invalid or emtpy shopper id");
                throw new B2BDAOException("Invalid or empty shopper id", 400);
            }

            if (preferences == null) {
                logger.error("Invalid or null user preferences");
                throw new B2BDAOException("Invalid or null user preferences", 400);
            }

            logger.debug("Updating the shopper Body style preferences {" + shopper + "}");
            Map<String, String[]> params = new HashMap<String, String[]>();
            params.put("shopper", new String[]{shopper});
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            // POSTing the serialised body-style preferences to "bodystyle" stores what
            // getShopperBodyPreferences reads back.
            rrrequest.populateFrom("POST", "shopperprofile", "bodystyle", params, json.asString(preferences));
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                return B2BDaoResponse.ok(rrresponse.getMessage());
            } else {
                logger.error("Error occured while updating the shopper Body style preferences for a category {" + shopper + "}");
                throw new B2BDAOException(rrresponse.getMessage());
            }
        } catch (Exception ex) {
            logger.error("Error occured in Updating the shopper Body style  preferences {" + shopper + "}");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    @Override
    public B2BDaoResponse updateShopperDemographicInfo(String shopper, ShopperDemographicInfo preferences) throws B2BDAOException {

        try {
            if (shopper == null || shopper.isEmpty()) {
                logger.error("Invalid or emtpy shopper id");
                throw new B2BDAOException("Invalid or empty shopper id", 400);
            }

            if (preferences == null) {
                logger.error("Invalid or null user preferences");
                throw new B2BDAOException("Invalid or null user preferences", 400);
            }
            logger.debug("Updating the shopper ShopperDemographicInfo {" + shopper + "}");
            Map<String, String[]> params = new HashMap<String, String[]>();
            params.put("shopper", new String[]{shopper});
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            // POSTing to "bodyinfo" stores the demographic info that
            // getShopperDemographicPreferences reads from the same selector.
            rrrequest.populateFrom("POST", "shopperprofile", "bodyinfo", params, json.asString(preferences));
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                return B2BDaoResponse.ok(rrresponse.getMessage());
            } else {
                logger.error("Error occured while updating the shopper ShopperDemographicInfo for a category {" + shopper + "}");
                throw new B2BDAOException(rrresponse.getMessage());
            }

        } catch (Exception ex) {
            logger.error("Error occured in Updating the shopper ShopperDemographicInfo {" + shopper + "}");
            logger.error(ex);
            // As in every method here, the original exception type is dropped and only its message
            // reaches the caller; the details stay in the log.
            throw new B2BDAOException(ex.getMessage());
        }



    }
}
