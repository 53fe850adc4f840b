/*
 * Login response that adds a showCaptcha flag to the inherited login fields.
 */
package com.sysabex.dssgate.client.dto.response;

public class PasswordLoginResponseDto extends BaseLoginResponseDto {

	private static final long serialVersionUID = 1099469632657970355L;

	/**
	 * Starts false. toString appends it after the inherited fields, which it reads through getters
	 * rather than super.toString(), so base response fields are not printed.
	 */
	private boolean showCaptcha;

	@Override
	public String toString() {
		return "PasswordLoginResponseDto [loginToken=" + getLoginToken() +
				" clientSecret=" + getClientSecret() +
				" email=" + getEmail() + " msisdn=" + getMsisdn() + " encryptedMsisdn=" + getEncryptedMsisdn() +
				" regionCodeId=" +
				getRegionCodeId() + " showCaptcha=" + showCaptcha + "]";
	}

	public boolean getShowCaptcha() {
		return showCaptcha;
	}

	public void setShowCaptcha(boolean showCaptcha) {
		this.showCaptcha = showCaptcha;
	}

}
