/*
 * One PersistenceStubServer is started for the whole class with the sample data file. Every test
 * then goes through the DAOs or the HTTP proxy over TLS, on the host and port from the installed
 * settings. All tests share that server's in-memory records, so each test uses its own names, ids
 * and categories to keep clear of the others. Some tests edit a line of an installed settings file
 * through withSetting, which puts the file back afterwards.
 */
package com.obnoro.b2b.daoimpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obnoro.b2b.dao.api.RetailerDao;
import com.obnoro.b2b.dao.api.ShopperDao;
import com.obnoro.b2b.dao.api.ShopperTokenDao;
import com.obnoro.b2b.dao.api.ShopperTokenDao.SHOPPERTOKEN;
import com.obnoro.b2b.exception.B2BDAOException;
import com.obnoro.b2b.model.BodySurveyQuestion;
import com.obnoro.b2b.model.PDASurveyQuestion;
import com.obnoro.b2b.model.Retailer;
import com.obnoro.b2b.model.Shopper;
import com.obnoro.b2b.model.ShopperBodySurveyPreference;
import com.obnoro.b2b.model.ShopperCategoryPreference;
import com.obnoro.b2b.model.ShopperDemographicInfo;
import com.obnoro.b2b.proxy.connection.B2BPersistenceHTTPProxy;
import com.obnoro.b2b.proxy.connection.HttpConnectionHelper;
import com.obnoro.b2b.stub.PersistenceStubServer;
import com.obnoro.b2b.vo.B2BServiceRequest;
import com.obnoro.b2b.vo.B2BServiceResponse;

import com.sun.net.httpserver.HttpsServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * Each job of the library through its DAOs, over HTTPS to the persistence stand-in, with the
 * settings and keystores that config/setup.sh installs.
 */
public class DaoJobsTest {

    /**
     * The installed dev settings file; the host and keystore-password tests each replace one line
     * of it through withSetting.
     */
    private static final String DEV_SETTINGS = "reconextb2bproxy.dev.properties";

    /**
     * Shared by all tests, so a record written by one test is still there for any test that runs
     * after it.
     */
    private static HttpsServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The data path is relative, so the tests must run from the folder that holds the stubs
        // directory.
        server = PersistenceStubServer.start("stubs/sample-data.json");
    }

    @AfterClass
    public static void stopStandIn() {
        // A delay of zero stops the server without waiting for open exchanges, freeing the port.
        server.stop(0);
    }

    @Test
    public void keepRetailers() throws Exception {
        RetailerDao dao = ObnoroB2BModelFactory.getRetailerDao();
        Retailer retailer = new Retailer();
        // The ampersand puts a query-string separator in the name, so creating and then finding it
        // by name checks that it travels intact.
        retailer.setRetailerName("Job Retailer & Co");
        retailer.setApiKey("job-key");
        retailer.setSecretKey("job-secret");
        // isOK counts only codes 0 and 200 for a DAO result (see RequestAndStatusTest), so a 202
        // from the server would fail this check.
        assertTrue(dao.createRetailer(retailer).isOK());

        // The local object still has id 0, so the id of the created record is taken from the copy
        // found by name.
        Retailer created = dao.findByRetailerName("Job Retailer & Co");
        String id = String.valueOf(created.getRetailerId());
        assertEquals("Job Retailer & Co", dao.findByRetailerId(id).getRetailerName());
        // Credentials match only as a pair: the right key with a wrong secret gives null, not an
        // exception.
        assertEquals(created.getRetailerId(), dao.findByRetailerCredentials("job-key", "job-secret").getRetailerId());
        assertNull(dao.findByRetailerCredentials("job-key", "wrong-secret"));
        // findAll may return other retailers too, so the test only checks that its own is among
        // them.
        assertTrue(Arrays.stream(dao.findAll()).anyMatch(r -> r.getRetailerName().equals("Job Retailer & Co")));

        created.setApiKey("new-key");
        // The update keeps the id, so the new key with the unchanged secret must find the same
        // record.
        assertTrue(dao.updateRetailer(created).isOK());
        assertEquals(created.getRetailerId(), dao.findByRetailerCredentials("new-key", "job-secret").getRetailerId());
        assertTrue(dao.deleteRetailer(created).isOK());
        assertNull(dao.findByRetailerId(id));
        // A second delete of the same record must fail, since nothing is left under its id.
        assertFalse(dao.deleteRetailer(created).isOK());
    }

    @Test
    public void keepShoppers() throws Exception {
        ShopperDao dao = ObnoroB2BModelFactory.getShopperDao();
        Shopper shopper = new Shopper();
        shopper.setLoginName("jobshopper");
        // PersistenceStubServer decodes query values with URLDecoder, which turns a bare plus into
        // a space, so the lookups by this email pass only if the plus is sent encoded.
        shopper.setEmail("job+shopper@example.com");
        assertTrue(dao.createShopper(shopper).isOK());

        Shopper created = dao.findByShopperEmail("job+shopper@example.com");
        assertEquals("jobshopper", created.getLoginName());
        assertEquals("job+shopper@example.com", dao.findByShopperLoginName("jobshopper").getEmail());
        String id = String.valueOf(created.getShopperId());
        assertEquals("jobshopper", dao.findByShopperId(id).getLoginName());
        // This lookup uses the shopper-retailer links of the sample data; the same token under
        // retailer 2 must find nothing, so the token alone does not identify a shopper.
        assertEquals("alice", dao.findByShopperTokenandRetailerId("alice-at-northwind", "1").getLoginName());
        assertNull(dao.findByShopperTokenandRetailerId("alice-at-northwind", "2"));
        assertTrue(Arrays.stream(dao.findAll()).anyMatch(s -> s.getShopperId() == created.getShopperId()));

        created.setLoginName("jobshopper2");
        // Renaming keeps the id, so the new login name must find the same record.
        assertTrue(dao.updateShopper(created).isOK());
        assertEquals(created.getShopperId(), dao.findByShopperLoginName("jobshopper2").getShopperId());
        assertTrue(dao.deleteShopper(created).isOK());
        assertNull(dao.findByShopperId(id));
    }

    @Test
    public void keepShopperTokens() throws Exception {
        ShopperTokenDao dao = ObnoroB2BModelFactory.getShopperTokenDao();
        Shopper.ShopperToken token = new Shopper.ShopperToken();
        // Shopper 41 is not created first: the server keys tokens by shopper id and token type
        // alone.
        token.setShopperId(41);
        token.setTokenType(SHOPPERTOKEN.PASSWORD.toString());
        token.setToken("reset-1");
        assertTrue(dao.createToken("41", token).isOK());
        assertEquals("reset-1", dao.findToken("41", SHOPPERTOKEN.PASSWORD).getToken());
        // Tokens of one shopper are kept apart by type, so asking for SIGNUP finds nothing after
        // only a PASSWORD token was created.
        assertNull(dao.findToken("41", SHOPPERTOKEN.SIGNUP));

        // The same object is reused, so shopper id and type, and thus the record it replaces, stay
        // the same while only the token text changes.
        token.setToken("reset-2");
        assertTrue(dao.updateToken("41", token).isOK());
        assertEquals("reset-2", dao.findToken("41", SHOPPERTOKEN.PASSWORD).getToken());
        assertTrue(dao.deleteToken("41", token).isOK());
        assertNull(dao.findToken("41", SHOPPERTOKEN.PASSWORD));
    }

    @Test
    public void lookUpProductCategories() throws Exception {
        CategoryDaoImpl dao = new CategoryDaoImpl();
        assertEquals("Women", dao.findByName("Dresses").getParent());
        // The count is tied to the sample data file; adding or removing a category there changes
        // what this must expect.
        assertEquals(3, dao.findAll().length);
        // An unknown category throws B2BDAOException rather than returning null, unlike the
        // retailer and shopper finders above.
        assertThrows(B2BDAOException.class, () -> dao.findByName("Hats"));
    }

    @Test
    public void readSurveyQuestions() throws Exception {
        SurveyDaoImpl dao = new SurveyDaoImpl();
        // The questions are filtered by both retailer and category, and kept in the order of the
        // data file, D1 before D2.
        PDASurveyQuestion[] dresses = dao.getPDASurvey("1", "Dresses");
        assertArrayEquals(new String[] {"D1", "D2"}, Arrays.stream(dresses).map(PDASurveyQuestion::getQuestionId).toArray());
        assertEquals("Which neckline do you like?", dresses[0].getQuestion());
        // A retailer with no questions for the category gets an empty array, not an exception.
        assertEquals(0, dao.getPDASurvey("2", "Dresses").length);

        BodySurveyQuestion[] body = dao.getBodyStyleSurvey();
        assertEquals(2, body.length);
        assertEquals("Hourglass", body[0].getOptions()[1].getOptionDesc());
    }

    @Test
    public void readAndWriteEachShoppersOwnSurveyProfile() throws Exception {
        SurveyProfileDaoImpl dao = new SurveyProfileDaoImpl();
        // Both shoppers are written in one loop and read back in the next, so a write for 102
        // overwriting 101's profile would show up there.
        for (String shopper : new String[] {"101", "102"}) {
            ShopperCategoryPreference dresses = new ShopperCategoryPreference();
            dresses.setCategory("Dresses");
            dresses.setAnswers(Collections.singletonMap("D1", "answer of " + shopper));
            assertTrue(dao.updateShopperPreferences(shopper, dresses).isOK());
            ShopperBodySurveyPreference body = new ShopperBodySurveyPreference();
            body.setAnswers(Collections.singletonMap("B1", "B1-" + shopper));
            assertTrue(dao.updateShopperBodyPreferences(shopper, body).isOK());
            ShopperDemographicInfo info = new ShopperDemographicInfo();
            // The height is derived from the id, giving 161 for 101 and 162 for 102, so each
            // shopper's value differs.
            info.setHeight(Integer.parseInt(shopper) + 60);
            assertTrue(dao.updateShopperDemographicInfo(shopper, info).isOK());
        }
        ShopperCategoryPreference jeans = new ShopperCategoryPreference();
        jeans.setCategory("Jeans");
        jeans.setAnswers(Collections.singletonMap("J1", "straight.png"));
        // Only shopper 101 gets a second category; this call's result is not checked, only its
        // effect on the counts below.
        dao.updateShopperPreferences("101", jeans);

        for (String shopper : new String[] {"101", "102"}) {
            assertEquals("answer of " + shopper, dao.getShopperPreferences(shopper, "Dresses").getAnswers().get("D1"));
            assertEquals("B1-" + shopper, dao.getShopperBodyPreferences(shopper).getAnswers().get("B1"));
            assertEquals(Integer.parseInt(shopper) + 60, dao.getShopperDemographicPreferences(shopper).getHeight());
        }
        // 101 has answers for Dresses and Jeans, while 102 has answers for Dresses only.
        assertEquals(2, dao.getShopperPreferences("101").length);
        assertEquals(1, dao.getShopperPreferences("102").length);
        // 102 has answers for Dresses only, so asking for Jeans throws.
        assertThrows(B2BDAOException.class, () -> dao.getShopperPreferences("102", "Jeans"));
        // 103 was never written, so it has no profile at all.
        assertThrows(B2BDAOException.class, () -> dao.getShopperBodyPreferences("103"));
    }

    @Test
    public void theLandscapeFilePicksTheEnvironment() throws Throwable {
        // The five-argument form takes, in order, the method, resource, URL suffix, parameters and
        // request JSON; the last two are null here.
        B2BServiceRequest request = new B2BServiceRequest().populateFrom("GET", "category", "list", null, null);
        assertTrue(B2BPersistenceHTTPProxy.execute(request).isOK());
        // An unknown resource still gives a response, expected with code 400, rather than an
        // exception.
        assertEquals(400, B2BPersistenceHTTPProxy.execute(
                new B2BServiceRequest().populateFrom("GET", "unknown", null, null, null)).getCode());

        // no prod settings are installed, so the host setting is missing
        withSetting("reconextb2bproxy.landscape.properties", "B2B_ENVIRONMENT=dev", "B2B_ENVIRONMENT=prod", () -> {
            // The environment failure comes back as a response with a code and message; it is not
            // thrown.
            B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(request);
            assertEquals(400, response.getCode());
            assertEquals("Invalid RR Environment", response.getMessage());
        });
    }

    @Test
    public void everyValueOfAParameterIsSent() throws Exception {
        // Two values under one name; the test expects the call to succeed with both on the
        // request.
        Map<String, String[]> params = new HashMap<String, String[]>();
        params.put("name", new String[] {"Dresses", "Jeans"});
        B2BServiceResponse response = B2BPersistenceHTTPProxy.execute(new B2BServiceRequest().populateFrom("GET", "category", null, params));
        // The server's message is passed as the assertion text, so a failure shows its reason.
        assertTrue(response.getMessage(), response.isOK());
        // An empty value array must not break building the request; with the list suffix the name
        // filter is not used anyway.
        params.put("name", new String[0]);
        assertTrue(B2BPersistenceHTTPProxy.execute(new B2BServiceRequest().populateFrom("GET", "category", "list", params)).isOK());
    }

    @Test
    public void theServerCertificateMustNameTheHost() throws Throwable {
        B2BServiceRequest request = new B2BServiceRequest().populateFrom("GET", "category", "list", null, null);
        // the stand-in's certificate names localhost only
        withSetting(DEV_SETTINGS, "RECONEXTB2B_SERVER_HOST=localhost", "RECONEXTB2B_SERVER_HOST=127.0.0.1",
                () -> assertFalse(B2BPersistenceHTTPProxy.execute(request).isOK()));
    }

    @Test
    public void aKeystoreThatCannotBeLoadedIsReportedWithItsCause() throws Throwable {
        // A wrong client keystore password must make building the socket factory throw
        // IllegalStateException, whose message carries the keystore's own cause.
        withSetting(DEV_SETTINGS, "RECONEXTB2B_CLIENT_KEYSTORE_PASSWORD=changeit", "RECONEXTB2B_CLIENT_KEYSTORE_PASSWORD=wrong",
                () -> assertTrue(assertThrows(IllegalStateException.class, HttpConnectionHelper.TLSSocketFactory::new)
                        .getMessage().contains("password was incorrect")));
    }

    /** Runs with one setting of an installed settings file replaced, and puts the file back. */
    private static void withSetting(String file, String setting, String replacement, ThrowingRunnable run) throws Throwable {
        // The file is edited in place in the installed config folder, so these tests need write
        // access to it, and nothing else may read it while one runs.
        Path settings = Paths.get("/reconextb2b/config", file);
        // The text read here is kept so the finally block can write it back.
        String installed = new String(Files.readAllBytes(settings));
        try {
            // String.replace changes every occurrence; if the setting text is not found, the file
            // is rewritten unchanged and the check runs against the installed settings.
            Files.write(settings, installed.replace(setting, replacement).getBytes());
            run.run();
        } finally {
            // Runs even when the check fails or throws, so a failed test does not leave the edited
            // setting for later tests.
            Files.write(settings, installed.getBytes());
        }
    }

    @Test
    public void emptyIdsAndCategoriesAreRefusedBeforeSending() {
        // Each argument check throws before a request is sent, and the messages are compared
        // exactly, so rewording one in the DAO breaks this test.
        assertEquals("Invalid arguments (category)",
                assertThrows(B2BDAOException.class, () -> new CategoryDaoImpl().findByName("")).getMessage());
        assertEquals("Invalid or emtpy retailer id",
                assertThrows(B2BDAOException.class, () -> new SurveyDaoImpl().getPDASurvey("", "Dresses")).getMessage());
        assertEquals("Invalid or empty product category",
                assertThrows(B2BDAOException.class, () -> new SurveyProfileDaoImpl().getShopperPreferences("101", null)).getMessage());
        // The empty shopper id is reported even though the preferences object is also null, so the
        // id is checked first.
        assertEquals("Invalid or empty shopper id",
                assertThrows(B2BDAOException.class, () -> new SurveyProfileDaoImpl().updateShopperBodyPreferences("", null)).getMessage());
    }
}
