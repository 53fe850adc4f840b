package com.sysabex.dssgate.client.dto.base;

public abstract class BaseRequestDto extends BaseDto {

	private static final long serialVersionUID = 1L;

	// Names a flow for the server to answer with (login intent extra "bundle.key.item.five").
	private String demoFlow;

	public String getDemoFlow() {
		return demoFlow;
	}

	public void setDemoFlow(String demoFlow) {
		this.demoFlow = demoFlow;
	}
}
