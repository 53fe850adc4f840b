/*
 * Request DTO carrying a single test id string; toString prints only that id and none of the base
 * request's fields.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class AppTestRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = 1L;

	private String testId;

	@Override
	public String toString() {

		return "AppTestRequestDto [testId=" + testId + "]";
	}

	public String getTestId() {

		return testId;
	}

	public void setTestId(String testId) {

		this.testId = testId;
	}
}
