/*
 * Body of the mcloginresult call; BaseFragment sends it with nothing set.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class McLoginResultRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = 1L;
}
