/*
 * Request DTO for authentication. It carries an msisdn, a type, and a password in both plain and
 * SealedObject form, on top of the secure base request that supplies the service id.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseSecureRequestDto;

import javax.crypto.SealedObject;

public class AuthenticateRequestDto extends BaseSecureRequestDto {

	private static final long serialVersionUID = -4866686392643372103L;

	private String msisdn;

	private String password;

	private SealedObject passwordSealed;

	private String type;

	@Override
	public String toString() {

		// toString prints msisdn, type and service id but leaves out both password fields, so
		// logging the object does not print them.
		return "AuthenticateRequestDto [msisdn=" + getMsisdn() + " , type=" + type + " , serviceId=" + getServiceId() + "]";
	}

	public String getMsisdn() {

		return msisdn;
	}

	public String getPassword() {

		return password;
	}

	public SealedObject getPasswordSealed() {

		return passwordSealed;
	}

	public String getType() {

		return type;
	}

	public void setMsisdn(String msisdn) {

		this.msisdn = msisdn;
	}

	public void setPassword(String password) {

		this.password = password;
	}

	public void setPasswordSealed(SealedObject passwordSealed) {

		this.passwordSealed = passwordSealed;
	}

	public void setType(String type) {

		this.type = type;
	}
}
