/*
 * Secure request DTO that carries only an msisdn beyond the service id from its base class;
 * toString prints both.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseSecureRequestDto;

public class ForgetMeRequestDto extends BaseSecureRequestDto {

	private static final long serialVersionUID = -9059309773121924783L;

	private String msisdn;

	@Override
	public String toString() {

		return "ForgetMeRequestDto [serviceId=" + getServiceId() + ",msisdn=" + msisdn + "]";
	}

	public String getMsisdn() {

		return msisdn;
	}

	public void setMsisdn(String msisdn) {

		this.msisdn = msisdn;
	}
}
