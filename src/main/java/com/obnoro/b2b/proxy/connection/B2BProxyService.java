/*
 * Sends a B2BServiceRequest to the remote B2B server over HTTPS and turns the reply into a
 * B2BServiceResponse. executeInternal checks the request and picks a handler by HTTP method. Each
 * handler gets a configured connection from getAdminServiceConnecion, which joins the base URL
 * from the proxy properties, the resource, an optional suffix and the encoded query string. PUT,
 * POST and DELETE send the request JSON encrypted with ObnoroB2BAESStore, and every handler
 * decrypts a 200 body before parsing it with the shared JSONHandler. Other status codes and
 * exceptions come back as failure responses rather than being thrown.
 */
package com.obnoro.b2b.proxy.connection;

import com.obnoro.b2b.common.JSONHandler;
import com.obnoro.b2b.common.security.ObnoroB2BAESStore;
import com.obnoro.b2b.proxy.common.B2BProxyProperties;
import com.obnoro.b2b.vo.B2BServiceRequest;
import com.obnoro.b2b.vo.B2BServiceResponse;
import com.obnoro.b2b.vo.B2BServiceResponseHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class provides to carry out the admin operation in persistence related
 * data to remote admin server.
 *
 */
public class B2BProxyService {

    private Logger logger = Logger.getLogger(B2BProxyService.class);
    /**
     * Shared by the three handlers to parse the decrypted response body into a B2BServiceResponse.
     */
    protected JSONHandler json = new JSONHandler(true);

    public B2BProxyService() {
    }
    /**
     * Returns a failure response instead of throwing for a null request or a null or empty
     * resource. These checks run before the method switch, so no connection is attempted for such
     * requests. PUT and POST fall through to the same handler, and any other method value gets the
     * invalid-method response.
     */
    public B2BServiceResponse executeInternal(B2BServiceRequest request) {

        if (request == null) {
            logger.error("Invalid obnoro B2B proxy  request");
            return B2BServiceResponseHelper.invalidRRAdminResponse();
        }

        if (request.getHttpResource() == null || request.getHttpResource().isEmpty()) {
            logger.error("Invalid REST resource specified in the admin service request");
            return B2BServiceResponseHelper.invalidResourceResponse(request.getHttpResource());
        }
        logger.info("Start requesting the remote obnoro b2b service");
        switch (request.getHttpMethod()) {
            case GET:
                return processGetRequest(request);
            case PUT:
            case POST:
                return processPutorPostRequest(request);
            case DELETE:
                return processDeleteRequest(request);
            default:
                return B2BServiceResponseHelper.invalidHttpMethodResponse();
        }

    }

    protected String getAdminServiceBaseUrl() {
        String rrhost = B2BProxyProperties.getProperty("RECONEXTB2B_SERVER_HOST");
        String rrhostPort = B2BProxyProperties.getProperty("RECONEXTB2B_SERVER_PORT");
        // TODO currently hard coded for https scheme
        return "https://" + rrhost + ":" + rrhostPort + "/ReconextB2BStubDAO/api/";
    }
    /**
     * Lines are appended with no separator, so a body split over several lines reaches the
     * decryptor as one joined string. Bytes are decoded with the platform default charset. On a
     * read error the text gathered so far is returned, possibly empty, rather than failing.
     */
    protected String readResponseData(InputStream is) {
        logger.info("going to read response body");
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            is.close();
            
        } catch (IOException ex) {
            logger.error("error in getting reading response data : ", ex);
        }

        return sb.toString();
    }

    /**
     * Builds the full URL and a connection that is set up but not yet opened; callers decide on
     * output and call connect themselves. For example, resource orders, suffix /42 and params
     * {a:[x,y]} give base + orders/42?a=x&a=y, with the pair order following the map's iteration
     * order.
     */
    private HttpURLConnection getAdminServiceConnecion(B2BServiceRequest request) throws ProtocolException, NoSuchAlgorithmException, KeyManagementException, IOException {
        logger.info("get the connection object for plaing obnoro b2b service request");
        String url = getAdminServiceBaseUrl() + request.getHttpResource();
        logger.info("debuging - url " + url);
        if (request.getHttpurlSuffix() != null && !request.getHttpurlSuffix().isEmpty()) {
            String urlSuffix = request.getHttpurlSuffix();
            // One leading slash is removed so that the '/' added below doesn't double it; the trim
            // only happens in this branch.
            if (urlSuffix != null && urlSuffix.charAt(0) == '/') {
                urlSuffix = urlSuffix.substring(1).trim();
            }
            url = url + "/" + urlSuffix;
        }
        logger.info("form the query parametr list for the request");
        StringBuffer buf = new StringBuffer();
        Map<String, String[]> params = request.getRequestParams();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String[]> entry : params.entrySet()) {
                String key = entry.getKey();
                String value[] = entry.getValue();
                // Each value is sent as its own key=value pair, and an empty array as the key with an
                // empty value. Keys and values are URL-encoded.
                for (String valueString : value.length == 0 ? new String[] {""} : value) {
                    // The first pair starts the query string with '?' and every later pair is
                    // joined with '&'.
                    buf.append(buf.length() == 0 ? "?" : "&");
                    // String.valueOf turns a null array element into the text null rather than
                    // failing.
                    buf.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(valueString), "UTF-8"));
                }
            }
        }
        url += buf.toString();
        logger.info("requested url : " + url);
        
        HttpURLConnection urlConn = HttpConnectionHelper.getConnection(url, 8000, 8000);

        // request method
        B2BServiceRequest.HTTPMethodType httpMethod = request.getHttpMethod();
        urlConn.setDoInput(true);
        // The enum constant's name is used as the HTTP verb, so the GET, PUT, POST and DELETE
        // constants must match the verb spelling.
        urlConn.setRequestMethod(httpMethod.toString());
        // A JSON content type is sent on every request, including the encrypted bodies written by
        // the PUT, POST and DELETE handlers.
        urlConn.addRequestProperty("Content-Type", "application/json");
        urlConn.setUseCaches(false);

        return urlConn;
    }
    
    /**
     * GET sends no body. A 200 reply is read, decrypted and parsed, and any other code yields a
     * failure carrying the server's status message and code. Every exception falls through to the
     * generic failure at the end.
     */
    private B2BServiceResponse processGetRequest(B2BServiceRequest request) {
        
        HttpURLConnection conn = null;
        try {
            logger.debug("Start placing GET request to obnoro b2b server");
            conn = getAdminServiceConnecion(request);

            conn.connect();
            int respCode = conn.getResponseCode();
            logger.info("response code for obnoro b2b service request is {}" + respCode);
            if (respCode == 200) {
                // The try-with-resources closes the stream here as well, after readResponseData
                // has already closed it; closing a closed stream has no effect.
                try (BufferedInputStream is = new BufferedInputStream(conn.getInputStream())) {
                    String respjson = readResponseData(is);
                    String decryptedResponse = ObnoroB2BAESStore.decryptAESDataWithInSecureKey(respjson);
                    return this.json.getFrom(decryptedResponse, B2BServiceResponse.class);
                }
            } else {
                logger.info("Some error with http url connection" + respCode);
                return B2BServiceResponseHelper.fail(conn.getResponseMessage(), respCode);
            }

        } catch (MalformedURLException ex) {
            logger.error("Error in processing the obnoro b2b service get request " + ex.getMessage());
            logger.error(ex);
        } catch (NoSuchAlgorithmException | KeyManagementException | IOException e) {
            logger.error("Error in processing the obnoro b2b service get request  : " + e.getMessage());
            logger.error(e);
        } catch (Exception e) {
            logger.error("Exception in processing the obnoro b2b service get request  : ", e);
        }
        return B2BServiceResponseHelper.fail("Unknown error occured");
    }
    
    /**
     * Serves both PUT and POST. setDoOutput has to be set before getOutputStream is requested,
     * otherwise HttpURLConnection refuses to hand out an output stream.
     */
    private B2BServiceResponse processPutorPostRequest(B2BServiceRequest request) {
        
        HttpURLConnection conn = null;
        try {
            logger.debug("Start placing PUT/POST request to obnoro b2b server");
            conn = getAdminServiceConnecion(request);
            conn.setDoOutput(true);
            
            logger.debug("sending the encrypted payload to the server");
            
            // The body is written only when request JSON is present; with none, the request goes
            // out with no body.
            if (request.getRequestJson() != null && !request.getRequestJson().isEmpty()) {
                
                String encryptedJson = ObnoroB2BAESStore.encryptAESDataWithInSecureKey(request.getRequestJson());
                logger.debug("prinitng encrypted json " + encryptedJson + " " + request.getHttpResource());
                try {
                    // A failure while writing is only logged, so the code still goes on to read a
                    // status code, and that code decides the returned response.
                    try (BufferedOutputStream bos = new BufferedOutputStream(conn.getOutputStream())) {
                        // getBytes uses the platform default charset for the encrypted text.
                        bos.write(encryptedJson.getBytes());
                        bos.flush();
                    }
                } catch (Exception e) {
                    logger.error("bos eror " + e + " " + request.getHttpResource());
                }
            }
            logger.debug("connecting with server " + request.getHttpResource());
            // If getOutputStream was called, the connection is already open and this call has no
            // effect; without a body, this call is what opens it.
            conn.connect();
            
            int respCode = conn.getResponseCode();
            logger.info("response code for obnoro b2b service request {}" + respCode);
            if (respCode == 200) {
                try (BufferedInputStream is = new BufferedInputStream(conn.getInputStream())) {
                    String respjson = readResponseData(is);
                    
                    String decryptedResponse = ObnoroB2BAESStore.decryptAESDataWithInSecureKey(respjson);
                    
                    return this.json.getFrom(decryptedResponse, B2BServiceResponse.class);
                    
                }
            } else {
                logger.info("Some error with http url connection {}" + respCode);
                return B2BServiceResponseHelper.fail(conn.getResponseMessage(), respCode);
            }
            
        } catch (MalformedURLException ex) {
            logger.error("Error in processing the obnoro b2b service put or post request MalformedURLException " + ex.getMessage() + " " + request.getHttpResource());
            logger.error(ex);
        } catch (NoSuchAlgorithmException | KeyManagementException | IOException e) {
            logger.error("Error in processing the obnoro b2b service  put or post request  NoSuchAlgorithmException : " + e.getMessage() + " " + request.getHttpResource());
            logger.error(e);
        } catch (Exception ex) {
            logger.error("Error in processing the obnoro b2b service  put or post request   ex : " + ex.getMessage() + " " + request.getHttpResource());
        }
        return B2BServiceResponseHelper.fail("Unknown error occured");
    }
    
    /**
     * DELETE follows the same steps as PUT and POST, including sending an encrypted body when
     * request JSON is present.
     */
    private B2BServiceResponse processDeleteRequest(B2BServiceRequest request) {
        
        HttpURLConnection conn = null;
        try {
            logger.debug("Start placing DELETE request to obnoro b2b server");
            conn = getAdminServiceConnecion(request);
            conn.setDoOutput(true);
            
            logger.debug("sending the encrypted payload to the server");
            
            if (request.getRequestJson() != null && !request.getRequestJson().isEmpty()) {
                
                String encryptedJson = ObnoroB2BAESStore.encryptAESDataWithInSecureKey(request.getRequestJson());
                logger.debug("prinitng encrypted json " + encryptedJson + " " + request.getHttpResource());
                try {
                    try (BufferedOutputStream bos = new BufferedOutputStream(conn.getOutputStream())) {
                        bos.write(encryptedJson.getBytes());
                        bos.flush();
                    }
                } catch (Exception e) {
                    logger.error("bos eror " + e + " " + request.getHttpResource());
                }
            }
            logger.debug("connecting with server " + request.getHttpResource());
            conn.connect();

            int respCode = conn.getResponseCode();
            logger.info("response code for admin service request {}" + respCode);
            if (respCode == 200) {
                try (BufferedInputStream is = new BufferedInputStream(conn.getInputStream())) {
                    String respjson = readResponseData(is);

                    String decryptedResponse = ObnoroB2BAESStore.decryptAESDataWithInSecureKey(respjson);

                    return this.json.getFrom(decryptedResponse, B2BServiceResponse.class);

                }
            } else {
                logger.info("Some error with http url connection {}" + respCode);
                return B2BServiceResponseHelper.fail(conn.getResponseMessage(), respCode);
            }

        } catch (MalformedURLException ex) {
            logger.error("Error in processing the rradmin service delete request " + ex.getMessage());
        } catch (NoSuchAlgorithmException | KeyManagementException | IOException e) {
            logger.error("Error in processing the rradmin service delete request  : " + e.getMessage());
        } catch (Exception ex) {
            logger.error("Error in processing the obnoro b2b service DELETE request   ex : " + ex.getMessage() + " " + request.getHttpResource());
        }
        // Reached only after one of the catches above. Every exception collapses into this one
        // message, so the log is the only record of the cause.
        return B2BServiceResponseHelper.fail("Unknown error occured");
    }
    
}
