/*
 * Checks the value objects on their own, without a server: how populateFrom fills a
 * B2BServiceRequest, and which status codes B2BServiceRequestStatus and B2BDaoResponse each count
 * as OK.
 */
package com.obnoro.b2b.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obnoro.b2b.messages.B2BDaoResponse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class RequestAndStatusTest {

    @Test
    public void populateFromFillsTheRequestAndGetParameterReadsTheFirstValue() {
        Map<String, String[]> params = new HashMap<String, String[]>();
        params.put("shopper", new String[] {"7", "8"});
        // The four-argument form takes no body, and the request JSON is then the empty string, not
        // null.
        B2BServiceRequest request = new B2BServiceRequest().populateFrom("DELETE", "shopper", "list", params);

        assertEquals(B2BServiceRequest.HTTPMethodType.DELETE, request.getHttpMethod());
        assertEquals("shopper", request.getHttpResource());
        assertEquals("list", request.getHttpurlSuffix());
        assertEquals("", request.getRequestJson());
        // With two values under one name, getParameter gives the first, 7.
        assertEquals("7", request.getParameter("shopper"));
        assertNull(request.getParameter("category"));
        // With null parameters, getParameter gives null for any name rather than throwing.
        assertNull(new B2BServiceRequest().populateFrom("GET", "category", null, null, null).getParameter("name"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void populateFromRefusesAMethodOutsideTheFour() {
        // The method name must match exactly, so lower-case get is refused with
        // IllegalArgumentException.
        new B2BServiceRequest().populateFrom("get", "category", null, null, null);
    }

    @Test
    public void serviceStatusAcceptsOnly200And202() {
        assertTrue(new B2BServiceRequestStatus("", 200).isOK());
        assertTrue(new B2BServiceRequestStatus("", 202).isOK());
        // 201 is an HTTP success but is not OK here; 0 is not OK either.
        assertFalse(new B2BServiceRequestStatus("", 201).isOK());
        assertFalse(new B2BServiceRequestStatus("", 0).isOK());
    }

    @Test
    public void daoResponseAccepts0And200AndKeepsTheServiceCode() {
        assertTrue(new B2BDaoResponse("", 0).isOK());
        assertTrue(new B2BDaoResponse("", 200).isOK());
        // populatefrom copies the service code 202 into DaoCode, and a DAO result counts only 0
        // and 200 as OK, so an accepted service call is not OK as a DAO result.
        B2BDaoResponse accepted = B2BDaoResponse.populatefrom(new B2BServiceRequestStatus("accepted", 202));
        assertEquals(202, accepted.DaoCode);
        assertFalse(accepted.isOK());
    }
}
