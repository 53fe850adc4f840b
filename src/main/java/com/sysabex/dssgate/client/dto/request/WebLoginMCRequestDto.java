/*
 * Holds a web login request by phone: number, region code id and a remember-me flag. toString
 * prints all three under the label "WebLoginMCRequest", without the Dto suffix.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class WebLoginMCRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = -5407913553614114256L;
	
	private int regionCodeId;
	private String msisdn;	
	/**
	 * Defaults to false when the setter is never called.
	 */
	private boolean rememberMe;

	
	@Override
	public String toString() {
		return new StringBuilder()
				.append("WebLoginMCRequest [")
				.append("msisdn=").append(msisdn)
				.append(", regionCodeId=").append(regionCodeId)
				.append(", rememberMe=").append(rememberMe)
				.append("]")
				.toString();
	}
	
	public String getMsisdn() {
		return msisdn;
	}
	
	public int getRegionCodeId() {
		return regionCodeId;
	}
	
	public boolean isRememberMe() {
		return rememberMe;
	}
	
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setRegionCodeId(int regionCodeId) {
		this.regionCodeId = regionCodeId;
	}

	public void setRememberMe(boolean rememberMe) {
		this.rememberMe = rememberMe;
	}
	


}
