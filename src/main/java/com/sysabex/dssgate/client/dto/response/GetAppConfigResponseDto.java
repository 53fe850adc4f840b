/*
 * Response carrying client configuration: four display flags, a default region, an oldChainId
 * value, a string-to-string config map and a list of RegionCode entries. The map and the list
 * start empty, and setters can replace them. toString reports the flags and numbers and only the
 * size of the region list; configMap is not printed.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;
import com.sysabex.dssgate.client.model.RegionCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAppConfigResponseDto extends BaseResponseDto {

	private static final long serialVersionUID = 2793089321779670109L;

	/**
	 * Booleans default to false, so any flag never set reads as false in the response.
	 */
	private boolean showRegion;
	private boolean showRegister;
	private boolean rememberMeChecked;
	private boolean registerEmailOptional;

	/**
	 * Primitive int, so an unset default region reads as 0; the same holds for oldChainId.
	 */
	private int defaultRegion;

	private int oldChainId;

	/**
	 * Initialized empty, so getConfigMap returns a usable map on a new instance; setConfigMap can
	 * replace it, including with null.
	 */
	private Map<String, String> configMap = new HashMap<>();
	/**
	 * Starts empty like configMap and may become null through the setter, which is why toString
	 * checks for null.
	 */
	private List<RegionCode> regionCodeList = new ArrayList<>();

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("GetAppConfigResponseDto [showRegion=");
		// Reads showRegion through its getter while the other fields are read directly; both give
		// the same value.
		sb.append(isShowRegion());
		sb.append(", showRegister=").append(showRegister);
		sb.append(", rememberMeChecked=").append(rememberMeChecked);
		sb.append(", defaultRegion=").append(defaultRegion);
		sb.append(", oldChainId=").append(oldChainId);
		sb.append(", registerEmailOptional=").append(registerEmailOptional);
		
		// Handles a list set to null. Otherwise only the count is printed, e.g. three regions
		// print as ', regionCodeList size=3'.
		if(regionCodeList == null) {
			sb.append("regionCodeList is  null");
		} else {
			sb.append(", regionCodeList size=").append(regionCodeList.size());
		}
		
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Returns the field itself, so entries a caller puts into the returned map become part of this
	 * response.
	 */
	public Map<String, String> getConfigMap() {
		return configMap;
	}

	public int getDefaultRegion() {
		return defaultRegion;
	}

	public int getOldChainId() {
		return oldChainId;
	}

	public List<RegionCode> getRegionCodeList() {
		return regionCodeList;
	}

	public boolean isRegisterEmailOptional() {
		return registerEmailOptional;
	}

	public boolean isRememberMeChecked() {
		return rememberMeChecked;
	}

	public boolean isShowRegion() {
		return showRegion;
	}

	public boolean isShowRegister() {
		return showRegister;
	}

	public void setConfigMap(Map<String, String> configMap) {
		this.configMap = configMap;
	}

	public void setDefaultRegion(int defaultRegion) {
		this.defaultRegion = defaultRegion;
	}

	public void setOldChainId(int oldChainId) {
		this.oldChainId = oldChainId;
	}

	public void setRegionCodeList(List<RegionCode> regionCodeList) {
		this.regionCodeList = regionCodeList;
	}

	public void setRegisterEmailOptional(boolean registerEmailOptional) {
		this.registerEmailOptional = registerEmailOptional;
	}

	public void setRememberMeChecked(boolean rememberMeChecked) {
		this.rememberMeChecked = rememberMeChecked;
	}

	public void setShowRegion(boolean showRegion) {
		this.showRegion = showRegion;
	}

	public void setShowRegister(boolean showRegister) {
		this.showRegister = showRegister;
	}

}
