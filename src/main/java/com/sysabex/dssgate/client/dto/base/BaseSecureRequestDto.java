/*
 * Request base adding a serviceId to the inherited demoFlow field.
 */
package com.sysabex.dssgate.client.dto.base;

public abstract class BaseSecureRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = 1L;

	private String serviceId;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
}
