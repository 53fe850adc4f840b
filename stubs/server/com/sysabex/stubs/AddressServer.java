/*
 * Stand-in for the address-suggestion service (LocationBox) that db.SearchAddress calls:
 * GET /locationbox/services?Key&Cmd=GetSuggestions&Typ=JSON&Count[&Latitude&Longitude][&Keyword]
 * answers {"suggestions":[...]} from stubs/server/data/addresses.json: keyword match, nearest first, Count honoured.
 */
package com.sysabex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AddressServer {

    static final String PATH = "/locationbox/services";
    private static List<JsonObject> addresses;

    private AddressServer() {
    }

    static void register(HttpServer server) {
        server.createContext(PATH, AddressServer::handle);
    }

    static synchronized void reset() throws IOException {
        addresses = BackendServer.objects(BackendServer.readJson("addresses.json").getAsJsonArray("addresses"));
    }

    private static synchronized List<JsonObject> addresses() throws IOException {
        if (addresses == null) {
            reset();
        }
        return addresses;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = BackendServer.query(ex);
        JsonObject out = new JsonObject();
        if (q.get("Key") == null || q.get("Key").isEmpty() || !"GetSuggestions".equals(q.get("Cmd")) || !"JSON".equals(q.get("Typ"))) {
            out.addProperty("error", "Key, Cmd=GetSuggestions and Typ=JSON are required");
        } else {
            String[] words = fold(q.get("Keyword") == null ? "" : q.get("Keyword")).split("[\\s,]+");
            boolean near = q.get("Latitude") != null && q.get("Longitude") != null;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : addresses()) {
                String name = fold(a.get("name").getAsString());
                boolean all = true;
                for (String w : words) {
                    all &= name.contains(w);
                }
                if (all) {
                    JsonObject o = a.deepCopy();
                    if (near) {
                        o.addProperty("distance", Math.round(meters(Double.parseDouble(q.get("Latitude")), Double.parseDouble(q.get("Longitude")),
                                a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble())));
                    }
                    found.add(o);
                }
            }
            if (near) {
                found.sort(Comparator.comparingLong(o -> o.get("distance").getAsLong()));
            }
            int count = q.get("Count") == null ? 10 : Integer.parseInt(q.get("Count"));
            JsonArray arr = new JsonArray();
            found.stream().limit(Math.max(0, count)).forEach(arr::add);
            out.add("suggestions", arr);
        }
        BackendServer.send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Name of the listed address nearest to the given place. */
    static String nearest(double lat, double lon) {
        try {
            return addresses().stream().min(Comparator.comparingDouble(a -> meters(lat, lon,
                    a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble()))).get().get("name").getAsString();
        } catch (IOException e) {
            return "";
        }
    }

    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Lower case without Turkish marks, so "kadikoy" finds "Kadıköy". */
    private static String fold(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toLowerCase(new Locale("tr")).toCharArray()) {
            int i = "çğıöşü".indexOf(c);
            sb.append(i < 0 ? c : "cgiosu".charAt(i));
        }
        return sb.toString().trim();
    }
}
