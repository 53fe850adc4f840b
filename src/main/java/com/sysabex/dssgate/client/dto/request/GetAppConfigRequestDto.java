/*
 * Request DTO for fetching an app's configuration. AuthorizeRequestDto.getGetAppConfigRequestDto
 * fills it with app id, device id, client version, the SIM flag, the resolved language and the
 * native type. That builder never sets actionType, so actionType stays null unless a caller sets
 * it.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;
import com.sysabex.dssgate.client.model.ActionType;
import com.sysabex.dssgate.client.model.DGLanguage;
import com.sysabex.dssgate.client.model.NativeType;

public class GetAppConfigRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = 4344643995184656615L;

	private Integer appId;

	private String deviceId;

	private String clientVersion;

	/**
	 * A primitive boolean, so it is false when unset, even though AuthorizeRequestDto defaults its
	 * flag to true; only copying through that builder carries the true default over.
	 */
	private boolean sysabexSim;

	/**
	 * Holds the enum already resolved by AuthorizeRequestDto.setEnumLanguage, not the raw language
	 * string.
	 */
	private DGLanguage language;

	private ActionType actionType;

	private NativeType nativeType;

	@Override
	public String toString() {

		return "GetAppConfigRequestDto [" + "appId=" + getAppId() + ",deviceId=" + deviceId + ",clientVersion=" + clientVersion + ",sysabexSim=" + sysabexSim + ",language=" + language + ",actionType=" + actionType + ",nativeType=" + nativeType + "]";
	}

	public ActionType getActionType() {

		return actionType;
	}

	public Integer getAppId() {

		return appId;
	}

	public String getClientVersion() {

		return clientVersion;
	}

	public String getDeviceId() {

		return deviceId;
	}

	public DGLanguage getLanguage() {

		return language;
	}

	public NativeType getNativeType() {

		return nativeType;
	}

	public boolean isSysabexSim() {

		return sysabexSim;
	}

	public void setActionType(ActionType actionType) {

		this.actionType = actionType;
	}

	public void setAppId(Integer appId) {

		this.appId = appId;
	}

	public void setClientVersion(String clientVersion) {

		this.clientVersion = clientVersion;
	}

	public void setDeviceId(String deviceId) {

		this.deviceId = deviceId;
	}

	public void setLanguage(DGLanguage language) {

		this.language = language;
	}

	public void setNativeType(NativeType nativeType) {

		this.nativeType = nativeType;
	}

	public void setSysabexSim(boolean sysabexSim) {

		this.sysabexSim = sysabexSim;
	}
}
