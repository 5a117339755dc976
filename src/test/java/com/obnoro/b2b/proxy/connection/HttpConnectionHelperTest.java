/*
 * Each test drives one real TLS handshake over a loopback socket. handshake opens a server socket
 * on a free port, accepts on a pool thread and connects from the test thread, so both ends must
 * finish within ten seconds. The first test checks the helper's server factory against a client
 * that trusts only the client keystore. The second checks that a context returned by
 * TLSContext.instance uses the managers it is later initialised with.
 */
package com.obnoro.b2b.proxy.connection;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.KeyStore;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;

/**
 * TLS handshakes through the helper's socket factories, with the keystores that config/setup.sh
 * makes.
 */
public class HttpConnectionHelperTest {

    /**
     * The password of both keystores these tests load.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    @Test
    public void theServerSocketFactoryPresentsTheKeystoresCertificate() throws Exception {
        SSLContext client = SSLContext.getInstance("TLS");
        // No key managers, so the client offers no certificate; the handshake then passes only if
        // the server factory does not demand one. The client trusts only the client keystore's
        // certificates.
        client.init(null, trustManagerFactory("/reconextb2b/config/reconextb2bclient.jks").getTrustManagers(), null);
        handshake(new HttpConnectionHelper.TLSServerSocketFactory(), client.getSocketFactory());
    }

    @Test
    public void aTLSContextUsesTheManagersItIsGiven() throws Exception {
        String keystore = "/reconextb2b/config/reconextb2bstub.jks";
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        // The same keystore gives both the key managers and the trust managers, so each end trusts
        // the certificate the other presents.
        kmf.init(loadKeystore(keystore), PASSWORD);
        // instance is given a fresh TLS context, and the test initialises the returned context
        // itself, so the handshake checks that those managers are the ones used.
        SSLContext context = HttpConnectionHelper.TLSContext.instance(SSLContext.getInstance("TLS"));
        context.init(kmf.getKeyManagers(), trustManagerFactory(keystore).getTrustManagers(), null);
        handshake(context.getServerSocketFactory(), context.getSocketFactory());
    }

    private static KeyStore loadKeystore(String path) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, PASSWORD);
        }
        return ks;
    }

    private static TrustManagerFactory trustManagerFactory(String path) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(loadKeystore(path));
        return tmf;
    }

    /** Accepts one connection and completes the handshake on both ends; throws if either end fails. */
    private static void handshake(SSLServerSocketFactory serverFactory, SSLSocketFactory clientFactory) throws Exception {
        // Port 0 lets the system pick a free port, which the client reads back with getLocalPort.
        try (SSLServerSocket server = (SSLServerSocket) serverFactory.createServerSocket(0)) {
            // Accepting runs on another thread because the accept and the client's connect must
            // both be in progress for the handshake to finish.
            CompletableFuture<Void> accepted = CompletableFuture.runAsync(() -> {
                try (SSLSocket socket = (SSLSocket) server.accept()) {
                    socket.startHandshake();
                } catch (IOException ex) {
                    // Wrapped unchecked because a runAsync Runnable cannot throw IOException; get
                    // below rethrows it inside an ExecutionException.
                    throw new UncheckedIOException(ex);
                }
            });
            try (SSLSocket socket = (SSLSocket) clientFactory.createSocket("localhost", server.getLocalPort())) {
                socket.startHandshake();
            }
            // Waits up to ten seconds for the server end; a TimeoutException fails the test if
            // that end never finishes.
            accepted.get(10, TimeUnit.SECONDS);
        }
    }
}
