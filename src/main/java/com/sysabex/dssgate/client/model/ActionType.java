/*
 * Action kinds; LOGIN is the only constant.
 */
package com.sysabex.dssgate.client.model;

public enum ActionType {
	LOGIN
}
