/*
 * Serializable value pairing an app id and an app name with a context url.
 * GetContextUrlResponseDto holds a list of these, and its toString shows each entry through the
 * toString here.
 */
package com.sysabex.dssgate.client.dto.response;

import java.io.Serializable;

public class ContextUrlAppIdContext implements Serializable {


	private static final long serialVersionUID = -1L;

	/**
	 * Boxed Integer, so appId can be null when the object is built with the no-argument
	 * constructor and not yet set.
	 */
	private Integer appId;
	private String appName;
	private String contextUrl;

	public ContextUrlAppIdContext(Integer appId, String appName, String contextUrl) {
		super();
		this.appId = appId;
		this.appName = appName;
		this.contextUrl = contextUrl;

	}

	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public ContextUrlAppIdContext() {
	}

	@Override
	public String toString() {
		// Null fields print as the text null, e.g. an empty instance gives appId=null,
		// appName=null, contextUrl=null.
		return "ContextUrlAppIdContext [appId=" + appId + ", appName=" + appName +
				", contextUrl=" + contextUrl + "]";
	}

	public Integer getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getContextUrl() {
		return contextUrl;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setContextUrl(String contextUrl) {
		this.contextUrl = contextUrl;
	}

}
