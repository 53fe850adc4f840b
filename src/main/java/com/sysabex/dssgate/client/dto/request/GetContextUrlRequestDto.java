/*
 * Empty request type; only the inherited demoFlow can be set.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class GetContextUrlRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = 1L;
}
