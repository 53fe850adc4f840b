/*
 * Response carrying a single mcUrl string on top of the base response fields.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

public class McLoginStartResponseDto extends BaseResponseDto {

	private static final long serialVersionUID = -1203731319516639868L;

	private String mcUrl;

	@Override
	public String toString() {
		// Prints only mcUrl; a null url appears as the text null, because StringBuilder.append
		// writes null that way.
		StringBuilder sb = new StringBuilder("StartMcLoginResponseDto [mcUrl=");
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
