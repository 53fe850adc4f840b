/*
 * Two client platform values: ANDROID and WEB.
 */
package com.sysabex.dssgate.client.model;

public enum NativeType {
	ANDROID, WEB
}
