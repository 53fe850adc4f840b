/*
 * Holds a new email and whether it belongs to a Google account; toString prints both through their
 * getters.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class UpdateEmailRequestDto extends BaseRequestDto{

	private static final long serialVersionUID = 7973669232985057787L;

	private String email;

	/**
	 * Defaults to false when the setter is never called.
	 */
	private boolean googleAccount;

	@Override
	public String toString() {
		return new StringBuilder()
				.append("UpdateEmailRequestDto [")
				.append(" email=").append(getEmail())
				.append(" googleAccount=").append(isGoogleAccount())
				.append("]")
				.toString();
	}

	public String getEmail() {
		return email;
	}

	public boolean isGoogleAccount() {
		return googleAccount;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGoogleAccount(boolean googleAccount) {
		this.googleAccount = googleAccount;
	}
}
