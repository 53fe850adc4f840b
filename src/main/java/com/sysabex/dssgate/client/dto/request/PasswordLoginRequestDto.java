/*
 * Holds a password login's captcha and the password, either as plain text or wrapped in a
 * SealedObject. toString prints only the captcha, so neither form of the password reaches its
 * text.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

import javax.crypto.SealedObject;

public class PasswordLoginRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = 484651299653321166L;

	private String captcha;

	private String password;

	/**
	 * A SealedObject keeps a serialized, encrypted copy of its content, and reading it back needs
	 * getObject with the matching key or cipher.
	 */
	private SealedObject passwordSealed;

	@Override
	public String toString() {
		return new StringBuilder()
				.append("PasswordLoginRequestDto [")
				.append("captcha=").append(captcha)
				.append("]")
				.toString();
	}

	public String getCaptcha() {
		return captcha;
	}

	public String getPassword() {
		return password;
	}

	public SealedObject getPasswordSealed() {
		return passwordSealed;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPasswordSealed(SealedObject passwordSealed) {
		this.passwordSealed = passwordSealed;
	}

}
