/*
 * Login result response with no fields of its own. toString lists the inherited login fields
 * through the getters and leaves out the base response output.
 */
package com.sysabex.dssgate.client.dto.response;

public class McLoginResultResponseDto extends BaseLoginResponseDto {

	private static final long serialVersionUID = 3217276669222121851L;

	@Override
	public String toString() {
		return "McLoginResultResponseDto [loginToken=" + getLoginToken() +
				" clientSecret=" + getClientSecret() +
				" email=" + getEmail() + " msisdn=" + getMsisdn() + " encryptedMsisdn=" + getEncryptedMsisdn() +
				" regionCodeId=" + getRegionCodeId() +
				"]";
	}

}
