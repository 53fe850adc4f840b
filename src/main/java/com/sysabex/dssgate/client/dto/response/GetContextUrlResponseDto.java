/*
 * Response holding a list of ContextUrlAppIdContext entries, each pairing an app with its context
 * url.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

import java.util.ArrayList;
import java.util.List;

public class GetContextUrlResponseDto extends BaseResponseDto {

	private static final long serialVersionUID = 2793089321779670109L;

	/**
	 * Starts empty rather than null, so the getter on a new instance yields a list callers can add
	 * to.
	 */
	private List<ContextUrlAppIdContext> contextUrlAppIdContextList = new ArrayList<>();

	@Override
	public String toString() {

		// For the default ArrayList this prints the entries in brackets, separated by commas; a
		// list set to null prints as null.
		return "GetContextUrlResponseDto [contextUrlAppIdContextList=" + contextUrlAppIdContextList + "]";
	}

	public List<ContextUrlAppIdContext> getContextUrlAppIdContextList() {
		return contextUrlAppIdContextList;
	}

	public void setContextUrlAppIdContextList(List<ContextUrlAppIdContext> contextUrlAppIdContextList) {
		this.contextUrlAppIdContextList = contextUrlAppIdContextList;
	}

}
