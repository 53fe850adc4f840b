/*
 * Holds one account entry: display values such as the masked email and masked msisdn, plus
 * internal identifiers. Fields marked @JsonIgnore (serviceId, regionCodeId, msisdn, cellLogin,
 * accountId) are left out by Jackson when it reads or writes JSON. Only id, order, the masked
 * values, loginRequired and removable travel through JSON. Code that needs the hidden values must
 * set them with the setters after mapping.
 */
package com.sysabex.dssgate.client.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.sysabex.dssgate.client.dto.base.BaseDto;

public class Account extends BaseDto {
	private static final long serialVersionUID = -5591282558799334772L;

	/**
	 * Numeric id that is exposed in JSON; it is kept separate from the string accountId, which
	 * Jackson ignores.
	 */
	private long id;
	@JsonIgnore
	private long serviceId;
	@JsonIgnore
	private int regionCodeId;
	@JsonIgnore
	private String msisdn;
	private int order;
	private String maskedEmail;
	private String maskedMsisdn;
	private boolean loginRequired;
	@JsonIgnore
	private boolean cellLogin;
	private boolean removable;
	@JsonIgnore
	private String accountId;

	public String getAccountId() {
		return accountId;
	}

	public long getId() {
		return id;
	}

	public String getMaskedEmail() {
		return maskedEmail;
	}

	public String getMaskedMsisdn() {
		return maskedMsisdn;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public int getOrder() {
		return order;
	}

	public int getRegionCodeId() {
		return regionCodeId;
	}

	public long getServiceId() {
		return serviceId;
	}

	public boolean isCellLogin() {
		return cellLogin;
	}

	public boolean isLoginRequired() {
		return loginRequired;
	}

	public boolean isRemovable() {
		return removable;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setCellLogin(boolean cellLogin) {
		this.cellLogin = cellLogin;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLoginRequired(boolean loginRequired) {
		this.loginRequired = loginRequired;
	}

	public void setMaskedEmail(String maskedEmail) {
		this.maskedEmail = maskedEmail;
	}

	public void setMaskedMsisdn(String maskedMsisdn) {
		this.maskedMsisdn = maskedMsisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setRegionCodeId(int regionCodeId) {
		this.regionCodeId = regionCodeId;
	}

	public void setRemovable(boolean removable) {
		this.removable = removable;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	@Override
	public String toString() {
		// Reads id through getId() and prints only the masked msisdn. It leaves out msisdn,
		// accountId, maskedEmail and order.
		return "Account [id=" + getId() + " ,serviceId=" + serviceId
				+ " ,regionCodeId=" + regionCodeId + " ,maskedMsisdn="
				+ maskedMsisdn + " , loginRequired=" + loginRequired
				+ " , cellLogin=" + cellLogin + " , removable=" + removable
				+ "]";
	}

}
