/*
 * Opens HTTP or HTTPS connections with given timeouts, and wraps JSSE socket factories and SSL
 * contexts so that each socket, server socket or engine they create has "SSLv3", "SSLv2" and
 * "SSLv1" dropped from its enabled protocols. For https, getConnection installs a new
 * TLSSocketFactory, which builds a TLS context from the keystore named in B2BProxyProperties and
 * checks the server's leaf certificate against a certificate stored in that keystore under a
 * configured alias. TLSServerSocketFactory loads the same keystore and uses it for both keys and
 * trust. TLSContext wraps an existing SSLContext so that the factories and engines it hands out
 * get the same protocol filtering.
 */
package com.obnoro.b2b.proxy.connection;

import com.obnoro.b2b.proxy.common.B2BProxyProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

public class HttpConnectionHelper {

	/**
	 * Shared by the outer class and all nested classes.
	 */
	private static final Logger logger = Logger.getLogger(HttpConnectionHelper.class);

	/**
	 * Returns null for any scheme other than http or https, with no timeouts set. URL parse errors
	 * surface as MalformedURLException. A keystore failure in TLSSocketFactory surfaces as an
	 * unchecked IllegalStateException, which this method does not catch.
	 */
	public static HttpURLConnection getConnection(String url, int connectTimeout, int readTimeout)
			throws MalformedURLException, NoSuchAlgorithmException, KeyManagementException, IOException {

		URL u = new URL(url);
		HttpURLConnection huc = null;

		// Process-wide JSSE debug property, set again on every call, so it affects all TLS use in
		// the JVM, not just this connection.
		System.setProperty("javax.net.debug", "ssl,handshake");

		switch (u.getProtocol()) {
			case "https":
				// The https URL handler returns an HttpsURLConnection, which is what makes this
				// cast hold.
				HttpsURLConnection httpsURLConnection = (HttpsURLConnection) u.openConnection();

				/*
				 * setup the socket factory
				 */
				httpsURLConnection.setSSLSocketFactory(new TLSSocketFactory());
				// A new TLSSocketFactory is built for every https connection, so the keystore is
				// read from disk each time.
				huc = httpsURLConnection;

				// Create a host name verifier that accepts no host the server certificate does not name
				HostnameVerifier serverHostVerifier = new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession session) {
						// The default verifier is looked up at verification time, so a default
						// installed later is the one that applies.
						return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
					}
				};

				// Install the host verifier
				httpsURLConnection.setHostnameVerifier(serverHostVerifier);

				break;
			case "http":
				huc = (HttpURLConnection) u.openConnection();
				break;
			// Unknown schemes leave huc null, so the timeout block below is skipped.
			default:
				break;
		}

		/*
		 * Set the timeout
		 */
		if (huc != null) {
			// Both values are milliseconds; 0 means wait without limit, and a negative value makes
			// HttpURLConnection throw IllegalArgumentException.
			huc.setConnectTimeout(connectTimeout);
			huc.setReadTimeout(readTimeout);
		}

		return huc;
	}

	/**
	 * This class uses the Factory Pattern to create SSLSocket to be able to remove unsupported protocols
	 *
	 */
	public static class TLSSocketFactory extends SSLSocketFactory {

		/**
		 * Delegate for every override below; set once by either constructor.
		 */
		private SSLSocketFactory sslSocketFactory = null;

		/**
		 * One generator shared by every instance, created when the class is initialised.
		 */
		private static SecureRandom secureRandom = null;

		static {

			secureRandom = new SecureRandom();
		}

		/**
		 * Matched by exact name, so entries such as "SSLv2Hello" are not removed.
		 */
		String[] NOTsupportedProtocols = { "SSLv3", "SSLv2", "SSLv1" };

		/**
		 * Builds a TLS context whose key managers come from the client keystore and whose only
		 * trust manager is the anonymous one below, which replaces the JVM default truststore
		 * checks for server certificates.
		 */
		public TLSSocketFactory() {
			TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {

				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					// Runs during each handshake, before any pinned-certificate work.
					if (chain == null || chain.length == 0) {
						logger.error("null or zero-length certificate chain of server");
						throw new IllegalArgumentException("null or zero-length certificate chain");
					}

					if (authType == null || authType.length() == 0) {
						logger.error("null or zero-length authentication type");
						throw new IllegalArgumentException("null or zero-length authentication type");
					}

					X509Certificate serverCertificate = null;

					try {

						// The keystore is loaded again on every server check, so a replaced
						// keystore file takes effect on the next handshake.
						String clientKeystore = B2BProxyProperties.getProperty("RECONEXTB2B_CLIENT_KEYSTORE");
						String clientKeystorePassword = B2BProxyProperties.getProperty("RECONEXTB2B_CLIENT_KEYSTORE_PASSWORD");
						String serverAlias = B2BProxyProperties.getProperty("RECONEXTB2B_SERVER_ALIAS");
						KeyManagerFactory.getInstance("SunX509");
						KeyStore ks = KeyStore.getInstance("JKS");
						InputStream clientKeystoreStream = new FileInputStream(clientKeystore);
						ks.load(clientKeystoreStream, clientKeystorePassword.toCharArray());
						clientKeystoreStream.close();
						serverCertificate = (X509Certificate) ks.getCertificate(serverAlias);
					} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException ex) {
						throw new CertificateException("Certificate not trusted", ex);
					} catch (IOException ex) {
						throw new CertificateException("Certificate not trusted", ex);
					}

					logger.info("Verifying the servr certificate..");

					// The leaf passes if it equals the pinned certificate, or if its signature
					// verifies with the pinned certificate's public key, for example a leaf issued
					// by a pinned CA certificate. Only chain[0] is examined.
					if (!chain[0].equals(serverCertificate)) {
						try {
							chain[0].verify(serverCertificate.getPublicKey());
						} catch (Exception e) {
							throw new CertificateException("Certificate not trusted", e);
						}
					}

					try {
						logger.info("Verifying the expiry time of servr certificate..");
						// checkValidity compares against the current time and throws for a
						// certificate that is not yet valid as well as for an expired one; both
						// get the same message.
						chain[0].checkValidity();
					} catch (Exception e) {
						throw new CertificateException("Certificate not trusted. It has expired", e);
					}

					logger.info("Verification is successful.");

				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}
			} };

			try {

				/*
				 * The client certificate from the keystore is used for two way communication
				 */
				String clientKeystore = B2BProxyProperties.getProperty("RECONEXTB2B_CLIENT_KEYSTORE");
				// The same keystore supplies the key pair presented when the server asks for a
				// client certificate.
				String clientKeystorePassword = B2BProxyProperties.getProperty("RECONEXTB2B_CLIENT_KEYSTORE_PASSWORD");
				KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
				KeyStore ks = KeyStore.getInstance("JKS");
				InputStream clientKeystoreStream = new FileInputStream(clientKeystore);
				ks.load(clientKeystoreStream, clientKeystorePassword.toCharArray());
				clientKeystoreStream.close();
				// The key entries must use the same password as the keystore itself.
				kmf.init(ks, clientKeystorePassword.toCharArray());
				// The protocols this context enables are narrowed later, per socket, by
				// setProtocols.
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(kmf.getKeyManagers(), trustAllCerts, secureRandom);
				sslSocketFactory = sslContext.getSocketFactory();
			} catch (GeneralSecurityException | IOException ex) {
				// Any load or init failure leaves the object unusable, so construction fails
				// instead of returning a factory with a null delegate.
				throw new IllegalStateException("Client keystore could not be loaded : " + ex.getMessage(), ex);
			}
		}

		/** Removes the unsupported protocols from the sockets of the given factory. */
		TLSSocketFactory(SSLSocketFactory sslSocketFactory) {
			// Used by TLSContext to add protocol filtering to a factory that is already
			// configured; no keystore is read.
			this.sslSocketFactory = sslSocketFactory;
		}

		private SSLSocket setProtocols(SSLSocket socket) {
			// Copied into an ArrayList because the fixed-size list from Arrays.asList cannot
			// remove elements. Example: enabled {TLSv1.2, TLSv1.1, SSLv3} becomes {TLSv1.2,
			// TLSv1.1}.
			ArrayList<String> protocols = new ArrayList<String>(Arrays.asList(socket.getEnabledProtocols()));
			logger.debug("Enabled Protocols {} from a socket" + protocols);
			protocols.removeAll(Arrays.asList(NOTsupportedProtocols));
			logger.debug("Removed Protocols {} from a socket" + NOTsupportedProtocols);
			socket.setEnabledProtocols(protocols.toArray(new String[0]));

			return socket;
		}

		@Override
		public String[] getDefaultCipherSuites() {
			// Cipher suites pass through unfiltered; only protocols are narrowed.
			return sslSocketFactory.getDefaultCipherSuites();
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return sslSocketFactory.getSupportedCipherSuites();
		}

		@Override
		public Socket createSocket() throws IOException {
			// The socket is unconnected, so the narrowed protocol list is in place before any
			// handshake.
			SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket();
			return setProtocols(sslSocket);
		}

		@Override
		public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(host, port);
			return setProtocols(sslSocket);
		}

		@Override
		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(host, port, localHost, localPort);
			return setProtocols(sslSocket);
		}

		@Override
		public Socket createSocket(InetAddress host, int port) throws IOException {
			SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(host, port);
			return setProtocols(sslSocket);
		}

		@Override
		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
			SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(address, port, localAddress, localPort);
			return setProtocols(sslSocket);
		}

		@Override
		public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
			// Layers TLS over the existing socket s; autoClose decides whether closing the TLS
			// socket also closes s.
			SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(s, host, port, autoClose);
			return setProtocols(sslSocket);
		}
	}

	/*
	 * This TLSServerSocketFactory creates a SSLServerSocket to be able to remove unsupported protocols
	 */

	public static class TLSServerSocketFactory extends SSLServerSocketFactory {

		/**
		 * Delegate for every override below; set once by either constructor.
		 */
		private SSLServerSocketFactory sslServerSocketFactory = null;

		/**
		 * One generator shared by every instance, created when the class is initialised.
		 */
		private static SecureRandom secureRandom = null;

		static {

			secureRandom = new SecureRandom();
		}

		String[] NOTsupportedProtocols = { "SSLv3", "SSLv2", "SSLv1" };

		/**
		 * Uses the configured keystore for both the server key pair and the trust managers, so
		 * trust decisions rest on that keystore's certificates instead of the JVM default
		 * truststore.
		 */
		public TLSServerSocketFactory() {
			try {

				/*
				 * The key pair in the keystore is presented to the peers, and only the certificates in it are trusted
				 */
				String keystore = B2BProxyProperties.getProperty("RECONEXTB2B_CLIENT_KEYSTORE");
				char[] keystorePassword = B2BProxyProperties.getProperty("RECONEXTB2B_CLIENT_KEYSTORE_PASSWORD").toCharArray();
				KeyStore ks = KeyStore.getInstance("JKS");
				// try-with-resources closes the stream even when load throws.
				try (InputStream keystoreStream = new FileInputStream(keystore)) {
					ks.load(keystoreStream, keystorePassword);
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
				kmf.init(ks, keystorePassword);
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(ks);
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), secureRandom);
				sslServerSocketFactory = sslContext.getServerSocketFactory();
			} catch (GeneralSecurityException | IOException ex) {
				throw new IllegalStateException("Keystore could not be loaded : " + ex.getMessage(), ex);
			}
		}

		/** Removes the unsupported protocols from the server sockets of the given factory. */
		TLSServerSocketFactory(SSLServerSocketFactory sslServerSocketFactory) {
			// Used by TLSContext to add protocol filtering to a factory that is already
			// configured.
			this.sslServerSocketFactory = sslServerSocketFactory;
		}

		/**
		 * Same filtering as the client factory's setProtocols, applied before the server socket
		 * accepts any connection.
		 */
		private SSLServerSocket setProtocols(SSLServerSocket socket) {
			ArrayList<String> protocols = new ArrayList<String>(Arrays.asList(socket.getEnabledProtocols()));
			protocols.removeAll(Arrays.asList(NOTsupportedProtocols));
			logger.debug("Removed Protocols {} from a Server socket" + NOTsupportedProtocols);
			socket.setEnabledProtocols(protocols.toArray(new String[0]));

			return socket;
		}

		@Override
		public String[] getDefaultCipherSuites() {
			return sslServerSocketFactory.getDefaultCipherSuites();
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return sslServerSocketFactory.getSupportedCipherSuites();
		}

		@Override
		public ServerSocket createServerSocket() throws IOException {
			// Unbound server socket, so the protocols are set before it is bound or accepts
			// connections.
			SSLServerSocket sslServerSocket = (SSLServerSocket) sslServerSocketFactory.createServerSocket();
			return setProtocols(sslServerSocket);
		}

		@Override
		public ServerSocket createServerSocket(int port) throws IOException {
			SSLServerSocket sslServerSocket = (SSLServerSocket) sslServerSocketFactory.createServerSocket(port);
			return setProtocols(sslServerSocket);
		}

		@Override
		public ServerSocket createServerSocket(int port, int backlog) throws IOException {
			SSLServerSocket sslServerSocket = (SSLServerSocket) sslServerSocketFactory.createServerSocket(port, backlog);
			return setProtocols(sslServerSocket);
		}

		@Override
		public ServerSocket createServerSocket(int port, int backlog, InetAddress ifAddress) throws IOException {
			SSLServerSocket sslServerSocket = (SSLServerSocket) sslServerSocketFactory.createServerSocket(port, backlog, ifAddress);
			return setProtocols(sslServerSocket);
		}
	}

	/**
	 * SSLContext whose behaviour comes entirely from the SPI built in instance; the protected
	 * constructor keeps instance as the way to create one.
	 */
	public static class TLSContext extends SSLContext {

		/**
		 * Static, so shared by all wrapped contexts and read by the SPI's setProtocols.
		 */
		static String[] NOTsupportedProtocols = { "SSLv3", "SSLv2", "SSLv1" };

		protected TLSContext(SSLContextSpi contextSpi, Provider provider, String protocol) {
			super(contextSpi, provider, protocol);
		}

		/**
		 * Every SPI method delegates to around. Factories are wrapped freshly on each call and
		 * engines are filtered before being returned. init on the returned context initialises
		 * around itself, so the two share keys, trust and session caches.
		 */
		public static SSLContext instance(final SSLContext around) {
			SSLContextSpi newSpi = new SSLContextSpi() {
				// Same exact-name removal as the socket factories, applied to SSLEngine instances.
				private SSLEngine setProtocols(SSLEngine engine) {
					ArrayList<String> protocols = new ArrayList<String>(Arrays.asList(engine.getEnabledProtocols()));
					protocols.removeAll(Arrays.asList(NOTsupportedProtocols));
					engine.setEnabledProtocols(protocols.toArray(new String[0]));

					return engine;
				}

				@Override
				protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom sr) throws KeyManagementException {
					// around must be initialised, either here or beforehand, before its factories
					// or engines are used.
					around.init(km, tm, sr);
				}

				@Override
				protected SSLSocketFactory engineGetSocketFactory() {
					return new TLSSocketFactory(around.getSocketFactory());
				}

				@Override
				protected SSLServerSocketFactory engineGetServerSocketFactory() {
					return new TLSServerSocketFactory(around.getServerSocketFactory());
				}

				@Override
				protected SSLEngine engineCreateSSLEngine() {
					return setProtocols(around.createSSLEngine());
				}

				@Override
				protected SSLEngine engineCreateSSLEngine(String host, int port) {
					return setProtocols(around.createSSLEngine(host, port));
				}

				@Override
				protected SSLSessionContext engineGetServerSessionContext() {
					// Session caches come from around, so sessions are shared with anyone using
					// around directly.
					return around.getServerSessionContext();
				}

				@Override
				protected SSLSessionContext engineGetClientSessionContext() {
					return around.getClientSessionContext();
				}
			};

			// Provider and protocol are copied from around, so getProvider and getProtocol report
			// the wrapped context's values.
			return new TLSContext(newSpi, around.getProvider(), around.getProtocol());
		}
	}
}
