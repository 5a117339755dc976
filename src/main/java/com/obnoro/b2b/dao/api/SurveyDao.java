/*
 * Declares survey question storage: the PDA survey is fetched per retailer and product category,
 * while the body-style survey takes no arguments and is one shared set; both accept single added
 * questions.
 */
package com.obnoro.b2b.dao.api;

import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.BodySurveyQuestion;
import com.obnoro.b2b.model.PDASurveyQuestion;

public interface SurveyDao {

	PDASurveyQuestion[] getPDASurvey(String retailerId, String productCategory) throws B2BDAOException;

	BodySurveyQuestion[] getBodyStyleSurvey() throws B2BDAOException;

	B2BDaoResponse addPDASurveyQuestion(PDASurveyQuestion ques) throws B2BDAOException;

	B2BDaoResponse addBodySurveyQuestion(BodySurveyQuestion que) throws B2BDAOException;

}
