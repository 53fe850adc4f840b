/*
 * Login response that adds a list of Account objects to the inherited login fields. toString
 * prints the login fields through their getters, then the accounts through a helper that covers
 * null and empty lists.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.model.Account;

import java.util.List;

public class StartLoginResponseDto extends BaseLoginResponseDto {

	private static final long serialVersionUID = 1527908768253763975L;

	/**
	 * Has no initializer, so it is null until set; the helper then prints 'accountList null'
	 * instead of failing.
	 */
	private List<Account> accountList;

	private String toAccountListStr() {
		if (accountList == null)
			return "accountList null";

		if (accountList.isEmpty())
			return "accountList empty";

		StringBuilder sb = new StringBuilder();
		for (Account account : accountList) {
			sb.append(account.toString());
		}

		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("StartLoginResponseDto [");
		// Fields are separated by commas, except encryptedMsisdn, which follows msisdn after a
		// single space.
		sb.append("loginToken=").append(getLoginToken())
				.append(",").append("clientSecret=").append(getClientSecret())
				.append(",").append("email=").append(getEmail())
				.append(",").append("msisdn=").append(getMsisdn())
				.append(" encryptedMsisdn=").append(getEncryptedMsisdn())
				.append(",").append("regionCodeId=").append(getRegionCodeId())
				.append(",").append("accountList=").append(toAccountListStr())
				.append("]");

		return sb.toString();
	}

	public List<Account> getAccountList() {
		return accountList;
	}

	public void setAccountList(List<Account> accountList) {
		this.accountList = accountList;
	}

}
