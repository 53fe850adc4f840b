/*
 * Stand-in for the Firebase Remote Config backend: GET /remoteconfig answers the parameter values of
 * data/remoteconfig.json (as changed by set()) in the shape {"entries": {...}, "state": "UPDATE"}.
 */
package com.sysabex.stubs;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class RemoteConfigServer {
    private static JSONObject values;

    private RemoteConfigServer() {
    }

    public static void register(HttpServer server) {
        reset();
        server.createContext("/remoteconfig", exchange -> {
            byte[] body;
            int code = 200;
            if ("GET".equals(exchange.getRequestMethod())) {
                synchronized (RemoteConfigServer.class) {
                    body = ("{\"entries\":" + values + ",\"state\":\"" + (values.length() == 0 ? "NO_TEMPLATE" : "UPDATE") + "\"}")
                            .getBytes(StandardCharsets.UTF_8);
                }
            } else {
                code = 405;
                body = new byte[0];
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** Reloads the values from the data file. */
    public static synchronized void reset() {
        try {
            values = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/remoteconfig.json")), StandardCharsets.UTF_8));
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Changes one parameter value, as the console would. */
    public static synchronized void set(String key, String value) {
        try {
            values.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
