/*
 * Gate languages; lookupByName matches exact names case-sensitively and returns null instead of
 * throwing.
 */
package com.sysabex.dssgate.client.model;

public enum DGLanguage {
	TR, EN;

	public static DGLanguage lookupByName(String name) {
		for (DGLanguage language : values()) {
			if (language.name().equals(name)) {
				return language;
			}
		}
		return null;
	}
}
