/*
 * Stores the language as an int type and maps it to a two-letter code in getLanguage; for example,
 * 0 or 2 both give "en".
 */
package com.sysabex.model;

public class Settings {
    private int languageType;

    public int getLanguageType() { return languageType; }

    public void setLanguageType(int languageType) { this.languageType = languageType; }

    /** 1 = Turkish, any other type English. */
    public String getLanguage() { return languageType == 1 ? "tr" : "en"; }
}
