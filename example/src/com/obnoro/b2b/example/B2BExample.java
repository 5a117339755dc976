/*
 * The steps must run in this order because later ones use what earlier ones return: the shopper's
 * id, which the server assigns, comes from reading the shopper back by email and then keys both
 * the signup token and the survey profile. One timestamp suffix is shared by every name, key,
 * login, email and token of a run.
 */
package com.obnoro.b2b.example;

import com.obnoro.b2b.common.JSONHandler;
import com.obnoro.b2b.dao.api.RetailerDao;
import com.obnoro.b2b.dao.api.ShopperDao;
import com.obnoro.b2b.dao.api.ShopperTokenDao;
import com.obnoro.b2b.daoimpl.CategoryDaoImpl;
import com.obnoro.b2b.daoimpl.ObnoroB2BModelFactory;
import com.obnoro.b2b.daoimpl.SurveyDaoImpl;
import com.obnoro.b2b.daoimpl.SurveyProfileDaoImpl;
import com.obnoro.b2b.model.Retailer;
import com.obnoro.b2b.model.Shopper;
import com.obnoro.b2b.model.ShopperBodySurveyPreference;

import java.util.Collections;

/**
 * Uses the library against a running persistence server: creates a retailer, a shopper, a signup
 * token and a body-style answer, reads each back, and prints what the server returns.
 */
public class B2BExample {

    public static void main(String[] args) throws Exception {
        // The flag only matters when reading JSON; here the handler is used only to print objects
        // as JSON.
        JSONHandler json = new JSONHandler(true);
        // Milliseconds since the epoch, so a second run builds names and keys that differ from the
        // first run's instead of clashing with records it left behind.
        String suffix = String.valueOf(System.currentTimeMillis());

        RetailerDao retailers = ObnoroB2BModelFactory.getRetailerDao();
        Retailer retailer = new Retailer();
        retailer.setRetailerName("ExampleRetail-" + suffix);
        retailer.setApiKey("key-" + suffix);
        retailer.setSecretKey("secret-" + suffix);
        System.out.println("create retailer: " + retailers.createRetailer(retailer).DaoMessage);
        // The local Retailer never had its id set (an int field, so it stays 0), so the record is
        // found again by the name just set.
        System.out.println("retailer read back: " + json.asString(retailers.findByRetailerName(retailer.getRetailerName())));

        ShopperDao shoppers = ObnoroB2BModelFactory.getShopperDao();
        Shopper shopper = new Shopper();
        shopper.setLoginName("shopper" + suffix);
        shopper.setEmail("shopper" + suffix + "@example.com");
        System.out.println("create shopper: " + shoppers.createShopper(shopper).DaoMessage);
        // The local object is swapped for the copy read back, so getShopperId below gives the id
        // held by the server rather than the local 0.
        shopper = shoppers.findByShopperEmail(shopper.getEmail());
        System.out.println("shopper read back: " + json.asString(shopper));

        Shopper.ShopperToken token = new Shopper.ShopperToken();
        token.setShopperId(shopper.getShopperId());
        // The type is stored as the enum constant's name, and findToken below asks by the same
        // constant, so both must name SIGNUP.
        token.setTokenType(ShopperTokenDao.SHOPPERTOKEN.SIGNUP.toString());
        token.setToken("signup-" + suffix);
        // The token and survey-profile DAOs take the shopper id as text.
        String shopperId = String.valueOf(shopper.getShopperId());
        ShopperTokenDao tokens = ObnoroB2BModelFactory.getShopperTokenDao();
        System.out.println("create token: " + tokens.createToken(shopperId, token).DaoMessage);
        System.out.println("token read back: " + tokens.findToken(shopperId, ShopperTokenDao.SHOPPERTOKEN.SIGNUP));

        System.out.println("categories: " + json.asString(new CategoryDaoImpl().findAll()));
        System.out.println("body-style survey: " + json.asString(new SurveyDaoImpl().getBodyStyleSurvey()));

        SurveyProfileDaoImpl profiles = new SurveyProfileDaoImpl();
        ShopperBodySurveyPreference answers = new ShopperBodySurveyPreference();
        // One answer keyed by question id: question B1 set to option B1-2.
        answers.setAnswers(Collections.singletonMap("B1", "B1-2"));
        System.out.println("save body-style answers: " + profiles.updateShopperBodyPreferences(shopperId, answers).DaoMessage);
        // Reads the same shopper's profile back, so the B1 answer just saved should appear in it.
        System.out.println("body-style answers read back: " + json.asString(profiles.getShopperBodyPreferences(shopperId)));
    }
}
