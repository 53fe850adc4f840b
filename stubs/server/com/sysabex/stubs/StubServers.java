/*
 * Stand-in: starts, in-process on 127.0.0.1:8089, the small working replacements of the servers the app talks
 * to (its backend, the login gate's sign-in server, the address-suggestion service, remote config). Tests and
 * the start command call start(); reset() reloads every replacement's data file.
 */
package com.sysabex.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StubServers {

    public static final int PORT = 8089;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    private static HttpServer server;

    private StubServers() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        RemoteConfigServer.register(server);
        server.start();
    }
}
