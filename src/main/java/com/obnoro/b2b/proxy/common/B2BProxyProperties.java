/*
 * Resolves configuration values for the proxy from files on the local file system. getProperty
 * first calls getEnvironment, which reads the B2B_ENVIRONMENT key from the landscape file.
 * getFilePath then maps that environment to the prod or dev file, and getPropertyInternal loads
 * that file and returns one key. Nothing is cached, so every lookup opens and parses both files
 * again and picks up edits without a restart.
 */
package com.obnoro.b2b.proxy.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Load the Admin Proxy properties data
 *
 */
public class B2BProxyProperties {

	private static final String B2BPROXYDEVPROPERTIES = "/reconextb2b/config/reconextb2bproxy.dev.properties";
	private static final String B2BPROXYPRODPROPERTIES = "/reconextb2b/config/reconextb2bproxy.prod.properties";
	private static final String B2BPROXYLANDSCAPEPROPERTIES = "/reconextb2b/config/reconextb2bproxy.landscape.properties";
	private static final String B2B_ENVIRONMENT = "B2B_ENVIRONMENT";

	public enum PROPERTYENV {
		DEV, PROD, NONE
	}
	private static final Logger logger = Logger.getLogger(B2BProxyProperties.class);

	/**
	 * Only PROD selects the prod file; DEV and NONE both fall through to the dev file, so an
	 * unreadable landscape file still yields dev settings.
	 */
	private static String getFilePath(PROPERTYENV penv) {
		if (penv == PROPERTYENV.PROD) {
			return B2BPROXYPRODPROPERTIES;
		} else {
			return B2BPROXYDEVPROPERTIES;
		}
	}

	/**
	 * The value is upper-cased before the enum lookup, so "prod" or "Prod" both give PROD. Only an
	 * IOException while opening or reading the file is turned into NONE, and the stream is closed
	 * in finally either way.
	 */
	public static PROPERTYENV getEnvironment() {
		Properties _Config = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(B2BPROXYLANDSCAPEPROPERTIES);
			_Config.load(fis);
			String penv = _Config.getProperty(B2B_ENVIRONMENT);
			return PROPERTYENV.valueOf(penv.toUpperCase());

		} catch (IOException ex) {
                        System.out.println(ex);
			logger.error("Exception in loading landscape properties file "+ex.getMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
					logger.debug(ex);
				}
			}
		}
		return PROPERTYENV.NONE;
	}

	/**
	 * Returns null both when the key is absent and when the file can't be read, so callers can't
	 * tell the two cases apart.
	 */
	private static String getPropertyInternal(String property, String filePath) {
		Properties _Config = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
			_Config.load(fis);
			return _Config.getProperty(property);

		} catch (IOException ex) {
                        System.out.println(ex);
			logger.debug("Exception in loading properties file "+ex.getMessage());
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
					logger.debug(ex);
				}
			}
		}

	}

	public static String getProperty(String property) {
		String fileLoadPath = getFilePath(getEnvironment());
		return getPropertyInternal(property, fileLoadPath);
	}
}
