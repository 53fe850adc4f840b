/*
 * Looks up display text by key in a map taken once from AppContext, prefixing each key with
 * AppContext's key prefix in lower case. The singleton is built on first use and kept until reset,
 * so changes to AppContext's texts are not seen until reset is called. When no non-empty text is
 * found, the result is the fallback if that is non-empty, and otherwise the full prefixed key.
 */
package com.sysabex.dssgate.util;

import android.text.TextUtils;

import com.sysabex.dssgate.AppContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizedText {
    private static LocalizedText instance;
    private Map<String, String> texts;
    private String keyPrefix;

    public static LocalizedText getInstance() {
        if (instance == null) {
            AppContext appContext = AppContext.getInstance();
            Map<String, String> texts = appContext.getTexts();
            // A null map is replaced by an empty one, so every lookup then falls back.
            if (texts == null) {
                texts = new HashMap<>();
            }

            instance = new LocalizedText(texts, appContext.getKeyPrefix());
        }

        return instance;
    }

    /**
     * Uses a fixed built-in sentence as the fallback when the key has no text.
     */
    public static String getText(String key) {
        return String.valueOf(resolve(key, "İşleminizi şu anda gerçekleştiremiyoruz."));
    }

    public static String getTextWithFallback(String key, String fallback) {
        return String.valueOf(resolve(key, fallback));
    }

    /**
     * Example: prefix "DG" and key "title" give "dg.title". If the map holds no value or an empty
     * one, the result is the fallback, or "dg.title" when the fallback is empty. A null prefix
     * throws NullPointerException.
     */
    private static String resolve(String key, String fallback) {
        String lowerCasePrefix = getInstance().keyPrefix.toLowerCase(Locale.ENGLISH);
        String localizationKey = lowerCasePrefix + "." + key;
        String resolvedText = localizationKey;
        if (getInstance().texts != null &&
                !TextUtils.isEmpty(getInstance().texts.get(localizationKey))) {
            resolvedText = getInstance().texts.get(localizationKey);

        }

        if (localizationKey.equals(resolvedText)
                && !TextUtils.isEmpty(fallback)) {
            return fallback;
        }

        return resolvedText;
    }

    private LocalizedText(Map<String, String> texts, String keyPrefix) {
        this.texts = texts;
        this.keyPrefix = keyPrefix;
    }

    public static void reset() {
        instance = null;
    }
}
