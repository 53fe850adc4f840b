/*
 * Stand-in for the login gate's sign-in server (the calls of com.sysabex.dssgate's DGApiService), under /dssgate/
 * on StubServers' port: context URLs, authorize, authorize result, app config, register, MC login result, logout,
 * and the web-login and Mobile Connect pages. Answers are computed from the request and stubs/server/data/gate.json
 * ("flow" picks what authorize answers; setFlow overrides it). Login tokens and remember-me secrets are random and
 * kept here; the backend stand-in checks tokens with isIssuedLoginToken (set as BackendServer.loginTokenCheck).
 */
package com.sysabex.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GateServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> SECRETS = new ConcurrentHashMap<>(); // remember-me secret -> device id
    private static final Set<String> WEB_DEVICES = ConcurrentHashMap.newKeySet(); // devices sent to the web login
    private static final Set<String> REGISTERED = ConcurrentHashMap.newKeySet(); // msisdns
    private static volatile String mcSession;
    private static volatile String flow;
    private static JsonNode data;

    private GateServer() {
    }

    public static void register(HttpServer server) throws IOException {
        data = JSON.readTree(new File("stubs/server/data/gate.json"));
        for (JsonNode msisdn : data.path("registered")) {
            REGISTERED.add(msisdn.asText());
        }
        BackendServer.loginTokenCheck = GateServer::isIssuedLoginToken;
        server.createContext("/dssgate/", GateServer::handle);
    }

    /** What authorize answers: CONTINUE_LOGIN, EXIT, WEB_LOGIN, ERROR or SESSION_LOST; null: the data file's "flow". */
    public static void setFlow(String value) {
        flow = value;
    }

    public static boolean isIssuedLoginToken(String token) {
        return token != null && TOKENS.contains(token);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = StubServers.BASE + path.substring(0, path.lastIndexOf('/') + 1);
            String op = path.substring(path.lastIndexOf('/') + 1);
            JsonNode in = "POST".equals(ex.getRequestMethod()) ? JSON.readTree(ex.getRequestBody()) : JSON.createObjectNode();
            String lang = String.valueOf(ex.getRequestHeaders().getFirst("Accept-Language")).startsWith("en") ? "en" : "tr";
            JsonNode msg = data.path("messages").path(lang);
            String device = in.path("deviceId").asText();
            String secret = in.path("clientSecret").asText(null);
            ObjectNode out = JSON.createObjectNode();
            ObjectNode status = out.putObject("resultStatus").put("resultCode", 0).put("flowType", "NONE");
            switch (op) {
                case "contexturl":
                    ArrayNode list = out.putArray("contextUrlAppIdContextList");
                    for (JsonNode app : data.path("apps")) {
                        int appId = app.path("appId").asInt();
                        list.addObject().put("appId", appId).put("appName", app.path("appName").asText())
                                .put("contextUrl", StubServers.BASE + "/dssgate/" + appId + "/");
                    }
                    break;
                case "authorize":
                    String mode = in.hasNonNull("demoFlow") ? in.path("demoFlow").asText() : flow != null ? flow : data.path("flow").asText();
                    if (!knownApp(in.path("appId").asInt())) {
                        fail(status, msg, "unknownApp");
                    } else if ("SESSION_LOST".equals(mode)) {
                        send(ex, 401, "", "text/plain");
                        return;
                    } else if ("ERROR".equals(mode)) {
                        fail(status, msg, "error");
                    } else if ("WEB_LOGIN".equals(mode)) {
                        WEB_DEVICES.add(device);
                        status.put("flowType", "WEB_LOGIN");
                        out.put("url", base + "web");
                    } else if ("EXIT".equals(mode)) {
                        status.put("flowType", "EXIT");
                    } else {
                        login(out, device, secret);
                    }
                    break;
                case "authorizeresult":
                    if (WEB_DEVICES.remove(device)) {
                        login(out, device, secret);
                    } else {
                        fail(status, msg, "webNotDone");
                    }
                    break;
                case "appconfig":
                    out.setAll((ObjectNode) data.path("config"));
                    String prefix = in.path("language").asText("TR").toLowerCase(Locale.ENGLISH);
                    ObjectNode texts = out.putObject("configMap");
                    for (Iterator<Map.Entry<String, JsonNode>> it = data.path("texts").path(prefix).fields(); it.hasNext(); ) {
                        Map.Entry<String, JsonNode> text = it.next();
                        texts.set(prefix + "." + text.getKey(), text.getValue());
                    }
                    break;
                case "register":
                    if (!REGISTERED.add(in.path("msisdn").asText())) {
                        fail(status, msg, "registered");
                    } else {
                        mcSession = UUID.randomUUID().toString();
                        out.put("mcUrl", base + "mc?session=" + mcSession);
                    }
                    break;
                case "mcloginresult":
                    if (mcSession == null) {
                        fail(status, msg, "noMcSession");
                    } else {
                        mcSession = null;
                        status.put("flowType", "CONTINUE_LOGIN").put("resultMessage", msg.path("mcDone").asText());
                        out.put("loginToken", newToken()).put("clientSecret", "");
                    }
                    break;
                case "logout":
                    if (secret != null) {
                        SECRETS.remove(secret, device);
                    }
                    break;
                case "web":
                    send(ex, 200, "<html><body><h3>Login</h3><p><a href=\"?dg=done\">Log in</a></p>"
                            + "<p><a href=\"?dg=register\">Register</a></p></body></html>", "text/html");
                    return;
                case "mc":
                    send(ex, 200, "<html><body><h3>Mobile Connect</h3><p><a href=\"?dg=done\">Confirm</a></p></body></html>", "text/html");
                    return;
                default:
                    send(ex, 404, "", "text/plain");
                    return;
            }
            send(ex, 200, JSON.writeValueAsString(out), "application/json");
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e), "text/plain");
        }
    }

    private static boolean knownApp(int appId) {
        for (JsonNode app : data.path("apps")) {
            if (app.path("appId").asInt() == appId) {
                return true;
            }
        }
        return false;
    }

    /** CONTINUE_LOGIN with a fresh token; the device's remembered secret is kept, else a new one is made. */
    private static void login(ObjectNode out, String device, String secret) {
        if (secret == null || !device.equals(SECRETS.get(secret))) {
            secret = UUID.randomUUID().toString();
            SECRETS.put(secret, device);
        }
        ((ObjectNode) out.get("resultStatus")).put("flowType", "CONTINUE_LOGIN");
        out.put("loginToken", newToken()).put("clientSecret", secret);
    }

    /** A login token as a finished gate login hands it to the app (tests that start past the login use it). */
    public static String newToken() {
        String token = UUID.randomUUID().toString();
        TOKENS.add(token);
        return token;
    }

    private static void fail(ObjectNode status, JsonNode msg, String key) {
        status.put("resultCode", 1).put("resultMessage", msg.path(key).asText());
    }

    private static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }
}
