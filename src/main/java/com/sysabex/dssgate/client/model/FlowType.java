/*
 * Flow kinds a server result status names for buildFlowIntent.
 */
package com.sysabex.dssgate.client.model;

public enum FlowType {
	NONE, EXIT, CONTINUE_LOGIN, WEB_LOGIN
}
