/*
 * Serializable name/value pair. toString joins the two with "=", and a null field prints as the
 * text null.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseDto;

public class PropertyValuePair extends BaseDto {

	private static final long serialVersionUID = 1L;

	private String property;
	private String value;

	@Override
	public String toString() {
		return property + "=" + value;
	}

	public String getProperty() {
		return property;
	}

	public String getValue() {
		return value;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
