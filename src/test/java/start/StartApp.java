package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: starts the stubs/server replacements in-process, then the app's MAIN/LAUNCHER activity under
 * Robolectric (the app's host here), and takes the steps given in -Dsteps=a,b,...: `id` clicks the view with that
 * id (`id@2` the third one shown), `id=text` types text into it, `back` presses back, `gps=off` / `gps=on` switches
 * the device's location, `link=URL` taps a link on the shown web page. It writes
 * target/screens/NN-step.png + .txt (view tree) after launch and after every step. -Dside=hms makes the device a
 * Huawei one (HMS core present, Google Play services absent); the default is a Google device.
 * It plays the system's part (permission answers, activities started and finished, the task closed by finishAffinity)
 * and the web view's (pages fetched from the replacements on this machine). The graphics mode comes from the pom
 * (robolectric.graphicsMode: NATIVE, LEGACY where the native runtime is missing, then no pictures).
 * Not a test: the name does not match Surefire's default includes; run with  mvn -B -Pstart test -Dsteps=...
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowTask.class) // phone-sized; override with -Dqualifiers=...
public class StartApp {
    private final Context app = RuntimeEnvironment.getApplication();
    private final File dir = new File(System.getProperty("screens", "target/screens"));
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final java.util.LinkedList<org.robolectric.shadows.ShadowActivity.IntentForResult> askers = new java.util.LinkedList<>();
    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /** web view -> the page it shows: "URL status=N title=..." once fetched, or why not */
    private static final java.util.Map<WebView, String> pages = new java.util.WeakHashMap<>();

    @Test
    public void run() throws Exception {
        com.sysabex.stubs.StubServers.start();
        android.content.pm.PackageInfo device = new android.content.pm.PackageInfo();
        device.packageName = "hms".equals(System.getProperty("side")) ? "com.huawei.hwid" : "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(device);
        // the harmless mistakes: -Dflow=ERROR (the gate's answer), -Drefuse=true (backend refuses the token), -Dconfig=key=value (remote config)
        if (System.getProperty("flow") != null) com.sysabex.stubs.GateServer.setFlow(System.getProperty("flow"));
        if (Boolean.getBoolean("refuse")) com.sysabex.stubs.BackendServer.loginTokenCheck = t -> false;
        String[] rc = System.getProperty("config", "=").split("=", 2);
        if (!rc[0].isEmpty()) com.sysabex.stubs.RemoteConfigServer.set(rc[0], rc[1]);
        System.setSecurityManager(new SecurityManager() { // System.exit: the process ends, the activity it started opens
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkExit(int status) {
                if (StackWalker.getInstance().walk(f -> f.anyMatch(e -> e.getClassName().startsWith("com.sysabex."))))
                    throw new SecurityException("System.exit(" + status + ")");
            }
        });
        String q = System.getProperty("qualifiers", "");
        if (!q.isEmpty()) RuntimeEnvironment.setQualifiers(q);
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
        String only = System.getProperty("activity"); // optional: start this activity class instead of the launcher
        Intent launch = only != null ? new Intent().setClassName(app, only)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()); // MAIN/LAUNCHER from manifest
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        open(launch, null);
        follow();
        snap(0, "launch");
        int step = 1;
        for (String click : System.getProperty("steps", System.getProperty("clicks", "")).split(",")) {
            click = click.trim();
            if (click.isEmpty()) continue;
            Activity a = stack.peek().get();
            if (click.equals("back")) {
                a.onBackPressed();
            } else if (click.equals("offline")) { // the network is lost
                shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
                app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            } else if (click.startsWith("fcm:") || click.startsWith("hms:")) { // a push message: fcm:key=value;key=value
                Bundle b = new Bundle();
                for (String kv : click.substring(4).split(";")) b.putString(kv.split("=", 2)[0], kv.split("=", 2)[1]);
                if (click.startsWith("fcm:")) Robolectric.buildService(com.sysabex.service.InfomobilFirebaseMessagingService.class).create().get().onMessageReceived(new com.google.firebase.messaging.RemoteMessage(b));
                else Robolectric.buildService(com.sysabex.service.InfomobilHMSMessagingService.class).create().get().onMessageReceived(new com.huawei.hms.push.RemoteMessage(b));
            } else if (click.equals("tap")) { // taps the last notification posted
                java.util.List<android.app.Notification> posted = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications();
                open(shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent(), null);
            } else if (click.startsWith("gps=")) { // the user switches the device's location on or off
                shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                        .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, click.endsWith("on"));
                app.sendBroadcast(new Intent("android.location.PROVIDERS_CHANGED"));
            } else if (click.startsWith("link=")) { // a link tapped on the shown page goes to its WebViewClient, as a WebView does
                java.util.List<WebView> shown = webViews();
                if (shown.isEmpty()) throw new AssertionError("no web page shown for " + click);
                WebView w = shown.get(shown.size() - 1);
                String url = okhttp3.HttpUrl.get(shadowOf(w).getLastLoadedUrl()).resolve(click.substring(5)).toString();
                WebViewClient client = shadowOf(w).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(w, url)) w.loadUrl(url);
            } else if (click.contains("=")) {
                View v = find(a, click.substring(0, click.indexOf('=')));
                v.requestFocus(); // a user types into the field after tapping it
                ((TextView) v).setText(click.substring(click.indexOf('=') + 1));
            } else {
                View v = find(a, click);
                // a tap at a container's centre lands on the topmost visible child there, down to one that takes clicks (the map takes it whole)
                int[] xy = new int[2];
                v.getLocationOnScreen(xy);
                int x = xy[0] + v.getWidth() / 2, y = xy[1] + v.getHeight() / 2;
                while (!v.hasOnClickListeners() && !v.getClass().getSimpleName().equals("MapView") && v instanceof ViewGroup) {
                    View hit = null;
                    for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0 && hit == null; i--) {
                        View c = ((ViewGroup) v).getChildAt(i);
                        c.getLocationOnScreen(xy);
                        if (c.getVisibility() == View.VISIBLE && x >= xy[0] && x < xy[0] + c.getWidth() && y >= xy[1] && y < xy[1] + c.getHeight()) hit = c;
                    }
                    if (hit == null) break; // nothing under the finger: the tap stays on the container
                    v = hit;
                }
                if (!v.performClick()) System.out.println("[start] @id/" + click + " has no click listener");
            }
            idle();
            follow();
            snap(step++, click);
            if (stack.peek().get().isFinishing()) break; // last activity finished: app closed
        }
    }

    /**
     * What the system does between steps: answers each permission request once as a user who allows it, opens the
     * activities the app started, and closes finished ones, handing their result to the one that asked for it.
     * The web views' part: the pages they were asked for load.
     */
    private void follow() throws InterruptedException {
        for (boolean moved = true; moved; ) {
            moved = false;
            Activity a = stack.peek().get();
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            if (asked != null && answered.add(asked)) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                idle();
                moved = true;
            }
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next, forResult != null && forResult.requestCode >= 0 ? forResult : null);
                moved = true;
            }
            while (stack.size() > 1 && stack.peek().get().isFinishing()) {
                Activity done = stack.peek().get();
                org.robolectric.shadows.ShadowActivity.IntentForResult asker = askers.pop();
                stack.pop().pause().stop().destroy();
                if (asker != null) shadowOf(stack.peek().get()).receiveResult(asker.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                if (!stack.peek().get().isFinishing()) stack.peek().restart().resume().visible(); // back to the previous screen
                idle();
                moved = true;
            }
            moved |= loadPages();
        }
    }

    /** The WebViews shown, top-most window last. */
    private static java.util.List<WebView> webViews() {
        java.util.List<WebView> found = new java.util.ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) if (wm.getRootView(name).getVisibility() == View.VISIBLE) collectWebViews(wm.getRootView(name), found);
        return found;
    }

    private static void collectWebViews(View v, java.util.List<WebView> found) {
        if (v instanceof WebView && v.isShown()) found.add((WebView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWebViews(((ViewGroup) v).getChildAt(i), found);
    }

    /**
     * The web view's part, which Robolectric leaves out: a page asked for from this machine is fetched (plain HTTP) and
     * the page's WebViewClient is told it started and finished; a page elsewhere is not fetched and goes no further.
     */
    private static boolean loadPages() throws InterruptedException {
        boolean loaded = false;
        for (WebView w : webViews()) {
            String url = shadowOf(w).getLastLoadedUrl();
            if (url == null || pages.containsKey(w) && pages.get(w).startsWith(url + " ")) continue;
            okhttp3.HttpUrl at = okhttp3.HttpUrl.parse(url);
            if (at == null || !at.scheme().equals("http") || !(at.host().equals("127.0.0.1") || at.host().equals("localhost"))) {
                pages.put(w, url + " not fetched: not on this machine");
                continue;
            }
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                int status = c.getResponseCode();
                java.io.InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                java.util.regex.Matcher title = java.util.regex.Pattern.compile("<(title|h1|h2|h3)>(.*?)</\\1>", java.util.regex.Pattern.DOTALL).matcher(body);
                pages.put(w, url + " status=" + status + " title=\"" + (title.find() ? title.group(2) : "") + "\"");
            } catch (java.io.IOException e) {
                pages.put(w, url + " failed: " + e);
            }
            WebViewClient client = shadowOf(w).getWebViewClient();
            if (client != null) {
                client.onPageStarted(w, url, null);
                client.onPageFinished(w, url);
            }
            System.out.println("[start] web page " + pages.get(w));
            idle();
            loaded = true;
        }
        return loaded;
    }

    /** startActivity(): resolve like the system would, build the activity, pause/stop the one below. */
    private void open(Intent intent, org.robolectric.shadows.ShadowActivity.IntentForResult asker) throws InterruptedException {
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName()
                : ri != null ? ri.activityInfo.name : null;
        Class<? extends Activity> c;
        try {
            c = Class.forName(cls).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("[start] not an activity of this app, ignored: " + intent);
            return;
        }
        if (!stack.isEmpty()) stack.peek().pause().stop().get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        stack.push(Robolectric.buildActivity(c, intent).setup()); // create/start/postCreate/resume/visible
        askers.push(asker);
        idle();
        System.out.println("[start] activity " + cls);
    }

    /** The view with that id name (app's, else android's) in the top-most window that has it (dialogs first). */
    private static View find(Activity a, String name) {
        int nth = name.contains("@") ? Integer.parseInt(name.substring(name.indexOf('@') + 1)) : 0;
        name = name.contains("@") ? name.substring(0, name.indexOf('@')) : name;
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        if (id == 0) id = a.getResources().getIdentifier(name, "id", "android");
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] roots = wm.getViewRootNames();
        for (int i = roots.length - 1; i >= 0 && id != 0; i--) {
            View w = wm.getRootView(roots[i]);
            java.util.ArrayList<View> hits = new java.util.ArrayList<>();
            if (w.getVisibility() == View.VISIBLE) collect(w, id, hits);
            if (hits.size() > nth) return hits.get(nth);
        }
        throw new AssertionError("no visible view @id/" + name + " on " + a.getLocalClassName() + " (see the .txt dump for ids)");
    }

    private static void collect(View v, int id, java.util.List<View> hits) {
        if (v.getId() == id && v.isShown()) hits.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, hits);
    }

    /** Lets the app's background tasks and the replacements answer: real time passes, the main looper runs. */
    private static void idle() throws InterruptedException {
        for (long t = 0; t < Long.getLong("idleMs", 2000); t += 100) {
            Thread.sleep(100);
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } catch (SecurityException e) {
                System.out.println("[start] " + e.getMessage());
            }
        }
    }

    private void snap(int step, String label) throws Exception {
        String base = String.format("%02d-%s", step, label.replaceAll("[^A-Za-z0-9_.-]", "_"));
        Activity a = stack.peek().get();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        boolean pictures = org.robolectric.config.ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
        // Robolectric's UiAutomation.takeScreenshot() would do this, but 4.18.1's uses List.getFirst() (Java 21 only).
        // So: draw every window (activity, dialogs, popups) at its screen position, dimming behind dialogs.
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (String name : pictures ? wm.getViewRootNames() : new String[0]) {
            View w = wm.getRootView(name);
            if (w.getVisibility() != View.VISIBLE || w.getWidth() == 0) continue;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            Rect at = new Rect(); // Robolectric does not position windows: place them by gravity (dialogs: centred)
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
        }
        if (pictures) try (FileOutputStream out = new FileOutputStream(new File(dir, base + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder sb = new StringBuilder(a.getClass().getName() + (a.isFinishing() ? " finished: the app is closed" : "") + "\n");
        for (String name : wm.getViewRootNames()) if (wm.getRootView(name).getVisibility() == View.VISIBLE) dump(wm.getRootView(name), "", sb);
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) sb.append("Toast \"").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append("\"\n");
        for (android.app.NotificationChannel c : app.getSystemService(android.app.NotificationManager.class).getNotificationChannels())
            sb.append("NotificationChannel ").append(c.getId()).append(" \"").append(c.getName()).append("\"\n");
        sb.append("Config.deviceID=").append(com.sysabex.util.Config.deviceID).append('\n');
        for (android.app.Notification n : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications())
            sb.append("Notification \"").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append("\" channel=").append(n.getChannelId()).append('\n');
        Files.write(new File(dir, base + ".txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("[start] " + dir + "/" + base + (pictures ? ".png (" + bmp.getWidth() + "x" + bmp.getHeight() + ")" : ".txt (no picture: legacy graphics)"));
    }

    /** One line per view: class #id "text" [visibility] bounds; children only of visible views. */
    private static void dump(View v, String indent, StringBuilder sb) {
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception e) { /* generated id */ }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) sb.append(" \"").append(t.getText()).append('"');
            if (t.getHint() != null) sb.append(" hint=\"").append(t.getHint()).append('"');
        }
        if (v.getContentDescription() != null) sb.append(" desc=\"").append(v.getContentDescription()).append('"');
        if (v instanceof WebView) sb.append(" page=").append(pages.getOrDefault(v, shadowOf((WebView) v).getLastLoadedUrl() + " not loaded"));
        if (v.isClickable()) sb.append(" clickable");
        if (v.isSelected()) sb.append(" selected");
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        sb.append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " [GONE]" : " [INVISIBLE]")
          .append(String.format(" (%d,%d %dx%d)%n", xy[0], xy[1], v.getWidth(), v.getHeight()));
        if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", sb);
        }
    }
}
