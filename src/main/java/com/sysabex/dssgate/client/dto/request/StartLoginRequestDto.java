/*
 * Holds the options a client sends when a login begins: three boolean switches for cell login and
 * auto login, a transfer token and a client secret. toString prints every flag and the token in
 * full, and masks only the secret as "****".
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class StartLoginRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = 383381567624570029L;

	/**
	 * Defaults to false when unset, as do autoLoginOnly and disableAutoLogin.
	 */
	private boolean disableCellLogin;

	private boolean autoLoginOnly;

	/**
	 * Unlike clientSecret, this value appears unmasked in toString output.
	 */
	private String transferToken;

	private String clientSecret;

	private boolean disableAutoLogin;

	@Override
	public String toString() {
		return new StringBuilder()
				.append("StartLoginRequestDto [")
				.append("disableCell=").append(isDisableCellLogin())
				.append(" , clientSecret=").append("****")
				.append(" , autoLoginOnly=").append(autoLoginOnly)
				.append(" , disableAutoLogin=").append(disableAutoLogin)
				.append(" , transferToken=").append(transferToken)
				.append("]")
				.toString();
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public String getTransferToken() {
		return transferToken;
	}

	public boolean isAutoLoginOnly() {
		return autoLoginOnly;
	}

	public boolean isDisableAutoLogin() {
		return disableAutoLogin;
	}

	public boolean isDisableCellLogin() {
		return disableCellLogin;
	}

	public void setAutoLoginOnly(boolean autoLoginOnly) {
		this.autoLoginOnly = autoLoginOnly;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public void setDisableAutoLogin(boolean disableAutoLogin) {
		this.disableAutoLogin = disableAutoLogin;
	}

	public void setDisableCellLogin(boolean disableCellLogin) {
		this.disableCellLogin = disableCellLogin;
	}

	public void setTransferToken(String transferToken) {
		this.transferToken = transferToken;
	}
}
