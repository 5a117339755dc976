/*
 * STAND-IN for the persistence server that the library's proxy calls at
 * https://HOST:PORT/ReconextB2BStubDAO/api/<resource>. It is not the real server: it keeps its
 * records in memory as the library's model classes, loads categories, survey questions, retailer
 * links (and, if given, retailers and shoppers) from a JSON data file, and answers each resource,
 * method and parameter that the daoimpl classes send, with AES-encrypted B2BServiceResponse JSON.
 */
package com.obnoro.b2b.stub;

import com.obnoro.b2b.common.JSONHandler;
import com.obnoro.b2b.common.security.ObnoroB2BAESStore;
import com.obnoro.b2b.model.BodySurveyQuestion;
import com.obnoro.b2b.model.PDASurveyQuestion;
import com.obnoro.b2b.model.ProductCategory;
import com.obnoro.b2b.model.Retailer;
import com.obnoro.b2b.model.Shopper;
import com.obnoro.b2b.model.ShopperBodySurveyPreference;
import com.obnoro.b2b.model.ShopperCategoryPreference;
import com.obnoro.b2b.model.ShopperDemographicInfo;
import com.obnoro.b2b.model.ShopperProfile;
import com.obnoro.b2b.model.ShopperRetailer;
import com.obnoro.b2b.model.ShopperToken;
import com.obnoro.b2b.proxy.common.B2BProxyProperties;
import com.obnoro.b2b.vo.B2BServiceRequest;
import com.obnoro.b2b.vo.B2BServiceResponse;
import com.obnoro.b2b.vo.B2BServiceResponseHelper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

public class PersistenceStubServer implements HttpHandler {

    private static final String CONTEXT = "/ReconextB2BStubDAO/api/";
    /** Made by config/setup.sh: the stand-in's key pair, and the client's certificate it trusts. */
    private static final String KEYSTORE = "/reconextb2b/config/reconextb2bstub.jks";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    /** What the data file holds. */
    public static class Data {
        public Retailer[] retailers = {};
        public Shopper[] shoppers = {};
        public ShopperRetailer[] shopperRetailers = {};
        public ProductCategory[] categories = {};
        public PDASurveyQuestion[] pdaSurvey = {};
        public BodySurveyQuestion[] bodySurvey = {};
    }

    private final JSONHandler json = new JSONHandler(true);
    private final Data data;
    private final TreeMap<Integer, Retailer> retailers = new TreeMap<Integer, Retailer>();
    private final TreeMap<Integer, Shopper> shoppers = new TreeMap<Integer, Shopper>();
    private final Map<String, ShopperToken> tokens = new HashMap<String, ShopperToken>();
    private final Map<String, ShopperProfile> profiles = new HashMap<String, ShopperProfile>();

    public PersistenceStubServer(String dataFile) throws IOException {
        data = json.getFrom(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), Data.class);
        for (Retailer retailer : data.retailers) {
            retailers.put(retailer.getRetailerId(), retailer);
        }
        for (Shopper shopper : data.shoppers) {
            shoppers.put(shopper.getShopperId(), shopper);
        }
    }

    /** Serves the data file's records over HTTPS on the port that the proxy settings name. */
    public static HttpsServer start(String dataFile) throws Exception {
        KeyStore keystore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keystore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keystore, KEYSTORE_PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keystore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        int port = Integer.parseInt(B2BProxyProperties.getProperty("RECONEXTB2B_SERVER_PORT"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters sslParams = getSSLContext().getDefaultSSLParameters();
                sslParams.setNeedClientAuth(true);
                params.setSSLParameters(sslParams);
            }
        });
        server.createContext(CONTEXT, new PersistenceStubServer(dataFile));
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        HttpsServer server = start(args[0]);
        System.out.println("Persistence stand-in serving " + args[0] + " at https://localhost:"
                + server.getAddress().getPort() + CONTEXT);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        B2BServiceResponse response;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
            int slash = path.indexOf('/');
            B2BServiceRequest request = new B2BServiceRequest().populateFrom(exchange.getRequestMethod(),
                    slash < 0 ? path : path.substring(0, slash),
                    slash < 0 ? null : path.substring(slash + 1),
                    queryParams(exchange.getRequestURI().getRawQuery()),
                    body.isEmpty() ? body : ObnoroB2BAESStore.decryptAESDataWithInSecureKey(body));
            response = answer(request);
        } catch (Exception ex) {
            response = B2BServiceResponseHelper.fail(ex.toString());
        }
        try {
            byte[] out = ObnoroB2BAESStore.encryptAESDataWithInSecureKey(json.asString(response))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ex) {
            exchange.sendResponseHeaders(500, -1);
        }
    }

    private static Map<String, String[]> queryParams(String rawQuery) {
        Map<String, String[]> params = new HashMap<String, String[]>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                // a key given more than once keeps each of its values, in order
                params.merge(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        new String[] {keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8)},
                        (values, value) -> Stream.concat(Arrays.stream(values), Arrays.stream(value)).toArray(String[]::new));
            }
        }
        return params;
    }

    private B2BServiceResponse answer(B2BServiceRequest request) throws IOException {
        String resource = request.getHttpResource();
        boolean get = request.getHttpMethod() == B2BServiceRequest.HTTPMethodType.GET;
        boolean list = "list".equals(request.getHttpurlSuffix());
        switch (resource) {
            case "retailer":
                if (get) {
                    return list ? B2BServiceResponseHelper.ok(retailers.values()) : find(retailers.values(), "retailer",
                            r -> matches(request, "id", r.getRetailerId())
                                    || matches(request, "companyname", r.getRetailerName())
                                    || matches(request, "apikey", r.getApiKey()) && matches(request, "secretkey", r.getSecretKey()));
                }
                Retailer retailer = json.getFrom(request.getRequestJson(), Retailer.class);
                if (retailer.getRetailerId() == 0 && request.getHttpMethod() == B2BServiceRequest.HTTPMethodType.POST) {
                    retailer.setRetailerId(retailers.isEmpty() ? 1 : retailers.lastKey() + 1);
                }
                return write(request, retailers, retailer.getRetailerId(), retailer);
            case "shopper":
                if (get) {
                    return list ? B2BServiceResponseHelper.ok(shoppers.values()) : find(shoppers.values(), "shopper",
                            s -> matches(request, "id", s.getShopperId())
                                    || matches(request, "username", s.getLoginName())
                                    || matches(request, "email", s.getEmail())
                                    || Arrays.stream(data.shopperRetailers).anyMatch(link -> link.getShopperId() == s.getShopperId()
                                            && matches(request, "token", link.getShopperToken())
                                            && matches(request, "retailer", link.getRetailerId())));
                }
                Shopper shopper = json.getFrom(request.getRequestJson(), Shopper.class);
                if (shopper.getShopperId() == 0 && request.getHttpMethod() == B2BServiceRequest.HTTPMethodType.POST) {
                    shopper.setShopperId(shoppers.isEmpty() ? 1 : shoppers.lastKey() + 1);
                }
                return write(request, shoppers, shopper.getShopperId(), shopper);
            case "shoppertoken":
                if (get) {
                    return found(tokens.get(request.getParameter("shopperid") + "/" + request.getParameter("tokentype")), "shopper token");
                }
                ShopperToken token = json.getFrom(request.getRequestJson(), ShopperToken.class);
                return write(request, tokens, token.getShopperId() + "/" + token.getTokenType(), token);
            case "category":
                if (!get) {
                    return B2BServiceResponseHelper.invalidHttpMethodResponse();
                }
                return list ? B2BServiceResponseHelper.ok(data.categories)
                        : find(Arrays.asList(data.categories), "category", c -> matches(request, "name", c.getName()));
            case "pdasurvey":
                if (!get) {
                    return B2BServiceResponseHelper.invalidHttpMethodResponse();
                }
                return B2BServiceResponseHelper.ok(Arrays.stream(data.pdaSurvey).filter(q -> matches(request, "retailer", q.getRetailerId())
                        && matches(request, "name", q.getProductCategory())).toArray());
            case "bodysurvey":
                return get ? B2BServiceResponseHelper.ok(data.bodySurvey) : B2BServiceResponseHelper.invalidHttpMethodResponse();
            case "shopperprofile":
                return shopperProfile(request);
            default:
                return B2BServiceResponseHelper.invalidResourceResponse(resource);
        }
    }

    /** A survey profile part, read or written for the shopper that the parameter names. */
    private B2BServiceResponse shopperProfile(B2BServiceRequest request) throws IOException {
        String shopper = request.getParameter("shopper");
        String part = String.valueOf(request.getHttpurlSuffix());
        ShopperProfile profile = profiles.get(shopper);
        switch (request.getHttpMethod()) {
            case GET:
                if (profile == null) {
                    return B2BServiceResponseHelper.fail("No survey profile for the shopper " + shopper, 404);
                }
                List<ShopperCategoryPreference> pdaSurvey = profile.getPdasurvey() == null
                        ? new ArrayList<ShopperCategoryPreference>() : Arrays.asList(profile.getPdasurvey());
                switch (part) {
                    case "all":
                        return B2BServiceResponseHelper.ok(pdaSurvey);
                    case "category":
                        return find(pdaSurvey, "category preference", p -> matches(request, "category", p.getCategory()));
                    case "bodystyle":
                        return found(profile.getBodySurvey(), "body style preference");
                    case "bodyinfo":
                        return found(profile.getBodyinfo(), "demographic info");
                    default:
                        return B2BServiceResponseHelper.invalidUrlSuffixnResponse();
                }
            case POST:
                if (shopper == null) {
                    return B2BServiceResponseHelper.invalidRequestResponse("No shopper in the survey profile request");
                }
                if (profile == null) {
                    profile = new ShopperProfile();
                    profile.setShopperId(shopper);
                }
                switch (part) {
                    case "category":
                        ShopperCategoryPreference preference = json.getFrom(request.getRequestJson(), ShopperCategoryPreference.class);
                        List<ShopperCategoryPreference> preferences = new ArrayList<ShopperCategoryPreference>();
                        if (profile.getPdasurvey() != null) {
                            preferences.addAll(Arrays.asList(profile.getPdasurvey()));
                        }
                        preferences.removeIf(p -> p.getCategory().equals(preference.getCategory()));
                        preferences.add(preference);
                        profile.setPdasurvey(preferences.toArray(new ShopperCategoryPreference[0]));
                        break;
                    case "bodystyle":
                        profile.setBodySurvey(json.getFrom(request.getRequestJson(), ShopperBodySurveyPreference.class));
                        break;
                    case "bodyinfo":
                        profile.setBodyinfo(json.getFrom(request.getRequestJson(), ShopperDemographicInfo.class));
                        break;
                    default:
                        return B2BServiceResponseHelper.invalidUrlSuffixnResponse();
                }
                profile.setLastUpdated(System.currentTimeMillis());
                profiles.put(shopper, profile);
                return B2BServiceResponseHelper.ok(json.asString(profile), "survey profile of the shopper " + shopper + " is updated");
            default:
                return B2BServiceResponseHelper.invalidHttpMethodResponse();
        }
    }

    /** POST adds a record under a key not yet taken, PUT replaces and DELETE removes one that is there. */
    private <K, T> B2BServiceResponse write(B2BServiceRequest request, Map<K, T> store, K key, T record) throws IOException {
        String what = request.getHttpResource() + " " + key;
        switch (request.getHttpMethod()) {
            case POST:
                if (store.containsKey(key)) {
                    return B2BServiceResponseHelper.fail(what + " already exists", 409);
                }
                store.put(key, record);
                return B2BServiceResponseHelper.ok(json.asString(record), what + " is created");
            case PUT:
                if (!store.containsKey(key)) {
                    return B2BServiceResponseHelper.fail(what + " is not found", 404);
                }
                store.put(key, record);
                return B2BServiceResponseHelper.ok(json.asString(record), what + " is updated");
            case DELETE:
                if (store.remove(key) == null) {
                    return B2BServiceResponseHelper.fail(what + " is not found", 404);
                }
                return B2BServiceResponseHelper.ok(json.asString(record), what + " is deleted");
            default:
                return B2BServiceResponseHelper.invalidHttpMethodResponse();
        }
    }

    private static <T> B2BServiceResponse find(Collection<T> records, String what, Predicate<T> match) {
        return found(records.stream().filter(match).findFirst().orElse(null), what);
    }

    private static B2BServiceResponse found(Object record, String what) {
        return record == null ? B2BServiceResponseHelper.fail("No " + what + " is found", 404) : B2BServiceResponseHelper.ok(record);
    }

    private static boolean matches(B2BServiceRequest request, String param, Object value) {
        String wanted = request.getParameter(param);
        return wanted != null && value != null && wanted.equals(value.toString());
    }
}
