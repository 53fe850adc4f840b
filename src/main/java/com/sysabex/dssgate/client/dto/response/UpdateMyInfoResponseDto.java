/*
 * Response carrying an mcUrl string on top of the base response fields.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

public class UpdateMyInfoResponseDto extends BaseResponseDto {

	private static final long serialVersionUID = 916146124038938100L;

	private String mcUrl;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Unlike its siblings, toString also prints the inherited result status through
		// getResultStatus(), after mcUrl.
		sb.append("UpdateMyInfoResponseDto [mcUrl=").append(mcUrl)
				.append(", getResultStatus()=").append(getResultStatus()).append("]");
		return sb.toString();
	}

	public String getMcUrl() {
		return mcUrl;
	}

	public void setMcUrl(String mcUrl) {
		this.mcUrl = mcUrl;
	}

}
