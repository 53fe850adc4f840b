/*
 * Carries one security question id and the user's answer. toString prints the id and masks the
 * answer as "****"; the label it prints is "SecurityQuestionRequestDto", not this class's name, so
 * log searches should use that text.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class SecurityQuestionAnswerRequestDto extends BaseRequestDto{

	private static final long serialVersionUID = -8152964766900313790L;
	
	private String securityQuestionId;
	private String securityQuestionAnswer;
	
	@Override
	public String toString() {
		return new StringBuilder()
				.append("SecurityQuestionRequestDto [")
				.append("securityQuestionId=").append(securityQuestionId)
				.append(", securityQuestionAnswer=").append("****")
				.append("]")
				.toString();
	}
	
	
	public String getSecurityQuestionAnswer() {
		return securityQuestionAnswer;
	}
	
	public String getSecurityQuestionId() {
		return securityQuestionId;
	}
	
	public void setSecurityQuestionAnswer(String securityQuestionAnswer) {
		this.securityQuestionAnswer = securityQuestionAnswer;
	}
	
	public void setSecurityQuestionId(String securityQuestionId) {
		this.securityQuestionId = securityQuestionId;
	}

}
