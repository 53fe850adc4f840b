/*
 * Response carrying only an mcUrl string on top of the base response fields.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

public class PasswordResetStartResponseDto extends BaseResponseDto {

	private static final long serialVersionUID = 8825704136940340928L;

	private String mcUrl;

	@Override
	public String toString() {
		// Prints just mcUrl and no inherited fields, e.g. 'PasswordResetStartResponseDto
		// [mcUrl=null]' before the url is set.
		StringBuilder sb = new StringBuilder("PasswordResetStartResponseDto [mcUrl=");
		sb.append(mcUrl).append("]");
		return sb.toString();
	}

	public String getMcUrl() {
		return mcUrl;
	}

	public void setMcUrl(String mcUrl) {
		this.mcUrl = mcUrl;
	}

}
