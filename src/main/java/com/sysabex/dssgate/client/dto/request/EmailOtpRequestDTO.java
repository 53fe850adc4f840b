/*
 * Request DTO carrying an email one-time password and a captcha value as plain strings; toString
 * prints both.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class EmailOtpRequestDTO extends BaseRequestDto {

	private static final long serialVersionUID = 4646922633647652340L;
	private String otp;
	private String captcha;

	@Override
	public String toString() {

		return "EmailOtpRequestDTO [otp=" + otp + "captcha=" + captcha + "]";
	}

	public String getCaptcha() {

		return captcha;
	}

	public String getOtp() {

		return otp;
	}

	public void setCaptcha(String captcha) {

		this.captcha = captcha;
	}

	public void setOtp(String otp) {

		this.otp = otp;
	}

}
