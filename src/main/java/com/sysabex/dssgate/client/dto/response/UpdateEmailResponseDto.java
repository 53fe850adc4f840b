/*
 * Response to an email update that extends BaseLoginResponseDto, so it carries the full set of
 * login fields and adds none of its own.
 */
package com.sysabex.dssgate.client.dto.response;

public class UpdateEmailResponseDto extends BaseLoginResponseDto {

	private static final long serialVersionUID = -3289367480643754359L;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("UpdateEmailResponseDto [");
		// Same field layout as StartLoginResponseDto's toString without the account list: commas
		// between fields, except the space before encryptedMsisdn.
		sb.append("loginToken=").append(getLoginToken())
				.append(",").append("clientSecret=").append(getClientSecret())
				.append(",").append("email=").append(getEmail())
				.append(",").append("msisdn=").append(getMsisdn())
				.append(" encryptedMsisdn=").append(getEncryptedMsisdn())
				.append(",").append("regionCodeId=").append(getRegionCodeId())
				.append("]");

		return sb.toString();
	}

}
