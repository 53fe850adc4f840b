/*
 * Serializable root shared by the gate's request and response DTOs.
 */
package com.sysabex.dssgate.client.dto.base;

import java.io.Serializable;

public abstract class BaseDto implements Serializable {

	private static final long serialVersionUID = 1L;
}
