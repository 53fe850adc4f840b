/*
 * Response carrying a single transferToken string on top of the base response fields.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

public class TransferUserResponseDto extends BaseResponseDto {

	private static final long serialVersionUID = -4167463223346605058L;

	private String transferToken;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("TransferUserResponseDto [");
		// Prints only the token, e.g. 'TransferUserResponseDto [transferToken=null]' when it is
		// unset; inherited base fields are left out.
		sb.append("transferToken=").append(transferToken).append("]");
		return sb.toString();
	}

	public String getTransferToken() {
		return transferToken;
	}

	public void setTransferToken(String transferToken) {
		this.transferToken = transferToken;
	}

}
