/*
 * Carries a login token and a secret key on the secure base request; toString prints the inherited
 * serviceId and the token, and masks the key as "****".
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseSecureRequestDto;

public class ValidateLoginTokenRequestDto extends BaseSecureRequestDto{
	/**
	 * Same value as TransferUserRequestDto's; each class is checked on its own, so the shared
	 * number causes no clash.
	 */
	private static final long serialVersionUID = 7788736665774666113L;
	
	private String secretKey;
	private String loginToken;
	
	@Override
	public String toString() {
		return new StringBuilder()
				.append("ValidateLoginTokenRequestDto [")
				.append("serviceId=").append(getServiceId())
				.append(",secretKey=").append("****")
				.append(",loginToken=").append(loginToken)
				.append("]")
				.toString();
	}
	
	public String getLoginToken() {
		return loginToken;
	}
	public String getSecretKey() {
		return secretKey;
	}
	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
	
}
