/*
 * Keeps the app language in step across three places: a JSON string in the default
 * SharedPreferences, the shared Config.settings object and the process locale. getSettings loads
 * the stored value and applies its locale. When nothing is stored or the JSON cannot be parsed, it
 * falls back to the device language and writes that choice back through setSettings, which saves
 * and then reloads.
 */
package com.sysabex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.sysabex.model.Settings;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSettings {
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public AppSettings(Context context) {
        this.context = context;
    }

    /**
     * A device language of "tr" selects type 1 with the Turkish locale, and any other language
     * selects type 2 with English. When Config.isNotNull rejects the language, type 1 is used.
     */
    private void setDefaultLang() {
        String lang = Locale.getDefault().getLanguage();

        if (Config.isNotNull(lang)) {
            if (lang.equals("tr")) {
                Config.settings.setLanguageType(1);
                setLocalize(Config.trlocale);
            } else {
                Config.settings.setLanguageType(2);
                setLocalize(Config.enlocale);
            }
        } else {
            Config.settings.setLanguageType(1);
            setLocalize(Config.trlocale);
        }
        setSettings();
    }

    public Locale getLocale() {
        // Types other than 1 and 2 also map to English.
        if (Config.getSettings(context).getLanguageType() == 1) {
            return Config.trlocale;
        } else if (Config.getSettings(context).getLanguageType() == 2) {
            return Config.enlocale;
        } else {
            return Config.enlocale;
        }
    }

    public void getSettings() {
        if (Config.settings == null)
            Config.settings = new Settings();

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String settings = preferences.getString("settings_v1_2", null);
        if (settings != null) {
            // Wrapping the stored object in brackets lets it parse as a JSON array whose first
            // element is the settings object.
            settings = "[" + settings + "]";
            try {
                JSONArray jsonarray = new JSONArray(settings);
                JSONObject jsonobject = (JSONObject) jsonarray.get(0);

                // A stored type other than 1 applies the English locale but keeps its own value.
                Config.settings.setLanguageType(jsonobject.getInt("languageType"));

                if (Config.settings.getLanguageType() == 1) {
                    setLocalize(Config.trlocale);
                } else {
                    setLocalize(Config.enlocale);
                }
            } catch (JSONException je) {
                FSLog.setLog(je.getMessage());
                setDefaultLang();
            }
        } else {
            setDefaultLang();
        }

    }

    public void setLocalize(Locale locale) {

        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();

        config.setLocale(locale);
        context.createConfigurationContext(config);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        context.getResources().updateConfiguration(config, dm);
    }

    public void setSettings() {
        if (preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Written with single quotes, for example {'languageType' :2}; the org.json parser accepts
        // single-quoted names when getSettings reads it back.
        String settings = "{'languageType' :" + Config.settings.getLanguageType() + "}";

        editor = preferences.edit();
        editor.putString("settings_v1_2", settings);
        editor.apply();

        // Reloading applies the locale for the saved type. A successful parse does not call
        // setSettings again, so the setDefaultLang, setSettings, getSettings round ends after one
        // pass.
        getSettings();
    }
}
