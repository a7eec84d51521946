/*
 * Starts the stand-ins, in stubs/, on this machine: one HTTP server on 127.0.0.1 answers the app's
 * back end (Backend) for any Host, and the AMap web service's reverse geocoding
 * (POST /v3/geocode/regeo, from the nearest place of backend-data.json) and its key check
 * (/v3/iasdkauth, a licence check: always refused), and the users' avatar images (GET /avatar/…,
 * from the data folder). The app's back end and the map SDK's https://restapi.amap.com are reached
 * over HTTPS, so a small HTTPS proxy answers CONNECT, ends TLS with the self-signed certificate that
 * the build makes for their hosts (-Dstub.keystore) and hands the decrypted HTTP to the same server.
 * The back end takes no call in cleartext: a plain-HTTP call of it is answered 403. Every request's
 * URI goes to ACCESS_LOG, as a server's access log keeps it. A service named in ERROR_PAGES answers
 * with an HTML error page and that HTTP status instead. The JVM's http(s).proxyHost / proxyPort settings
 * point the app's own URLs at them.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StandIns {

    public static final Backend BACKEND = new Backend();
    private static HttpServer server;
    private static ServerSocket tunnel;

    /** Starts both servers once, points the proxy settings at them and resets the back end. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            BACKEND.reset();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StandIns::handle);
            server.setExecutor(Executors.newCachedThreadPool(daemon()));
            server.start();
            tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers(), null, null);
            Thread accept = new Thread(() -> acceptTunnels(tls));
            accept.setDaemon(true);
            accept.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    /** Services that answer with an HTML error page, and the HTTP status of that page. */
    public static final Map<String, Integer> ERROR_PAGES = new ConcurrentHashMap<>();

    /** The URI of every request, in the order they came. */
    public static final List<String> ACCESS_LOG = Collections.synchronizedList(new ArrayList<>());

    /** Requests being answered now. */
    public static final AtomicInteger ANSWERING = new AtomicInteger();

    private static void handle(HttpExchange exchange) throws IOException {
        ANSWERING.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            ANSWERING.decrementAndGet();
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ACCESS_LOG.add(exchange.getRequestURI().toString());
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        InputStream image = path.startsWith("/avatar/") ? StandIns.class.getResourceAsStream(path) : null;
        String answer;
        if (image != null) {
            try (image) {
                send(exchange, 200, "image/png", image.readAllBytes());
            }
            return;
        } else if (path.startsWith("/DdxcApi/Public/Ddxc")) {
            Integer error = "http".equals(exchange.getRequestURI().getScheme()) ? Integer.valueOf(403) : ERROR_PAGES.get(params.get("service"));
            if (error != null) {
                send(exchange, error, "text/html", ("<html><body>Error " + error + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer = BACKEND.call(params.get("service"), params, files);
        } else if (path.equals("/v3/geocode/regeo")) {
            answer = regeo(params.get("location"), params.get("radius"));
        } else if (path.equals("/v3/iasdkauth")) {
            answer = "{\"status\":\"0\",\"info\":\"INVALID_USER_KEY\",\"infocode\":\"10001\"}";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, 200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * Reverse geocoding: the place of the data table nearest to location=<lng>,<lat>; its point of
     * interest is listed only when it lies within radius metres.
     */
    static String regeo(String location, String radius) {
        String[] point = location == null ? new String[0] : location.split(",");
        if (point.length != 2) {
            return "{\"status\":\"0\",\"info\":\"INVALID_PARAMS\",\"infocode\":\"20000\"}";
        }
        double lng = Double.parseDouble(point[0]);
        double lat = Double.parseDouble(point[1]);
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        JSONArray places = BACKEND.data.getJSONArray("places");
        for (int i = 0; i < places.size(); i++) {
            JSONObject place = places.getJSONObject(i);
            double d = Math.pow(place.getDoubleValue("lng") - lng, 2) + Math.pow(place.getDoubleValue("lat") - lat, 2);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        JSONObject streetNumber = new JSONObject();
        streetNumber.put("street", nearest.getString("street"));
        streetNumber.put("number", nearest.getString("number"));
        JSONObject component = new JSONObject();
        for (String key : new String[]{"province", "city", "citycode", "district", "township"}) {
            component.put(key, nearest.get(key));
        }
        component.put("streetNumber", streetNumber);
        JSONObject poi = new JSONObject();
        poi.put("id", "P" + places.indexOf(nearest));
        poi.put("name", nearest.getString("poi"));
        poi.put("location", nearest.getString("lng") + "," + nearest.getString("lat"));
        double metres = Math.sqrt(best) * 111000;
        poi.put("distance", String.valueOf((int) metres));
        JSONObject regeocode = new JSONObject();
        regeocode.put("formatted_address", nearest.getString("formatted_address"));
        regeocode.put("addressComponent", component);
        boolean near = radius == null || metres <= Double.parseDouble(radius);
        regeocode.put("pois", near ? new JSONArray(List.of(poi)) : new JSONArray());
        JSONObject answer = new JSONObject();
        answer.put("status", "1");
        answer.put("info", "OK");
        answer.put("infocode", "10000");
        answer.put("regeocode", regeocode);
        return JSON.toJSONString(answer);
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Splits a multipart/form-data body into its fields and its files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4, part.length() - 2);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            if (headers.contains("filename=\"")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static javax.net.ssl.KeyManager[] keyManagers() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            store.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, "stubpass".toCharArray());
        return factory.getKeyManagers();
    }

    /** The HTTPS proxy: answers CONNECT, ends TLS and pipes the plain HTTP to the server. */
    private static void acceptTunnels(SSLContext tls) {
        while (true) {
            try {
                Socket client = tunnel.accept();
                Executors.newSingleThreadExecutor(daemon()).execute(() -> {
                    try {
                        InputStream in = client.getInputStream();
                        ByteArrayOutputStream head = new ByteArrayOutputStream();
                        while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                            int b = in.read();
                            if (b < 0) {
                                client.close();
                                return;
                            }
                            head.write(b);
                        }
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                        client.getOutputStream().flush();
                        SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
                        secure.setUseClientMode(false);
                        Socket plain = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
                        pipe(plain.getInputStream(), secure.getOutputStream(), secure);
                        pipe(secure.getInputStream(), plain.getOutputStream(), plain);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket closeAfter) {
        Thread copy = new Thread(() -> {
            try {
                from.transferTo(to);
            } catch (IOException ignored) {
                // the other side closed
            } finally {
                try {
                    closeAfter.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        });
        copy.setDaemon(true);
        copy.start();
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        };
    }
}
