package com.obnoro.b2b.proxy.connection;

import com.obnoro.b2b.proxy.common.B2BProxyProperties;
import com.obnoro.b2b.vo.B2BServiceRequest;
import com.obnoro.b2b.vo.B2BServiceResponse;
import com.obnoro.b2b.vo.B2BServiceResponseHelper;

import org.apache.log4j.Logger;

/**
 * Entry point for executing a {@link B2BServiceRequest} against the
 * ObnoroB2B server configured in the proxy properties. The request is
 * delegated to {@link B2BProxyService}.
 *
 */
public class B2BPersistenceHTTPProxy {

	private static final Logger logger = Logger.getLogger(B2BProxyProperties.class);

	/**
	 * An empty or missing host is refused before any connection is tried. Local and remote hosts
	 * currently take the same path.
	 */
	public static B2BServiceResponse execute(B2BServiceRequest request) {
		String rrhost = B2BProxyProperties.getProperty("RECONEXTB2B_SERVER_HOST");
		if (rrhost == null || rrhost.equals("")) {
			logger.error("Invalid B2B_HOST property");
			return B2BServiceResponseHelper.invalidRREnvironmentResponse();
		} else {
			// Both branches are identical, so "localhost" gets no special handling.
			if (rrhost.toLowerCase().equals("localhost")) {
				return new B2BProxyService().executeInternal(request);
			} else {
				return new B2BProxyService().executeInternal(request);
			}
		}
	}

}
