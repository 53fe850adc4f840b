package com.sysabex.db;

import static org.junit.Assert.*;


import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null)
            server.stop(0);
        ServiceConfig.Token = null;
    }

    @Test
    public void sendsBodyOnlyBeyondGetAndTheBearerToken() throws Exception {
        // Echoes what it received: body and Authorization header.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String echo = "{\"body\":" + JSONObject.quote(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    + ",\"auth\":" + JSONObject.quote(String.valueOf(ex.getRequestHeaders().getFirst("Authorization"))) + "}";
            byte[] out = echo.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("missing") ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        ServiceConfig.SERVICE_URI = "http://127.0.0.1:" + server.getAddress().getPort() + "/s/";
        ServiceConfig.Token = "tok";
        CallService cs = new CallService(RuntimeEnvironment.getApplication());

        JSONObject get = cs.getService(new JSONObject(), "GET", ServiceConfig.SERVICE_URI + "a");
        assertEquals("", get.getString("body"));
        assertEquals("Bearer tok", get.getString("auth"));
        JSONObject post = cs.getService(new JSONObject().put("k", 1), "POST", ServiceConfig.SERVICE_URI + "a");
        assertEquals("{\"k\":1}", post.getString("body"));
        assertNull(cs.getService(null, "GET", ServiceConfig.SERVICE_URI + "missing"));
        server.stop(0);
        server = null;
        assertNull(cs.getService(null, "GET", ServiceConfig.SERVICE_URI + "a"));
    }
}
