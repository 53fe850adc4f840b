/*
 * Login response with no fields of its own. Its toString lists the inherited login fields through
 * their getters, leaving out anything BaseResponseDto's toString would add.
 */
package com.sysabex.dssgate.client.dto.response;

public class AutoLoginForAccountResponseDto extends BaseLoginResponseDto {

	private static final long serialVersionUID = -2900231480638613816L;

	@Override
	public String toString() {
		return "AutoLoginForAccountResponseDto [loginToken=" + getLoginToken() +
				" clientSecret=" + getClientSecret() +
				" email=" + getEmail() + " msisdn=" + getMsisdn() + " encryptedMsisdn=" + getEncryptedMsisdn() +
				" regionCodeId=" + getRegionCodeId() +
				"]";
	}

}
