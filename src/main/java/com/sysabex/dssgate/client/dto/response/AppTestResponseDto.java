/*
 * Response carrying a list of AppTestDto entries plus a description string on top of
 * BaseResponseDto. Jackson writes its JSON properties in the fixed order set by the annotation,
 * and toString prints the list entries followed by the description.
 */
package com.sysabex.dssgate.client.dto.response;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.sysabex.dssgate.client.dto.base.BaseResponseDto;
import com.sysabex.dssgate.client.dto.card.AppTestDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes the JSON key order as resultStatus, then description, then appTestList; resultStatus comes
 * from the base class's getResultStatus().
 */
@JsonPropertyOrder({ "resultStatus", "description", "appTestList" })
public class AppTestResponseDto extends BaseResponseDto {

	// Starts as an empty list, so a new instance serializes an empty array. The setter can replace
	// it with null, and toString's loop needs a non-null list.
	private List<AppTestDto> appTestList = new ArrayList<>();
	private String description;

	@Override
	public String toString() {
		// Entry strings are appended back to back with no separator, so two entries print as their
		// two toString results joined directly.
		StringBuilder sb = new StringBuilder("AppTestResponseDto [appTestList=");
		for (AppTestDto appTestDto : appTestList) {
			sb.append(appTestDto.toString());
		}
		sb.append(", description=").append(description).append("]");
		return sb.toString();
	}

	public List<AppTestDto> getAppTestList() {
		return appTestList;
	}

	public String getDescription() {
		return description;
	}

	public void setAppTestList(List<AppTestDto> appTestList) {
		this.appTestList = appTestList;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
