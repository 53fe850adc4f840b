/*
 * Stand-in for the app's backend (SERVICE_URI .../mobilws/services/): every path the db classes and tasks call,
 * each answer computed from the request and stubs/server/data/backend.json (days there are offsets from today).
 * Requests need "Authorization: Bearer <session token>" from registerfastloginsdk, else HTTP 401; the report page
 * (reports/view/{id}), which the app opens in a WebView, is HTML and needs none.
 */
package com.sysabex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

public final class BackendServer {

    /** Hook the login gate's stand-in sets: true for a login token it issued. Unset: any non-empty token. */
    public static volatile Predicate<String> loginTokenCheck;
    static final String PREFIX = "/mobilws/services/";
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static JsonObject data;
    /** session token -> language given at registration */
    private static final Map<String, String> sessions = new HashMap<>();

    private BackendServer() {
    }

    static boolean loginTokenValid(String token) {
        Predicate<String> check = loginTokenCheck;
        return check != null ? check.test(token) : token != null && !token.isEmpty();
    }

    static void register(HttpServer server) {
        server.createContext(PREFIX, BackendServer::handle);
    }

    /** The served state (tests read what was stored and give the user other rights). */
    public static JsonObject data() {
        return data;
    }

    static synchronized void reset() throws IOException {
        data = readJson("backend.json");
        sessions.clear();
    }

    static JsonObject readJson(String name) throws IOException {
        File f = new File(System.getProperty("basedir", "."), "stubs/server/data/" + name);
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? null : decode(kv.substring(i + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> q = query(ex);
        String m = ex.getRequestMethod();
        if (m.equals("GET") && path.startsWith("reports/view/")) { // opened in the app's WebView, which sends no Authorization
            String page;
            synchronized (BackendServer.class) {
                if (data == null) {
                    reset();
                }
                page = reportPage(path.substring("reports/view/".length()), q);
            }
            send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", (page == null ? "Not found" : page).getBytes(StandardCharsets.UTF_8));
            return;
        }
        int code = 200;
        JsonObject out;
        synchronized (BackendServer.class) {
            if (data == null) {
                reset();
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String lang = auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7)) : null;
            try {
                if (m.equals("POST") && path.equals("registerfastloginsdk")) {
                    out = register(ex, q);
                } else if (lang == null) {
                    code = 401;
                    out = status(401, "Unauthorized");
                } else {
                    out = route(m, path.split("/"), q, lang);
                    if (out == null) {
                        code = 404;
                        out = status(404, "Not found: " + m + " " + path);
                    }
                }
            } catch (RuntimeException e) {
                out = status(-1, "Bad request: " + e.getMessage());
            }
        }
        send(ex, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject route(String m, String[] s, Map<String, String> q, String lang) {
        String sub = s.length > 1 ? s[1] : "";
        switch (m + " " + s[0]) {
            case "GET user":
                JsonObject u = data.getAsJsonObject("user").deepCopy();
                if (!u.has("rightGeoBool")) u.addProperty("rightGeoBool", u.get("rightGeo").getAsInt() > 0); // the edit right
                u.addProperty("status", 0);
                return u;
            case "GET auth":
                JsonObject v = status(0, null);
                v.addProperty("username", data.getAsJsonObject("user").get("username").getAsString());
                return v;
            case "GET usergroups":
                return list("userGroup", objects(data.getAsJsonArray("groups")));
            case "GET mobiles":
                if (sub.equals("group") || sub.equals("status")) {
                    String group = sub.equals("group") ? s[2] : q.get("groupKey");
                    int st = sub.equals("status") ? Integer.parseInt(s[2]) : 0;
                    List<JsonObject> r = new ArrayList<>();
                    for (JsonObject o : objects(data.getAsJsonArray("mobiles"))) {
                        if ((group == null || group.isEmpty() || group.equals(str(o, "groupKey"))) && (st == 0 || st == o.get("mobileStatus").getAsInt())) {
                            r.add(mobile(o));
                        }
                    }
                    return list("mobile", r);
                }
                JsonObject one = find("mobiles", "mobile", sub);
                if (one == null) {
                    return status(1, t(lang, "No such vehicle", "Böyle bir araç yok"));
                }
                one = mobile(one);
                one.addProperty("groupValue", str(find("groups", "groupKey", str(one, "groupKey")), "groupValue"));
                one.addProperty("status", 0);
                return one;
            case "POST mobiles":
                return addMobile(q.get("imei"), q.get("alias"), lang);
            case "GET lightpositions":
                return positions(sub, window(q), !"0".equals(q.get("lineMode")));
            case "GET intervaldata":
                return trips(s[2], window(q));
            case "GET tripsummaryinfo":
                LocalDate d = LocalDate.parse(q.get("date").substring(0, 10));
                JsonObject sum = trips(q.get("mobile"), new LocalDateTime[]{d.atStartOfDay(), d.atTime(LocalTime.MAX)});
                JsonArray day = sum.getAsJsonArray("dataTrip");
                sum.remove("dataTrip");
                sum.addProperty("mobile", Long.parseLong(q.get("mobile")));
                sum.addProperty("date", d.toString());
                sum.addProperty("tripCount", day.size());
                double dist = 0, min = 0;
                for (JsonObject o : objects(day)) {
                    dist += o.get("distance").getAsDouble();
                    min += o.get("duration").getAsDouble();
                }
                sum.addProperty("distanceTotal", dist);
                sum.addProperty("timeTotal", min);
                sum.addProperty("averageSpeed", min > 0 ? Math.round(dist / 1000 / (min / 60) * 10) / 10.0 : 0);
                return sum;
            case "GET score":
                return sub.equals("event") ? eventScores(s[2], window(q), lang) : dailyScores(sub, window(q));
            case "GET driveperformance":
                JsonObject es = eventScores(q.get("mobileId"), window(q), lang);
                JsonObject perf = new JsonObject();
                perf.addProperty("mobile", Long.parseLong(q.get("mobileId")));
                perf.add("score", es.get("score"));
                JsonArray events = new JsonArray();
                for (JsonObject o : objects(es.getAsJsonArray("lg"))) {
                    if (o.get("count").getAsInt() == 0) continue; // only the events that happened
                    JsonObject e = new JsonObject();
                    e.add("eventName", o.get("eventName"));
                    e.add("scm_value", o.get("score"));
                    e.add("count", o.get("count"));
                    events.add(e);
                }
                perf.add("events", events);
                JsonObject dp = status(0, null);
                JsonArray arr = new JsonArray();
                arr.add(perf);
                dp.add("drivePerformance", arr);
                return dp;
            case "GET reports":
                List<JsonObject> groups = new ArrayList<>();
                for (JsonObject g : objects(data.getAsJsonArray("reportGroups"))) {
                    JsonObject rg = new JsonObject();
                    rg.add("rg_id", g.get("rg_id"));
                    rg.addProperty("rg_name_translated", t(g.get("name"), lang));
                    JsonArray rs = new JsonArray();
                    for (JsonObject r : objects(g.getAsJsonArray("report"))) {
                        JsonObject ro = new JsonObject();
                        ro.add("report_id", r.get("report_id"));
                        ro.addProperty("report_name_translated", t(r.get("name"), lang));
                        rs.add(ro);
                    }
                    rg.add("report", rs);
                    groups.add(rg);
                }
                return list("reportGroup", groups);
            case "GET notification":
                List<JsonObject> al = new ArrayList<>();
                for (JsonObject a : objects(data.getAsJsonArray("alarms"))) {
                    JsonObject o = a.deepCopy();
                    o.addProperty("alarmName", t(find("alarmTypes", "alarmType", str(a, "alarmType")).get("name"), lang));
                    o.addProperty("alias", str(find("mobiles", "mobile", str(a, "mobile")), "alias"));
                    al.add(o);
                }
                return list("notification", al);
            case "GET usernotification":
                return notifications(window(q), lang);
            case "PUT usernotification":
                for (JsonObject n : objects(data.getAsJsonArray("notifications"))) {
                    if (str(n, "rowno").equals(q.get("rowno")) && posTimeStamp(n).equals(q.get("posTimeStamp"))) {
                        n.addProperty("read", true);
                        return status(0, null);
                    }
                }
                return status(1, t(lang, "No such notification", "Böyle bir bildirim yok"));
            case "PUT alarm":
            case "DELETE alarm":
                return alarm(m.equals("PUT"), q, lang);
            case "POST support":
                String msg = q.get("message");
                if (msg == null || msg.trim().isEmpty()) {
                    return status(1, t(lang, "Please write your message", "Lütfen mesajınızı yazın"));
                }
                JsonObject sup = new JsonObject();
                for (String k : new String[]{"type", "useremail", "usergsmno", "message"}) {
                    sup.addProperty(k, q.get(k));
                }
                data.getAsJsonArray("support").add(sup);
                return status(0, null);
            case "GET points":
                List<JsonObject> ps = new ArrayList<>();
                for (JsonObject p : objects(data.getAsJsonArray("points"))) {
                    JsonObject o = p.deepCopy();
                    o.addProperty("distance", q.get("latitude") == null ? 0 : Math.round(AddressServer.meters(
                            Double.parseDouble(q.get("latitude")), Double.parseDouble(q.get("longitude")),
                            p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())));
                    ps.add(o);
                }
                return list("point", ps);
            case "POST points":
            case "DELETE points":
                return point(m.equals("DELETE"), sub, q, lang);
            default:
                return null;
        }
    }

    /** The report's page: its name, the group, and each chosen vehicle's rows of the report's list over the last seven days. */
    private static String reportPage(String id, Map<String, String> q) {
        String lang = q.get("language") == null ? "tr" : q.get("language");
        JsonObject report = null;
        for (JsonObject g : objects(data.getAsJsonArray("reportGroups"))) {
            for (JsonObject r : objects(g.getAsJsonArray("report"))) {
                report = str(r, "report_id").equals(id) ? r : report;
            }
        }
        if (report == null) {
            return null;
        }
        String name = html(t(report.get("name"), lang));
        LocalDateTime[] w = {LocalDate.now().minusDays(6).atStartOfDay(), LocalDate.now().atTime(LocalTime.MAX)};
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(name).append("</title></head><body><h1>")
                .append(name).append("</h1><p>").append(html(str(find("groups", "groupKey", q.get("groupKey")), "groupValue"))).append("</p>");
        for (String mobile : String.valueOf(q.get("mobiles")).split(",")) {
            JsonObject v = find("mobiles", "mobile", mobile);
            if (v == null) {
                continue;
            }
            sb.append("<h2>").append(html(str(v, "alias") + " - " + str(v, "driver"))).append("</h2><table>");
            List<String> rows = reportRows(str(report, "shows"), mobile, w, lang);
            if (rows.isEmpty()) {
                rows.add(t(lang, "No records", "Kayıt yok"));
            }
            for (String row : rows) {
                sb.append("<tr><td>").append(html(row).replace("\t", "</td><td>")).append("</td></tr>");
            }
            sb.append("</table>");
        }
        return sb.append("</body></html>").toString();
    }

    /** One tab-separated row per trip, event or point visit (a position within a point's radius) of the vehicle in the window. */
    private static List<String> reportRows(String shows, String mobile, LocalDateTime[] w, String lang) {
        List<String> rows = new ArrayList<>();
        if (shows.equals("trips")) {
            for (JsonObject tr : objects(trips(mobile, w).getAsJsonArray("dataTrip"))) {
                rows.add(str(tr, "startTime") + "\t" + str(tr, "endTime").substring(11) + "\t" + str(tr, "startAddress") + " → "
                        + str(tr, "endAddress") + "\t" + tr.get("distance").getAsDouble() / 1000 + " km\t" + str(tr, "speedMax") + " km/h");
            }
        } else if (shows.equals("events")) {
            for (JsonObject ev : objects(data.getAsJsonArray("events"))) {
                LocalDateTime at = at(ev.get("day").getAsInt(), str(ev, "time"));
                if (str(ev, "mobile").equals(mobile) && in(at, w)) {
                    rows.add(at.format(TS) + "\t" + t(find("eventTypes", "type", str(ev, "type")).get("name"), lang));
                }
            }
        } else {
            JsonArray positions = data.getAsJsonObject("positions").getAsJsonArray(mobile);
            for (int i = 0; positions != null && i < positions.size(); i++) {
                JsonArray r = positions.get(i).getAsJsonArray();
                LocalDateTime at = at(r.get(0).getAsInt(), r.get(1).getAsString());
                if (!in(at, w)) {
                    continue;
                }
                for (JsonObject p : objects(data.getAsJsonArray("points"))) {
                    if (AddressServer.meters(r.get(2).getAsDouble(), r.get(3).getAsDouble(), p.get("latitude").getAsDouble(),
                            p.get("longitude").getAsDouble()) <= p.get("tolerance").getAsDouble()) {
                        rows.add(at.format(TS) + "\t" + str(p, "name"));
                    }
                }
            }
        }
        Collections.sort(rows);
        return rows;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonObject register(HttpExchange ex, Map<String, String> q) throws IOException {
        String lang = q.get("language") == null || q.get("language").isEmpty() ? "tr" : q.get("language");
        String token = null;
        try (InputStream in = ex.getRequestBody()) {
            JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (body.isJsonObject() && body.getAsJsonObject().has("turkcelltoken")) {
                token = body.getAsJsonObject().get("turkcelltoken").getAsString();
            }
        } catch (RuntimeException e) {
            token = null;
        }
        if (!loginTokenValid(token)) {
            return status(1, t(lang, "Login is not valid, please log in again", "Giriş geçersiz, lütfen yeniden giriş yapın"));
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, lang);
        JsonObject o = status(0, null);
        o.addProperty("token", session);
        o.addProperty("username", data.getAsJsonObject("user").get("username").getAsString());
        return o;
    }

    private static JsonObject addMobile(String imei, String alias, String lang) {
        if (imei == null || imei.trim().isEmpty() || alias == null || alias.trim().isEmpty()) {
            return status(-1, t(lang, "IMEI and plate are required", "IMEI ve plaka gerekli"));
        }
        if (find("mobiles", "imei", imei) != null) {
            return status(-1, t(lang, "This device is already added", "Bu cihaz zaten ekli"));
        }
        JsonObject dev = find("devices", "imei", imei);
        if (dev == null) {
            return status(0, null);
        }
        data.getAsJsonArray("devices").remove(dev);
        JsonObject v = dev.deepCopy();
        v.addProperty("alias", alias.trim());
        v.addProperty("driver", "");
        v.add("groupKey", data.get("defaultGroup"));
        data.getAsJsonArray("mobiles").add(v);
        return status(1, null);
    }

    private static JsonObject positions(String mobile, LocalDateTime[] w, boolean lineMode) {
        JsonArray rows = data.getAsJsonObject("positions").getAsJsonArray(mobile);
        JsonArray list = new JsonArray();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JsonArray r = rows.get(i).getAsJsonArray();
            LocalDateTime at = at(r.get(0).getAsInt(), r.get(1).getAsString());
            if (in(at, w)) {
                list.add(position(r, at));
            }
        }
        JsonObject o = status(0, null);
        if (lineMode) {
            JsonObject line = new JsonObject();
            line.addProperty("line", polyline(list));
            o.add("dataLightPosition", line);
        } else {
            o.add("dataLightPosition", list);
        }
        return o;
    }

    private static JsonObject position(JsonArray r, LocalDateTime at) {
        JsonObject p = new JsonObject();
        p.add("latitude", r.get(2));
        p.add("longitude", r.get(3));
        p.add("speed", r.get(4));
        p.addProperty("posTimeStamp", at.format(TS));
        return p;
    }

    /** Google's encoded polyline of the positions (1e-5 degrees). */
    static String polyline(JsonArray list) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLon = 0;
        for (JsonObject p : objects(list)) {
            long lat = Math.round(p.get("latitude").getAsDouble() * 1e5), lon = Math.round(p.get("longitude").getAsDouble() * 1e5);
            for (long v : new long[]{lat - pLat, lon - pLon}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                }
                sb.append((char) (v + 63));
            }
            pLat = lat;
            pLon = lon;
        }
        return sb.toString();
    }

    private static JsonObject trips(String mobile, LocalDateTime[] w) {
        JsonArray list = new JsonArray();
        double idle = 0, max = 0;
        for (JsonObject tr : objects(data.getAsJsonArray("trips"))) {
            LocalDateTime start = at(tr.get("day").getAsInt(), str(tr, "start")), end = at(tr.get("day").getAsInt(), str(tr, "end"));
            if (str(tr, "mobile").equals(mobile) && in(start, w)) {
                double min = Duration.between(start, end).toMinutes(), dist = tr.get("distance").getAsDouble();
                JsonObject o = new JsonObject();
                o.add("mobile", tr.get("mobile"));
                o.addProperty("startTime", start.format(TS));
                o.addProperty("endTime", end.format(TS));
                o.add("startAddress", tr.get("from"));
                o.add("endAddress", tr.get("to"));
                o.addProperty("distance", dist);
                o.addProperty("duration", min);
                o.addProperty("averageSpeed", Math.round(dist / 1000 / (min / 60) * 10) / 10.0);
                o.add("speedMax", tr.get("speedMax"));
                o.add("rolantiTotal", tr.get("idle"));
                idle += tr.get("idle").getAsDouble();
                max = Math.max(max, tr.get("speedMax").getAsDouble());
                list.add(o);
            }
        }
        JsonObject o = status(0, null);
        o.add("dataTrip", list);
        o.addProperty("rolantiTotal", idle);
        o.addProperty("speedMax", max);
        return o;
    }

    /** One row (scoreTypeId 1) per day of the vehicle in the window, then the company mean (scoreTypeId 2). */
    private static JsonObject dailyScores(String mobile, LocalDateTime[] w) {
        List<JsonObject> rows = new ArrayList<>();
        double sum = 0;
        int n = 0;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("scores").entrySet()) {
            JsonArray days = e.getValue().getAsJsonArray();
            for (int i = 0; i < days.size(); i++) {
                LocalDate d = LocalDate.now().plusDays(i - days.size() + 1);
                double sc = days.get(i).getAsDouble();
                if (sc > 0 && in(d.atStartOfDay(), w)) {
                    sum += sc;
                    n++;
                    if (e.getKey().equals(mobile)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("scoreTypeId", 1);
                        o.addProperty("mobile", Long.parseLong(mobile));
                        o.addProperty("day", d.toString());
                        o.addProperty("safeDriveScore", sc);
                        rows.add(o);
                    }
                }
            }
        }
        JsonObject mean = new JsonObject();
        mean.addProperty("scoreTypeId", 2);
        mean.addProperty("safeDriveScore", n == 0 ? 0 : Math.round(sum / n * 10) / 10.0);
        rows.add(mean);
        return list("score", rows);
    }

    /** Per event type: count in the window and a 0-100 score (100 - weight * count); the total is their mean. */
    private static JsonObject eventScores(String mobile, LocalDateTime[] w, String lang) {
        JsonArray lg = new JsonArray();
        double total = 0;
        JsonArray types = data.getAsJsonArray("eventTypes");
        for (JsonObject ty : objects(types)) {
            int count = 0;
            for (JsonObject ev : objects(data.getAsJsonArray("events"))) {
                if (str(ev, "mobile").equals(mobile) && str(ev, "type").equals(str(ty, "type"))
                        && in(at(ev.get("day").getAsInt(), str(ev, "time")), w)) {
                    count++;
                }
            }
            int score = Math.max(0, 100 - ty.get("weight").getAsInt() * count);
            JsonObject o = new JsonObject();
            o.add("eventType", ty.get("type"));
            o.addProperty("eventName", t(ty.get("name"), lang));
            o.addProperty("count", count);
            o.addProperty("score", score);
            lg.add(o);
            total += score;
        }
        JsonObject o = status(0, null);
        o.addProperty("score", Math.round(total / types.size() * 10) / 10.0);
        o.add("lg", lg);
        return o;
    }

    /** The window's notifications grouped by day, newest first. */
    private static JsonObject notifications(LocalDateTime[] w, String lang) {
        TreeMap<String, List<JsonObject>> days = new TreeMap<>(Collections.reverseOrder());
        for (JsonObject n : objects(data.getAsJsonArray("notifications"))) {
            LocalDateTime at = at(n.get("day").getAsInt(), str(n, "time"));
            if (in(at, w)) {
                JsonObject o = new JsonObject();
                o.add("rowno", n.get("rowno"));
                o.addProperty("posTimeStamp", posTimeStamp(n));
                o.add("mobile", n.get("mobile"));
                o.addProperty("alias", str(find("mobiles", "mobile", str(n, "mobile")), "alias"));
                o.addProperty("lbsLocation", AddressServer.nearest(n.get("lat").getAsDouble(), n.get("lon").getAsDouble()));
                o.add("posLatitude", n.get("lat"));
                o.add("posLongitude", n.get("lon"));
                o.addProperty("eventCodeDesc", t(find("alarmTypes", "alarmType", str(n, "alarmType")).get("name"), lang));
                o.add("read", n.get("read"));
                days.computeIfAbsent(at.toLocalDate().toString(), k -> new ArrayList<>()).add(o);
            }
        }
        JsonArray arr = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) {
            e.getValue().sort((a, b) -> str(b, "posTimeStamp").compareTo(str(a, "posTimeStamp")));
            JsonObject d = list("userNotification", e.getValue());
            d.remove("status");
            d.addProperty("day", e.getKey());
            d.addProperty("count", e.getValue().size());
            d.addProperty("unreadCount", e.getValue().stream().filter(o -> !o.get("read").getAsBoolean()).count());
            arr.add(d);
        }
        JsonObject o = status(0, null);
        o.add("getUserNotificationBetweenInterval", arr);
        return o;
    }

    private static JsonObject alarm(boolean put, Map<String, String> q, String lang) {
        String type = q.get("alarmType"), mobile = q.get("mobile");
        if (find("alarmTypes", "alarmType", type) == null || find("mobiles", "mobile", mobile) == null) {
            return status(1, t(lang, "Unknown vehicle or alarm type", "Bilinmeyen araç ya da alarm tipi"));
        }
        JsonArray alarms = data.getAsJsonArray("alarms");
        boolean had = false;
        for (int i = alarms.size() - 1; i >= 0; i--) {
            JsonObject a = alarms.get(i).getAsJsonObject();
            if (str(a, "alarmType").equals(type) && str(a, "mobile").equals(mobile)) {
                had = alarms.remove(i) != null;
            }
        }
        if (!put) {
            return had ? status(0, null) : status(1, t(lang, "No such alarm", "Böyle bir alarm yok"));
        }
        JsonObject a = new JsonObject();
        a.addProperty("alarmType", type);
        a.addProperty("mobile", Long.parseLong(mobile));
        for (String k : new String[]{"distance", "latitude", "longitude"}) {
            a.addProperty(k, q.get(k) == null ? "" : q.get(k));
        }
        alarms.add(a);
        return status(0, null);
    }

    private static JsonObject point(boolean delete, String op, Map<String, String> q, String lang) {
        if (!(delete ? op.equals("delete") : op.equals("add") || op.equals("update"))) {
            return null;
        }
        if (data.getAsJsonObject("user").get("rightGeo").getAsInt() <= 0) {
            return status(1, t(lang, "You have no right to edit points", "Nokta düzenleme yetkiniz yok"));
        }
        JsonArray points = data.getAsJsonArray("points");
        JsonObject p = op.equals("add") ? new JsonObject() : find("points", "id", q.get("id"));
        if (p == null) {
            return status(1, t(lang, "No such point", "Böyle bir nokta yok"));
        }
        if (delete) {
            points.remove(p);
            return status(0, null);
        }
        String name = q.get("name") == null ? "" : q.get("name").trim();
        if (op.equals("add") && (name.isEmpty() || q.get("latitude") == null || q.get("longitude") == null)) {
            return status(1, t(lang, "Name and location are required", "İsim ve konum gerekli"));
        }
        JsonObject same = find("points", "name", name);
        if (same != null && same != p) {
            return status(1, t(lang, "A point with this name exists", "Bu isimde bir nokta var"));
        }
        if (op.equals("add")) {
            int id = 0;
            for (JsonObject o : objects(points)) {
                id = Math.max(id, o.get("id").getAsInt());
            }
            p.addProperty("id", id + 1);
            p.addProperty("typ", 0);
            p.addProperty("tolerance", 100);
            points.add(p);
        }
        if (!name.isEmpty()) {
            p.addProperty("name", name);
        }
        for (String k : new String[]{"typ", "latitude", "longitude", "tolerance"}) {
            if (q.get(k) != null && !q.get(k).isEmpty()) {
                p.addProperty(k, k.equals("typ") ? (Number) Integer.parseInt(q.get(k)) : (Number) Double.parseDouble(q.get(k)));
            }
        }
        JsonObject o = status(0, null);
        o.add("id", p.get("id"));
        return o;
    }

    /** A vehicle with its last known position (up to now) and the nearest address there. */
    private static JsonObject mobile(JsonObject v) {
        JsonObject o = v.deepCopy();
        JsonArray rows = data.getAsJsonObject("positions").getAsJsonArray(str(v, "mobile"));
        JsonObject last = null;
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JsonArray r = rows.get(i).getAsJsonArray();
            LocalDateTime at = at(r.get(0).getAsInt(), r.get(1).getAsString());
            if (!at.isAfter(LocalDateTime.now()) && (last == null || at.format(TS).compareTo(str(last, "posTimeStamp")) > 0)) {
                last = position(r, at);
            }
        }
        if (last != null) {
            for (Map.Entry<String, JsonElement> e : last.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            o.addProperty("lbsLocation", AddressServer.nearest(last.get("latitude").getAsDouble(), last.get("longitude").getAsDouble()));
        }
        return o;
    }

    private static String posTimeStamp(JsonObject n) {
        return at(n.get("day").getAsInt(), str(n, "time")).format(COMPACT);
    }

    static LocalDateTime at(int day, String time) {
        return LocalDate.now().plusDays(day).atTime(LocalTime.parse(time));
    }

    /** [start, end] from startTime/endTime ("yyyy-MM-dd[ HH:mm[:ss]]"; a bare end day counts whole). */
    private static LocalDateTime[] window(Map<String, String> q) {
        return new LocalDateTime[]{time(q.get("startTime"), false), time(q.get("endTime"), true)};
    }

    private static LocalDateTime time(String s, boolean end) {
        if (s == null || s.trim().isEmpty()) {
            return end ? LocalDateTime.MAX : LocalDateTime.MIN;
        }
        s = s.trim();
        if (s.length() == 10) {
            return end ? LocalDate.parse(s).atTime(LocalTime.MAX) : LocalDate.parse(s).atStartOfDay();
        }
        return LocalDateTime.parse(s.length() == 16 ? s + ":00" : s, TS);
    }

    private static boolean in(LocalDateTime t, LocalDateTime[] w) {
        return !t.isBefore(w[0]) && !t.isAfter(w[1]);
    }

    private static JsonObject find(String array, String key, String value) {
        for (JsonObject o : objects(data.getAsJsonArray(array))) {
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) ? "" : o.get(key).getAsString();
    }

    private static JsonObject list(String key, List<JsonObject> items) {
        JsonObject o = status(0, null);
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        o.add(key, a);
        return o;
    }

    static JsonObject status(int status, String errorDesc) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (errorDesc != null) {
            o.addProperty("errorDesc", errorDesc);
        }
        return o;
    }

    private static String t(JsonElement text, String lang) {
        JsonObject o = text.getAsJsonObject();
        return (o.has(lang) ? o.get(lang) : o.get("en")).getAsString();
    }

    private static String t(String lang, String en, String tr) {
        return "tr".equals(lang) ? tr : en;
    }
}
