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
        // another run on this machine may hold the port for a while: wait for it
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (java.net.BindException e) {
                if (tries >= 600) {
                    throw e;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        server.setExecutor(Executors.newFixedThreadPool(4));
        BackendServer.register(server);
        AddressServer.register(server);
        PageServer.register(server);
        RemoteConfigServer.register(server);
        GateServer.register(server);
        server.start();
    }

    /** Reloads every replacement's data file, so a test starts from a clean state. */
    public static synchronized void reset() throws IOException {
        BackendServer.reset();
        AddressServer.reset();
        RemoteConfigServer.reset();
    }
}
