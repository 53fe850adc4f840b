/*
 * Runs the backend request classes against the stub backend the way the app calls them. Many of
 * them perform their request inside the constructor and leave results in Config or ServiceConfig
 * static fields, which the assertions then read. setUp starts and resets the stubs, lets only one
 * login token through the gate check, clears Config, picks English and registers. Because of that,
 * every test begins with a valid session, and tearDown restores the check and drops the session
 * token.
 */
package com.sysabex.db;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysabex.model.Address;
import com.sysabex.model.Mobile;
import com.sysabex.stubs.BackendServer;
import com.sysabex.stubs.StubServers;
import com.sysabex.util.Config;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The db classes as the app runs them, against the backend replacement (stubs/server/data/backend.json). */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    private static final String LOGIN = "login-token";
    /**
     * Dates are ISO yyyy-MM-dd text, so time ranges are built as today plus " 00:00:00" and today
     * plus " 23:59:59".
     */
    private final String today = LocalDate.now().toString();
    /**
     * The stub's own check is saved here so that tearDown can put it back after each test.
     */
    private Predicate<String> gateCheck;
    private Context c;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        StubServers.reset();
        gateCheck = BackendServer.loginTokenCheck;
        // Only the exact LOGIN string passes. The test that sends "forged" relies on this to get a
        // refusal.
        BackendServer.loginTokenCheck = LOGIN::equals;
        c = RuntimeEnvironment.getApplication();
        // Config's static state outlives a single test in the same process, so it is cleared
        // before each one.
        Config.clearAllData();
        Config.language = "en";
        ServiceConfig.setAppConfig(c);
        // Registering sets ServiceConfig.Token and UserName. Every later request and the token
        // comparison in refusedLoginAndSessionTokens depend on this succeeding first.
        assertTrue(new RegisterSysabex(c, LOGIN).getValidation());
    }

    @After
    public void tearDown() {
        BackendServer.loginTokenCheck = gateCheck;
        // Without this, a session token from one test would carry over into the next.
        ServiceConfig.Token = null;
    }

    /**
     * Turns a model object into its JSON tree so that fields can be checked by their serialized
     * names without getters.
     */
    private static JsonObject json(Object o) {
        return new Gson().toJsonTree(o).getAsJsonObject();
    }

    private String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    /**
     * FetchMobiles fills Config.mobileList, which findMobileByAlias searches first.
     */
    private Mobile vehicle(String alias) {
        new FetchMobiles(c);
        return Config.findMobileByAlias(alias);
    }

    @Test
    public void userGroupsAndVehicles() {
        assertEquals("ayse.demir", ServiceConfig.UserName);
        new FetchUser(c);
        assertEquals("Ayşe Demir", Config.user.getFirstLastName());
        assertTrue(Config.user.getRightGeo() > 0 && Config.user.getRightGeoBool());

        new FetchGroups(c);
        assertEquals(3, Config.groupList.size());
        assertEquals("İstanbul", Config.groupList.get(0).getGroupValue());
        assertEquals("34 ABC 123 - Mehmet Kaya", Config.groupList.get(0).getMobiles().get(0).getAliasAndDriverInfo());
        assertEquals(2, Config.groupList.get(1).getMobiles().size());

        new FetchMobiles(c);
        assertEquals(6, Config.mobileList.size());
        // Status 1 within group "G2" selects exactly one of that group's two vehicles.
        List<Mobile> moving = new FetchGroupMobilesAccordingToStatus(c, "G2", 1).getMobileList();
        assertEquals(1, moving.size());
        assertEquals("06 ANK 06", moving.get(0).getAlias());
        assertNotNull(new FetchSingleMobile(c, moving.get(0)).getMobile());
    }

    @Test
    public void addVehicleByImei() {
        AddMobile added = new AddMobile(c, "356938035643901", "34 NEW 01");
        // The stub answers 1 for a new device, -1 with a message for one already added, and 0 for
        // another IMEI.
        assertEquals(1, added.getStatusCode());
        assertNull(added.getErrorDesc());
        assertNotNull(vehicle("34 NEW 01"));
        AddMobile again = new AddMobile(c, "356938035643901", "34 NEW 01");
        assertEquals(-1, again.getStatusCode());
        assertEquals("This device is already added", again.getErrorDesc());
        assertEquals(0, new AddMobile(c, "111111111111111", "X").getStatusCode());
    }

    @Test
    public void trackTripsAndSummary() {
        Config.selectedMobileTrip = vehicle("34 ABC 123");
        // The last argument selects the result form: 0 gives eight positions for today, and 1
        // gives a non-empty encoded line.
        assertEquals(8, new FetchPositions(c, 1001, today + " 00:00:00", today + " 23:59:59", 0).getPositionList().size());
        assertFalse(json(new FetchPositions(c, 1001, today + " 00:00:00", today + " 23:59:59", 1).getLine()).get("line").getAsString().isEmpty());
        // A range thirty days back holds no positions, so the list comes back empty rather than
        // null.
        assertTrue(new FetchPositions(c, 1001, day(-30), day(-29), 0).getPositionList().isEmpty());

        // From yesterday to tomorrow there are three trips, 13 for the idle total and 72 for the
        // top speed, compared exactly with a delta of 0.
        JsonObject trip = json(new FetchTrips(c, day(-1), day(1)).getTrip());
        assertEquals(3, trip.getAsJsonArray("dataTrip").size());
        assertEquals(13f, trip.get("rolantiTotal").getAsFloat(), 0);
        assertEquals(72f, trip.get("speedMax").getAsFloat(), 0);
        assertNotNull(new FetchTripSummaryInfo(c, today, "1001").getTripSummaryInfo());
    }

    @Test
    public void scoresAndPerformance() {
        Config.selectedMobilePerformance = vehicle("34 ABC 123");
        // The seven days up to today give eight scores, and the static companyMean is set as a
        // side effect to about 79.8.
        assertEquals(8, new FetchScores(c, day(-6), today).getScoreList().size());
        assertEquals(79.8f, FetchScores.companyMean, 0.01);

        // Both fetches store their results in Config: the selected mobile's total score and then
        // its event list.
        new FetchMobileScores(c, today, today);
        assertEquals(94.8f, Config.selectedMobileTotalScore.getScore(), 0.01);
        new FetchPerformanceScores(c, today, today);
        assertEquals("Harsh braking", Config.selectedPerforamnceEventList.get(0).getEventName());
        assertEquals(84f, Config.selectedPerforamnceEventList.get(2).getScm_value(), 0);
    }

    @Test
    public void reportsInTheSessionLanguage() {
        // Re-registering after switching to Turkish shows that report names come back in the
        // language in effect at registration.
        Config.language = "tr";
        assertTrue(new RegisterSysabex(c, LOGIN).getValidation());
        FetchReportListWithGroup reports = new FetchReportListWithGroup(c);
        assertNull(reports.getErrorDesc());
        assertEquals(3, Config.reportGroupList.size());
        assertEquals("Seyahatler", Config.reportGroupList.get(0).getRg_name_translated());
        assertEquals("Sürüş puanı", Config.reportGroupList.get(1).getReport().get(2).getReport_name_translated());
    }

    @Test
    public void notificationInboxAndMarkingRead() {
        FetchUserNotifications inbox = new FetchUserNotifications(c, day(-2), today);
        assertEquals(3, inbox.getUserNotificationsDayList().size());
        assertEquals(3, json(Config.userNotificationDayList.get(0)).getAsJsonArray("notificationList").size());
        // Builds a 14-digit yyyyMMddHHmmss stamp for today at a fixed time. Marking succeeds only
        // for the stamp the stub holds for notification 101, so the old stamp is refused.
        String stamp = LocalDate.now().toString().replace("-", "") + "080712";
        assertTrue(new MarkSingleUserNotification(c, "101", stamp).call());
        assertFalse(new MarkSingleUserNotification(c, "101", "20000101000000").call());

        // A range with no alarms leaves Config.userNotificationDayList empty, not null and not
        // holding the earlier three days.
        new FetchUserNotifications(c, day(-30), day(-20));
        assertTrue(Config.userNotificationDayList.isEmpty());
    }

    @Test
    public void alarmsChangeTheNotificationSettings() {
        new FetchNotificationSettings(c);
        assertEquals(2, Config.notificationSettings.size());
        // Each SetAlarm or RemoveAlarm changes the stub's settings, as seen by refetching: two
        // become three, and removing two leaves one.
        new SetAlarm(c, "120", "", "", "2", "1002");
        new FetchNotificationSettings(c);
        assertEquals(3, Config.notificationSettings.size());
        new RemoveAlarm(c, "1", "1001");
        new RemoveAlarm(c, "2", "1002");
        assertEquals(1, new FetchNotificationSettings(c).getNotificationSettingsList().size());
    }

    @Test
    public void supportMessageAndEmptyOneRefused() {
        // An empty message is refused with the shown text, while a non-empty one gives a null
        // error description.
        assertEquals("Please write your message", new SupportSendInfo(c, "1", "a@b.c", "5550000000", "").getErrorDesc());
        assertNull(new SupportSendInfo(c, "1", "a@b.c", "5550000000", "Hello").getErrorDesc());
    }

    @Test
    public void addressSuggestionsNearestFirst() {
        // The limit of 2 caps the suggestions, ordered nearest first to the given coordinates.
        List<Address> found = new SearchAddress(c).getAddress("kadikoy", "40.99", "29.03", 2);
        assertEquals(2, found.size());
        assertEquals("Kadıköy, İstanbul", found.get(0).getName());
        assertEquals("Caferağa Mah., Kadıköy, İstanbul", found.get(1).getName());
    }

    @Test
    public void refusedLoginAndSessionTokens() {
        // A refused login must leave the existing session token in place.
        String session = ServiceConfig.Token;
        RegisterSysabex refused = new RegisterSysabex(c, "forged");
        assertFalse(refused.getValidation());
        assertEquals("Login is not valid, please log in again", refused.getErrorDesc());
        assertEquals(session, ServiceConfig.Token);

        // With a token the backend does not recognise, FetchUser leaves Config.user null, as setUp
        // cleared it.
        ServiceConfig.Token = "stale";
        new FetchUser(c);
        assertNull(Config.user);
    }

    @Test
    public void retriesUpToCallCountWhenNoAnswer() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // Port 0 picks a free port. The thread accepts and closes each connection without
        // answering, counting attempts. It ends when the socket closes after the try block and
        // accept throws.
        try (ServerSocket mute = new ServerSocket(0)) {
            new Thread(() -> {
                while (true) {
                    try (Socket s = mute.accept()) {
                        tries.incrementAndGet();
                    } catch (Exception e) {
                        return;
                    }
                }
            }).start();
            // Pointing the service at the silent socket makes every attempt fail, so registration
            // returns false after retrying.
            ServiceConfig.SERVICE_URI = "http://127.0.0.1:" + mute.getLocalPort() + "/mobilws/services/";
            assertFalse(new RegisterSysabex(c, LOGIN).getValidation());
        }
        // The number of connections seen equals ServiceConfig.call_count, so the client tries
        // exactly that many times.
        assertEquals(ServiceConfig.call_count, tries.get());
    }
}
