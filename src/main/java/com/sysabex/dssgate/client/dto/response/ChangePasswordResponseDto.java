/*
 * Response to a password change whose only field beyond the base response is a showCaptcha flag.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

public class ChangePasswordResponseDto extends BaseResponseDto {

	private static final long serialVersionUID = 5430880212667536725L;

	/**
	 * Defaults to false. toString prints only this flag and not the inherited fields, since it
	 * does not call super.toString().
	 */
	private boolean showCaptcha;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("ChangePasswordResponseDto [");
		sb.append("showCaptcha=").append(showCaptcha);
		sb.append("]");
		return sb.toString();
	}

	public boolean getShowCaptcha() {
		return showCaptcha;
	}

	public void setShowCaptcha(boolean showCaptcha) {
		this.showCaptcha = showCaptcha;
	}

}
