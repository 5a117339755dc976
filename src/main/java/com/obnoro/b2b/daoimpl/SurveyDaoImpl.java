/*
 * Survey questions are fetched by building GET requests for the "pdasurvey" or "bodysurvey"
 * resource, running them through B2BPersistenceHTTPProxy.execute and mapping the JSON reply to an
 * array of question objects. The PDA survey needs a non-empty retailer and category, sent as the
 * "retailer" and "name" parameters, while the body-style survey takes no input. A non-OK reply is
 * thrown rather than returned as null, and every failure inside the try surfaces as a
 * B2BDAOException built from a message.
 */
package com.obnoro.b2b.daoimpl;

import com.obnoro.b2b.common.JSONHandler;
import com.obnoro.b2b.dao.api.SurveyDao;
import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.BodySurveyQuestion;
import com.obnoro.b2b.model.PDASurveyQuestion;
import com.obnoro.b2b.proxy.connection.B2BPersistenceHTTPProxy;
import com.obnoro.b2b.vo.B2BServiceRequest;
import com.obnoro.b2b.vo.B2BServiceResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SurveyDaoImpl implements SurveyDao {

    /**
     * Per-instance handler used to turn reply JSON into the question arrays.
     */
    JSONHandler json = new JSONHandler(true);

    private static final Logger logger = Logger.getLogger(SurveyDaoImpl.class);

    @Override
    public PDASurveyQuestion[] getPDASurvey(String retailer, String category) throws B2BDAOException {

        try {

            if (retailer == null || retailer.isEmpty()) {
                logger.error("Invalid or emtpy retailer id");
                // This throw sits inside the try, so the catch at the end intercepts it and throws
                // a new B2BDAOException using the one-argument constructor; the 400 given here is
                // not passed on.
                throw new B2BDAOException("Invalid or emtpy retailer id", 400);
            }

            if (category == null || category.isEmpty()) {
                logger.error("Invalid or emtpy product category");
                throw new B2BDAOException("Invalid or empty product category", 400);
            }

            logger.debug("Fetching the list of all pda survey questions for the category " + category);
            Map<String, String[]> params = new HashMap<String, String[]>();
            params.put("retailer", new String[]{retailer});
            // The category is sent under the key "name", not "category".
            params.put("name", new String[]{category});
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            rrrequest.populateFrom("GET", "pdasurvey", null, params, null);
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                // The reply is parsed as a whole array in one step; a malformed reply throws and
                // is handled by the catch.
                return json.getFrom(rrresponse.getJson(), PDASurveyQuestion[].class);
            } else {
                logger.error("Error occured while getting list of all pda survey questions for the category " + category);
                // The server message is thrown here and then caught once more by the catch below,
                // which rebuilds the exception from the same message text.
                throw new B2BDAOException(rrresponse.getMessage());

            }
        } catch (Exception ex) {
            logger.error("Error occured while getting list of all pda survey questions for the category " + category);
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }
    }

    @Override
    public BodySurveyQuestion[] getBodyStyleSurvey() throws B2BDAOException {

        try {
            logger.debug("Fetching the list of all body survey questions for the category ");
            B2BServiceRequest rrrequest = new B2BServiceRequest();
            // No parameters and no body: the full body-style question set is requested in a single
            // call.
            rrrequest.populateFrom("GET", "bodysurvey", null, null, null);
            B2BServiceResponse rrresponse = B2BPersistenceHTTPProxy.execute(rrrequest);
            if (rrresponse.isOK()) {
                return json.getFrom(rrresponse.getJson(), BodySurveyQuestion[].class);
            } else {
                logger.error("Error occured while getting list of all body survey questions for the category ");
                throw new B2BDAOException(rrresponse.getMessage());

            }
        } catch (Exception ex) {
            logger.error("Error occured while getting list of all body survey questions for the category ");
            logger.error(ex);
            throw new B2BDAOException(ex.getMessage());
        }

    }

    @Override
    public B2BDaoResponse addPDASurveyQuestion(PDASurveyQuestion question) throws B2BDAOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public B2BDaoResponse addBodySurveyQuestion(BodySurveyQuestion question) throws B2BDAOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
