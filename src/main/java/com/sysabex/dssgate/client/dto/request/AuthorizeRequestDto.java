/*
 * Collects the parameters of an authorize call and splits them into two follow-up requests.
 * getGetAppConfigRequestDto copies the app, device, language, platform, version and SIM fields,
 * and getStartLoginRequestDto copies the three login switches, the client secret and the transfer
 * token. The language arrives as a raw string and must be resolved into enumLanguage through
 * setEnumLanguage before the app-config request is built; otherwise that request gets a null
 * language. The Boolean fields are boxed but exposed through primitive getters and setters.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;
import com.sysabex.dssgate.client.model.DGLanguage;
import com.sysabex.dssgate.client.model.NativeType;

public class AuthorizeRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = 5070566232122320146L;

	private Integer appId;

	private String deviceId;

	private String language;

	/**
	 * These defaults apply when a caller leaves a field unset: nativeType WEB, clientVersion
	 * 1.0.0, sysabexSim true, all three login switches off, and an empty state.
	 */
	private NativeType nativeType = NativeType.WEB;

	private String clientVersion = "1.0.0";

	private Boolean sysabexSim = true;

	private Boolean disableCellLogin = Boolean.FALSE;

	private Boolean autoLoginOnly = Boolean.FALSE;

	private Boolean disableAutoLogin = Boolean.FALSE;

	private String clientSecret;

	private String transferToken;

	/**
	 * serviceRedirectUrl and state are copied into neither follow-up request and stay on this
	 * object only.
	 */
	private String serviceRedirectUrl;

	private String state = "";

	/**
	 * Set only by setEnumLanguage, since there is no single-argument setter; it stays null until
	 * that method runs.
	 */
	private DGLanguage enumLanguage;

	public GetAppConfigRequestDto getGetAppConfigRequestDto() {

		final GetAppConfigRequestDto response = new GetAppConfigRequestDto();
		response.setAppId(getAppId());
		response.setDeviceId(getDeviceId());
		// Passes the resolved enum, not the raw language string.
		response.setLanguage(getEnumLanguage());
		response.setNativeType(getNativeType());
		response.setClientVersion(getClientVersion());
		response.setSysabexSim(isSysabexSim());
		return response;
	}

	public StartLoginRequestDto getStartLoginRequestDto() {

		final StartLoginRequestDto response = new StartLoginRequestDto();
		response.setDisableCellLogin(isDisableCellLogin());
		response.setAutoLoginOnly(isAutoLoginOnly());
		response.setDisableAutoLogin(isDisableAutoLogin());
		response.setClientSecret(getClientSecret());
		response.setTransferToken(getTransferToken());
		return response;
	}


	/**
	 * Requires both language and the accepted-language list to be non-null, because both are
	 * dereferenced.
	 */
	public void setEnumLanguage(final DGLanguage defaultLanguage, final String commaSeperatedAcceptedLanguageAsOnTheConfig) {

		// Trims and upper-cases the raw language, then tests it with String.contains against the
		// configured text. For example, ' tr ' becomes 'TR', and with a list 'TR,EN' the result is
		// DGLanguage.lookupByName("TR"), while 'DE' falls back to defaultLanguage.
		String uppercaseLanguage = language.trim().toUpperCase();
		if (commaSeperatedAcceptedLanguageAsOnTheConfig.contains(uppercaseLanguage)) {
			enumLanguage = DGLanguage.lookupByName(uppercaseLanguage);
		}

		else {
			enumLanguage = defaultLanguage;
		}
	}


	@Override
	public String toString() {

		return "AuthorizeRequestDto [appId=" + appId + ", deviceId=" + deviceId + ", language=" + language + ", nativeType=" + nativeType + ", clientVersion=" + clientVersion + ", sysabexSim=" + sysabexSim + ", disableCellLogin=" + disableCellLogin + ", autoLoginOnly=" + autoLoginOnly + ", disableAutoLogin=" + disableAutoLogin + ", serviceRedirectUrl=" + serviceRedirectUrl
			   + ", state=" + state + "]";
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

	public DGLanguage getEnumLanguage() {

		return enumLanguage;
	}

	public String getLanguage() {

		return language;
	}

	public NativeType getNativeType() {

		return nativeType;
	}

	public String getServiceRedirectUrl() {

		return serviceRedirectUrl;
	}

	public String getState() {

		return state;
	}

	public String getTransferToken() {

		return transferToken;
	}

	/**
	 * The setters accept primitives and each boolean field starts non-null, so these getters unbox
	 * values this class assigned.
	 */
	public boolean isAutoLoginOnly() {

		return autoLoginOnly;
	}

	public boolean isDisableAutoLogin() {

		return disableAutoLogin;
	}

	public boolean isDisableCellLogin() {

		return disableCellLogin;
	}

	public boolean isSysabexSim() {

		return sysabexSim;
	}

	public void setAppId(Integer appId) {

		this.appId = appId;
	}

	public void setAutoLoginOnly(boolean autoLoginOnly) {

		this.autoLoginOnly = autoLoginOnly;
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

	public void setDisableAutoLogin(boolean disableAutoLogin) {

		this.disableAutoLogin = disableAutoLogin;
	}

	public void setDisableCellLogin(boolean disableCellLogin) {

		this.disableCellLogin = disableCellLogin;
	}

	public void setLanguage(String language) {

		this.language = language;
	}

	public void setNativeType(NativeType nativeType) {

		this.nativeType = nativeType;
	}

	public void setServiceRedirectUrl(String serviceRedirectUrl) {

		this.serviceRedirectUrl = serviceRedirectUrl;
	}

	public void setState(String state) {

		this.state = state;
	}

	public void setTransferToken(String transferToken) {

		this.transferToken = transferToken;
	}

	public void setSysabexSim(boolean sysabexSim) {

		this.sysabexSim = sysabexSim;
	}
}
