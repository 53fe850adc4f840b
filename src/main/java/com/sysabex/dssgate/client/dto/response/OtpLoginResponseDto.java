/*
 * Login response with no fields of its own. toString wraps the inherited BaseLoginResponseDto
 * string inside its own label.
 */
package com.sysabex.dssgate.client.dto.response;

public class OtpLoginResponseDto extends BaseLoginResponseDto {

	private static final long serialVersionUID = 3868379281263758819L;

	@Override
	public String toString() {
		return "OtpLoginResponseDto [BaseLoginResponseDto = " + super.toString() + "]";
	}

}
