/*
 * Reads and writes a shopper's survey answers keyed by shopper id: category preferences,
 * body-style preference and demographic measurements, with each update reporting status through
 * B2BDaoResponse.
 */
package com.obnoro.b2b.dao.api;

import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.messages.B2BDaoResponse;
import com.obnoro.b2b.model.ShopperBodySurveyPreference;
import com.obnoro.b2b.model.ShopperCategoryPreference;
import com.obnoro.b2b.model.ShopperDemographicInfo;

public interface SurveyProfileDao {

    /**
     * Returns every category preference of the shopper; the overload below narrows this to one
     * product category and returns a single object.
     */
    ShopperCategoryPreference[] getShopperPreferences(String shopperId) throws B2BDAOException;

    ShopperCategoryPreference getShopperPreferences(String shopperId, String productCategory) throws B2BDAOException;;

    ShopperBodySurveyPreference getShopperBodyPreferences(String shopperId) throws B2BDAOException;;

    B2BDaoResponse updateShopperPreferences(String shopperId, ShopperCategoryPreference pref) throws B2BDAOException;

    B2BDaoResponse updateShopperBodyPreferences(String shopperId, ShopperBodySurveyPreference pref) throws B2BDAOException;
    

	ShopperDemographicInfo getShopperDemographicPreferences(String shopperId) throws B2BDAOException;
	
	B2BDaoResponse updateShopperDemographicInfo(String shopperId, ShopperDemographicInfo info) throws B2BDAOException;

}
