/*
 * Response carrying only an mcUrl string on top of the base response fields.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

public class RegisterUserInfoResponseDto extends BaseResponseDto {

	private static final long serialVersionUID = 9006741313463903740L;

	private String mcUrl;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("RegisterUserInfoResponseDto [");
		// Prints the text mcUrl immediately followed by the value and leaves out the inherited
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
