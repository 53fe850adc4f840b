/*
 * Serializable DTO with no fields beyond what BaseDto has.
 */
package com.sysabex.dssgate.client.dto.card;

import com.sysabex.dssgate.client.dto.base.BaseDto;

public class AppTestDto extends BaseDto {

	private static final long serialVersionUID = 1L;
}
