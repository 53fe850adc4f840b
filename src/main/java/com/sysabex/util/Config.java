/*
 * Holds the app's session state in static fields that every screen and task shares. This covers
 * the signed-in user and settings, the loaded group, mobile and point lists, selections passed
 * from one screen to the next, and map positions for adding or updating points. Helpers look up
 * list entries by name or alias, format dates and addresses, and apply the cached map type.
 * clearAllData resets most of this state but leaves language, appBackground, the application
 * context, the URIs, the receiver and the map positions as they are.
 */
package com.sysabex.util;

import android.content.Context;

import com.sysabex.R;
import com.sysabex.dssgate.DGTheme;
import com.sysabex.model.Address;
import com.sysabex.model.CustomerPoint;
import com.sysabex.model.Group;
import com.sysabex.model.Mobile;
import com.sysabex.model.Notification;
import com.sysabex.model.NotificationSettings;
import com.sysabex.model.PerformanceEvent;
import com.sysabex.model.Report;
import com.sysabex.model.ReportGroup;
import com.sysabex.model.Settings;
import com.sysabex.model.TotalScore;
import com.sysabex.model.User;
import com.sysabex.model.UserNotificationDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Process-wide state of the app and small helpers over it. */
public class Config {
    public static final Locale trlocale = new Locale("tr");
    public static final Locale enlocale = new Locale("en");
    /** "tr" or "en", kept in step with settings by getSettings. */
    public static String language = "tr";
    public static Settings settings;
    public static boolean appBackground = false;
    public static String deviceID;
    public static androidx.fragment.app.FragmentManager FragmentManager;
    public static User user;

    public static boolean focusMobile, focusAddress, focusPoint, focusClickMap, fromMobiles, mobileS, myLocation, newMobileAdded;
    public static Group selectedGroupTrip, selectedGroupPerformance, activeGroup, selectedReportGroup;
    public static Mobile selectedMobileTrip, selectedMobilePerformance, activeMobile;
    /**
     * These three lists start empty rather than null, and clearAllData swaps in new empty lists,
     * so the lookup loops below iterate them without a null check.
     */
    public static List<Group> groupList = new ArrayList<Group>();
    public static List<Mobile> mobileList = new ArrayList<Mobile>();
    public static List<CustomerPoint> pointList = new ArrayList<CustomerPoint>();
    /**
     * This field and the other fetched results below it start as null, and clearAllData returns
     * them to null until a fetch fills them again.
     */
    public static List<ReportGroup> reportGroupList;
    public static Report selectedReport;
    public static CustomerPoint selectedPoint;
    public static Notification selectedNotification;
    public static List<PerformanceEvent> selectedPerforamnceEventList;
    public static TotalScore selectedMobileTotalScore;
    public static List<UserNotificationDay> userNotificationDayList;
    public static List<NotificationSettings> notificationSettings;
    public static String namePointAdd, pointAddRadius, pointUpdateRadius;
    public static String sss_uri, user_guide_uri, device_guide_uri;
    public static android.content.BroadcastReceiver connectionChangeReceiver;
    public static com.google.android.gms.maps.model.LatLng pointAddPosition, pointUpdatePosition;
    public static com.huawei.hms.maps.model.LatLng pointAddPositionHMS, pointUpdatePositionHMS;
    /** The application context, kept by SysabexApplication. */
    public static Context context;

    public static boolean isNotNull(String s) {
        return s != null && !s.isEmpty();
    }

    /**
     * Settings are loaded only on first use. The AppSettings call's return value is not used; the
     * static field is read afterwards, and language is copied from it on every call.
     */
    public static Settings getSettings(Context ctx) {
        if (settings == null)
            new AppSettings(ctx).getSettings();
        language = settings.getLanguage();
        return settings;
    }

    /** The login gate's screens in the app's colour. */
    public static DGTheme getDigitalGateTheme() {
        return new DGTheme(R.color.blue);
    }

    public static User getUser() {
        return user;
    }

    /**
     * Linear search that returns the first group whose value equals the argument exactly, case
     * included. Groups with a null value are skipped, and no match gives null.
     */
    public static Group findGroupByName(String groupValue) {
        for (Group g : groupList)
            if (g.getGroupValue() != null && g.getGroupValue().equals(groupValue))
                return g;
        return null;
    }

    /** The default group: the first of the user's groups. */
    public static Group getFilterGroup() {
        return groupList == null || groupList.isEmpty() ? null : groupList.get(0);
    }

    private static boolean hasAlias(Mobile m, String alias) {
        return alias != null && (alias.equals(m.getAlias()) || alias.equals(m.getAliasAndDriverInfo()));
    }

    /**
     * Searches a combined list: the flat mobile list first, then each group's mobiles in group
     * order, so a vehicle in both is returned from the flat list. A match on the plain alias or on
     * the alias-with-driver text counts, and a null alias never matches.
     */
    public static Mobile findMobileByAlias(String alias) {
        List<Mobile> all = new ArrayList<Mobile>(mobileList);
        for (Group g : groupList)
            if (g.getMobiles() != null)
                all.addAll(g.getMobiles());
        for (Mobile m : all)
            if (hasAlias(m, alias))
                return m;
        return null;
    }

    /** Index of the mobile in the group's list (all mobiles when group is null), -1 if absent. */
    public static int findMobileIndexByAlias(String alias, Group group) {
        // A group whose mobile list is null also falls back to the flat list, so the index can
        // refer to mobileList even when a group was passed.
        List<Mobile> list = group != null && group.getMobiles() != null ? group.getMobiles() : mobileList;
        for (int i = 0; i < list.size(); i++)
            if (hasAlias(list.get(i), alias))
                return i;
        return -1;
    }

    public static CustomerPoint findPointByName(String name) {
        for (CustomerPoint p : pointList)
            if (p.getName() != null && p.getName().equals(name))
                return p;
        return null;
    }

    /**
     * Gives an empty string for a missing address, a null name, or a name that is the literal text
     * null.
     */
    public static String getStringAddress(Address a) {
        return a == null || a.getName() == null || a.getName().equals("null") ? "" : a.getName();
    }

    /** Formats the date inside s (year, month, day at the given positions) in the context's long format. */
    public static String getDateStr(Context ctx, String s, int yearPos, int monthPos, int dayPos) {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time and any other field set by getInstance, so only the year,
        // month and day set next reach the formatter.
        cal.clear();
        // Calendar months are zero-based, hence the minus one. For a yyyy-MM-dd string the
        // positions are 0, 5 and 8. A string that is too short or has non-digits at those
        // positions throws from substring or parseInt.
        cal.set(Integer.parseInt(s.substring(yearPos, yearPos + 4)), Integer.parseInt(s.substring(monthPos, monthPos + 2)) - 1,
                Integer.parseInt(s.substring(dayPos, dayPos + 2)));
        return android.text.format.DateFormat.getLongDateFormat(ctx).format(cal.getTime());
    }

    /** Applies the map type kept in Cache (1 normal, 2 satellite). */
    public static void setMapType(com.google.android.gms.maps.GoogleMap map) {
        // A new Cache is built from the static application context on every call, so
        // Config.context must be set before this runs. getCache is called before the satellite
        // flag is read.
        Cache cache = new Cache(context);
        cache.getCache();
        map.setMapType(cache.getIsMapTypeSatellite() ? com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE : com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * Same steps as the Google Maps variant, using the HMS map's own type constants.
     */
    public static void setMapType(com.huawei.hms.maps.HuaweiMap map) {
        Cache cache = new Cache(context);
        cache.getCache();
        map.setMapType(cache.getIsMapTypeSatellite() ? com.huawei.hms.maps.HuaweiMap.MAP_TYPE_SATELLITE : com.huawei.hms.maps.HuaweiMap.MAP_TYPE_NORMAL);
    }

    public static void clearAllData() {
        settings = null;
        user = null;
        deviceID = null;
        FragmentManager = null;
        // The chained assignment resets all eight screen flags in one statement.
        focusMobile = focusAddress = focusPoint = focusClickMap = fromMobiles = mobileS = myLocation = newMobileAdded = false;
        selectedGroupTrip = selectedGroupPerformance = activeGroup = selectedReportGroup = null;
        selectedMobileTrip = selectedMobilePerformance = activeMobile = null;
        // New list objects are assigned rather than the old ones being cleared, so any reference
        // taken before the reset keeps its old contents.
        groupList = new ArrayList<Group>();
        mobileList = new ArrayList<Mobile>();
        pointList = new ArrayList<CustomerPoint>();
        reportGroupList = null;
        selectedReport = null;
        selectedPoint = null;
        selectedNotification = null;
        selectedPerforamnceEventList = null;
        selectedMobileTotalScore = null;
        userNotificationDayList = null;
        notificationSettings = null;
        namePointAdd = pointAddRadius = pointUpdateRadius = null;
    }
}
