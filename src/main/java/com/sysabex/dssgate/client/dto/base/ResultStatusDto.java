/*
 * Holds the outcome of a call: a numeric code, a name, a message, a flow type and a detail text.
 * Jackson serializes these in the fixed order listed on the class. A new instance starts with code
 * 0, flow type NONE and an empty detail, while name and message stay null.
 */
package com.sysabex.dssgate.client.dto.base;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.sysabex.dssgate.client.model.FlowType;
import com.sysabex.dssgate.client.serializer.DetailResultSerializer;

@JsonPropertyOrder({
	"resultCode",
	"resultName",
	"resultMessage",
	"flowType",
	"detailResult"
})
public class ResultStatusDto extends BaseDto {

	private static final long serialVersionUID = 2587432277793121806L;

	private Integer resultCode;

	private String resultName;

	private FlowType flowType;

	// Jackson writes this field through DetailResultSerializer rather than as a plain string,
	// whereas toString prints the raw value.
	@JsonSerialize(using = DetailResultSerializer.class)
	private String detailResult;

	private String resultMessage;

	// These defaults are what BaseResponseDto hands out when no status was set, so a response
	// reads as code 0 with flow NONE until someone changes it.
	public ResultStatusDto() {

		resultCode = 0;
		setFlowType(FlowType.NONE);
		detailResult = "";
	}

	@Override
	public String toString() {

		return "ResultStatusDto [resultCode=" + resultCode + ", resultName=" + resultName + ", flowType=" + getFlowType() + ", detailResult=" + detailResult + ", resultMessage=" + resultMessage
			   + "]";
	}

	public String getDetailResult() {

		return detailResult;
	}

	public FlowType getFlowType() {

		return flowType;
	}

	public Integer getResultCode() {

		return resultCode;
	}

	public String getResultMessage() {

		return resultMessage;
	}

	public String getResultName() {

		return resultName;
	}

	public void setDetailResult(String detailResult) {

		this.detailResult = detailResult;
	}

	public void setFlowType(FlowType flowType) {

		this.flowType = flowType;
	}

	public void setResultCode(Integer resultCode) {

		this.resultCode = resultCode;
	}

	public void setResultMessage(String resultMessage) {

		this.resultMessage = resultMessage;
	}

	public void setResultName(String resultName) {

		this.resultName = resultName;
	}
}
