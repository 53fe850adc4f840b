/*
 * Base for response DTOs that carries one result status. The status is created lazily on first
 * read, so getResultStatus never returns null even after setResultStatus(null).
 */
package com.sysabex.dssgate.client.dto.base;

public abstract class BaseResponseDto extends BaseDto {

	private static final long serialVersionUID = 1871199600335864768L;

	private ResultStatusDto resultStatus;

	public ResultStatusDto getResultStatus() {

		if (resultStatus == null) {
			resultStatus = new ResultStatusDto();
		}

		return resultStatus;
	}

	@Override
	public String toString() {

		return "BaseResponseDto [resultStatus=" + resultStatus + "]";
	}

	public void setResultStatus(ResultStatusDto resultStatus) {

		this.resultStatus = resultStatus;
	}
}
