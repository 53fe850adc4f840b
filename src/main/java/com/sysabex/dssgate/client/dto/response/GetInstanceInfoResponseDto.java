/*
 * Response carrying a list of PropertyValuePair entries. Unlike several sibling responses, the
 * list starts as null.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

import java.util.List;

public class GetInstanceInfoResponseDto extends BaseResponseDto {

	private static final long serialVersionUID = -8225307161053053674L;
	/**
	 * Has no initializer, so it is null until set; toString then prints propertyList=null because
	 * StringBuilder.append writes a null object that way.
	 */
	private List<PropertyValuePair> propertyList;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("GetInstanceInfoResponseDto [");
		sb.append("propertyList=").append(propertyList);
		sb.append("]");
		return sb.toString();
	}

	public List<PropertyValuePair> getPropertyList() {
		return propertyList;
	}

	public void setPropertyList(List<PropertyValuePair> propertyList) {
		this.propertyList = propertyList;
	}

}
