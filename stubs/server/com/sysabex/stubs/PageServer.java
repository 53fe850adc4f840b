/*
 * Stand-in for the help pages the menu opens (config.xml sss_uri, user_guide_uri, device_guide_uri):
 * /pages/<name>.html gives a tiny HTML page, /pages/<name>.pdf a minimal one-page PDF, both titled from the name.
 */
package com.sysabex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class PageServer {

    private PageServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/pages/", PageServer::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/pages/".length());
        String title = name.replaceAll("\\.[a-z]+$", "").replace('_', ' ').toUpperCase();
        if (name.endsWith(".html")) {
            BackendServer.send(ex, 200, "text/html; charset=utf-8",
                    ("<html><body><h1>" + title + "</h1><p>Sysabex</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".pdf")) {
            BackendServer.send(ex, 200, "application/pdf", pdf(title));
        } else {
            BackendServer.send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] pdf(String title) {
        String text = "BT /F1 24 Tf 72 720 Td (" + title + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
