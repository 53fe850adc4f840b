/*
 * Carries a secret key, a region code id and a phone number on top of the secure base request.
 * toString takes serviceId from the inherited getServiceId, masks the secret key and reads region
 * and phone through their own getters.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseSecureRequestDto;

public class TransferUserRequestDto extends BaseSecureRequestDto{
	private static final long serialVersionUID = 7788736665774666113L;
	
	private String secretKey;
	/**
	 * Primitive int, so it reads as 0 when never set.
	 */
	private int regionCodeId;
	private String msisdn;
	
	@Override
	public String toString() {
		return new StringBuilder()
				.append("TransferUserRequestDto [")
				.append("serviceId=").append(getServiceId())
				.append(",secretKey=").append("****")
				.append(",regionCodeId=").append(getRegionCodeId())
				.append(",msisdn=").append(getMsisdn())
				.append("]")
				.toString();
	}
	
	
	public String getMsisdn() {
		return msisdn;
	}
	
	public int getRegionCodeId() {
		return regionCodeId;
	}
	
	public String getSecretKey() {
		return secretKey;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	
	public void setRegionCodeId(int regionCodeId) {
		this.regionCodeId = regionCodeId;
	}
	
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
	
}
