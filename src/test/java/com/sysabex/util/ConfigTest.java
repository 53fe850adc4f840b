/*
 * Tests the static helpers in Config and ServiceUtil under Robolectric. It covers settings
 * persistence, null and empty string checks, and lookups over the static group and point lists. It
 * also covers HMS detection from which packages are installed. Config.clearAllData is called
 * before reads and lookups so the values come from a fresh state rather than from what an earlier
 * call left in memory.
 */
package com.sysabex.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;


import com.google.gson.Gson;
import com.sysabex.model.CustomerPoint;
import com.sysabex.model.Group;
import com.sysabex.model.Mobile;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void chosenLanguageSurvivesReRead() {
        // Language type 2 maps to "en" and type 1 to "tr". Each value is saved through
        // AppSettings, the in-memory data is cleared, and then the value is read back.
        Config.getSettings(ctx).setLanguageType(2);
        new AppSettings(ctx).setSettings();
        Config.clearAllData();
        assertEquals("en", Config.getSettings(ctx).getLanguage());
        assertEquals("en", Config.language);

        Config.settings.setLanguageType(1);
        new AppSettings(ctx).setSettings();
        Config.clearAllData();
        assertEquals("tr", Config.getSettings(ctx).getLanguage());
        assertEquals("tr", Config.language);
    }

    @Test
    public void isNotNullRejectsNullAndEmpty() {
        assertFalse(Config.isNotNull(null));
        assertFalse(Config.isNotNull(""));
        assertTrue(Config.isNotNull("a"));
    }

    @Test
    public void findHelpers() {
        Gson gson = new Gson();
        // Gson accepts these single-quoted JSON strings because its fromJson reads leniently.
        Mobile m1 = gson.fromJson("{'mobile':1,'alias':'34 A 1'}", Mobile.class);
        Mobile m2 = gson.fromJson("{'mobile':2,'alias':'34 B 2','driver':'Ada'}", Mobile.class);
        Group g = gson.fromJson("{'groupKey':'G1','groupValue':'Fleet'}", Group.class);
        g.setMobiles(Arrays.asList(m1, m2));
        // Clearing first makes the group and point lists hold only the entries added below.
        Config.clearAllData();
        Config.groupList.add(g);
        Config.pointList.add(gson.fromJson("{'id':7,'name':'Home'}", CustomerPoint.class));

        assertSame(g, Config.findGroupByName("Fleet"));
        assertNull(Config.findGroupByName("None"));
        assertSame(g, Config.getFilterGroup());
        assertSame(m2, Config.findMobileByAlias("34 B 2"));
        // A label of the form alias, " - ", driver matches the second mobile, so the index is 1.
        // With a null group the lookup returns -1 instead of failing.
        assertEquals(1, Config.findMobileIndexByAlias("34 B 2 - Ada", g));
        assertEquals(-1, Config.findMobileIndexByAlias("34 B 2", null));
        assertEquals(7, (int) Config.findPointByName("Home").getId());
        assertNull(Config.findPointByName("Work"));
    }

    @Test
    public void hmsOnlyWithHmsCoreAndWithoutPlayServices() {
        // HMS counts only when a context is given, the Huawei core package is installed and Google
        // Play services are absent. Installing the Google package afterwards turns the answer back
        // to false.
        assertFalse(ServiceUtil.isHMS(null));
        assertFalse(ServiceUtil.isHMS(ctx));
        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        shadowOf(ctx.getPackageManager()).installPackage(hms);
        assertTrue(ServiceUtil.isHMS(ctx));
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(ctx.getPackageManager()).installPackage(gms);
        assertFalse(ServiceUtil.isHMS(ctx));
    }
}
