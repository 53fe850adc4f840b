/*
 * Carries the values a client sends to log out: device id, client version, app id and a client
 * secret, held as plain bean properties. toString prints the device, version and app id but leaves
 * the secret out, so its text can be logged without it.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class LogoutRequestDto extends BaseRequestDto{
	/**
	 * Fixed serial id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2018359220615394383L;
	
	private String deviceId;
	private String clientVersion;
	/**
	 * Boxed Integer, so it stays null until set, and toString then prints "null".
	 */
	private Integer appId;
	private String clientSecret;
	
	@Override
	public String toString() {
		return new StringBuilder()
				.append("LogoutRequestDto [")
				
				.append(",deviceId=").append(deviceId)
				.append(",clientVersion=").append(clientVersion)
				.append(",appId=").append(appId)
				
				.append("]")
				.toString();
	}
	
	public Integer getAppId() {
		return appId;
	}
	
	public String getClientSecret() {
		return clientSecret;
	}
	
	public String getClientVersion() {
		return clientVersion;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	public void setAppId(Integer appId) {
		this.appId = appId;
	}
	
	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
	
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	
	
}
