/*
 * Response carrying only an mcUrl string. Unlike UpdateEmailResponseDto it extends
 * BaseResponseDto, so no login fields come with it.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

public class UpdateMsisdnResponseDto extends BaseResponseDto {

	private static final long serialVersionUID = -3289367480643754359L;

	private String mcUrl;

	public UpdateMsisdnResponseDto() {
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("UpdateMsisdnResponseDto [");
		// Prints the text mcUrl immediately followed by the value, and none of the inherited
		// fields.
		sb.append("mcUrl").append(mcUrl).append("]");
		return sb.toString();
	}

	public String getMcUrl() {
		return mcUrl;
	}

	public void setMcUrl(String mcUrl) {
		this.mcUrl = mcUrl;
	}

}
