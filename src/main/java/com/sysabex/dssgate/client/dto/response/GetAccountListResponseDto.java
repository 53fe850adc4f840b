/*
 * Response carrying a list of Account objects. toString describes the list through a private
 * helper that handles the null and empty cases before printing entries.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;
import com.sysabex.dssgate.client.model.Account;

import java.util.List;

public class GetAccountListResponseDto extends BaseResponseDto {

	private static final long serialVersionUID = -8250497614654092393L;

	private List<Account> accountList;

	/**
	 * Returns 'accountList null' or 'accountList empty' for those cases. Otherwise it returns each
	 * Account's toString joined with no separator, so toString does not fail when the list was
	 * never set.
	 */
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
		StringBuilder sb = new StringBuilder("GetAccountListResponseDto [accountList=");
		sb.append(toAccountListStr());
		sb.append("]");
		return sb.toString();
	}

	public List<Account> getAccountList() {
		return accountList;
	}

	public void setAccountList(List<Account> accountList) {
		this.accountList = accountList;
	}
}
