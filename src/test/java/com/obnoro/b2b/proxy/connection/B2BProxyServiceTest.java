/*
 * Calls B2BProxyService.executeInternal from the same package to check that a missing request or
 * an empty resource gives a 400 response with a fixed message, not an exception.
 */
package com.obnoro.b2b.proxy.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obnoro.b2b.vo.B2BServiceRequest;
import com.obnoro.b2b.vo.B2BServiceResponse;

import org.junit.Test;

public class B2BProxyServiceTest {

    @Test
    public void executeInternalRefusesANullRequestAndAnEmptyResource() {
        B2BServiceResponse noRequest = new B2BProxyService().executeInternal(null);
        assertFalse(noRequest.isOK());
        assertEquals(400, noRequest.getCode());
        assertEquals("Invalid or null RR admin Request", noRequest.getMessage());

        B2BServiceResponse noResource = new B2BProxyService().executeInternal(
                new B2BServiceRequest().populateFrom("GET", "", null, null, null));
        assertEquals(400, noResource.getCode());
        // The message ends with the empty resource name, after the colon and space.
        assertEquals("Invalid resource specified in the request : ", noResource.getMessage());
    }
}
