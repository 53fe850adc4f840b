/*
 * Response giving a login type detail string together with msisdn, email, region code id and a
 * captcha flag. It extends BaseResponseDto directly rather than BaseLoginResponseDto, so email,
 * msisdn and regionCodeId are its own fields and not the login ones.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

public class GetLoginTypeResponseDto extends BaseResponseDto {

    private static final long serialVersionUID = 2309849120887184331L;

    private String email;
    /**
     * Primitive int, so an unset region code id reads as 0.
     */
    private int regionCodeId;
    private String loginTypeDetail;
    private String msisdn;
    private boolean showCaptcha;

    /**
     * Explicit no-argument constructor; the fields start as null, 0 or false until the setters
     * fill them.
     */
    public GetLoginTypeResponseDto() {
    }

    @Override
    public String toString() {
        // loginTypeDetail is read from the field while the other fields come through their
        // getters. Base class fields are not included in the output.
        return "GetLoginTypeResponse [loginTypeDetail=" + loginTypeDetail + " msisdn="
                + getMsisdn() + " email=" + getEmail() + " regionCodeId=" + getRegionCodeId()
                + " showCaptcha=" + getShowCaptcha() + "]";
    }

	public String getEmail() {
		return email;
	}

	public String getLoginTypeDetail() {
		return loginTypeDetail;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public int getRegionCodeId() {
		return regionCodeId;
	}

	public boolean getShowCaptcha() {
		return showCaptcha;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLoginTypeDetail(String loginTypeDetail) {
		this.loginTypeDetail = loginTypeDetail;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setRegionCodeId(int regionCodeId) {
		this.regionCodeId = regionCodeId;
	}

	public void setShowCaptcha(boolean showCaptcha) {
		this.showCaptcha = showCaptcha;
	}

}
