/*
 * Builds hard-coded response DTOs for the login flow steps numbered in the comments, so callers
 * get filled responses without computing anything. Each public method creates new objects on every
 * call, so callers may change the results freely. Shared helpers supply the config map, a
 * one-entry region list and a three-entry account list. The start-login and account-list responses
 * both call getAccountList, so they carry equal but separate lists. Every member is static, and
 * the private constructor prevents instances.
 */
package com.sysabex.dssgate.client.dto.builder;

import com.sysabex.dssgate.client.dto.response.AutoLoginForAccountResponseDto;
import com.sysabex.dssgate.client.dto.response.GetAccountListResponseDto;
import com.sysabex.dssgate.client.dto.response.GetAppConfigResponseDto;
import com.sysabex.dssgate.client.dto.response.GetLoginTypeResponseDto;
import com.sysabex.dssgate.client.dto.response.PasswordLoginResponseDto;
import com.sysabex.dssgate.client.dto.response.StartLoginResponseDto;
import com.sysabex.dssgate.client.model.Account;
import com.sysabex.dssgate.client.model.RegionCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockBuilder {

	// 1 Get App Config
	public static GetAppConfigResponseDto getGetAppConfigResponseDtoResponse() {

		GetAppConfigResponseDto responseDto = new GetAppConfigResponseDto();
		responseDto.setDefaultRegion(2);
		responseDto.setShowRegion(true);
		responseDto.setRememberMeChecked(true);
		// The config map holds message keys for the login page's remember-me hint and label.
		responseDto.setConfigMap(getConfigMap());

		List<RegionCode> regionCodeList = getRegionList();
		responseDto.setRegionCodeList(regionCodeList);

		return responseDto;
	}

	// helpers
	public static Map<String, String> getConfigMap() {

		// A new HashMap is made per call, so the iteration order of its two entries is not fixed.
		Map<String, String> configMap = new HashMap<String, String>();
		configMap.put("loginpage.remeberme.hint", "Beni hatırla özelliğini seçerek Sysabex Hesabım, Sysabex Müzik, GNÇTRKCLL, Çocuğum ve Ben, Sysabex Platinum ve Çalarken Dinlet mobil uygulamalarına şifre kullanmadan kolayca ve güvenli bir şekilde giriş yapabilirsiniz.");
		configMap.put("loginpage.remeberme.text", "Beni Hatırla");

		return configMap;
	}

	public static List<RegionCode> getRegionList() {

		List<RegionCode> list = new ArrayList<RegionCode>();

		// There is only one region: id 1, ISO code TR and prefix +90, so callers iterating regions
		// see exactly one entry.
		RegionCode regionCode = new RegionCode();
		regionCode.setId(1);
		regionCode.setCountryName("Türkiye");
		regionCode.setCountryIsoCode("TR");
		regionCode.setRegionCode("+90");
		list.add(regionCode);

		return list;
	}

	// 2 Get Login Type
	public static GetLoginTypeResponseDto getLoginTypeResponseDtoResponse() {

		GetLoginTypeResponseDto responseDto = new GetLoginTypeResponseDto();
		responseDto.setLoginTypeDetail("https://sdk-tst.example/dssgate_android/login/mcLogin.json");

		return responseDto;
	}

	// 3-1 Password Login
	public static PasswordLoginResponseDto getPasswordLoginResponseDto() {

		PasswordLoginResponseDto responseDto = new PasswordLoginResponseDto();

		// The password, start-login and auto-login-for-account mocks all use the same login token
		// text, so a flow chained through them keeps one token.
		responseDto.setLoginToken("c7d2270b-05dd-4e33-b086-2b20430cf4b2");
		responseDto.setClientSecret("");
		// The password-login mock always reports showCaptcha as true.
		responseDto.setShowCaptcha(true);

		return responseDto;
	}

	// 3-2 Start Login
	public static StartLoginResponseDto getAutoLoginResponseDtoResponse() {

		// Builds the step 3-2 start-login response from the shared token and a fresh account list.
		StartLoginResponseDto autoLoginResponseDto = new StartLoginResponseDto();
		autoLoginResponseDto.setLoginToken("c7d2270b-05dd-4e33-b086-2b20430cf4b2");
		autoLoginResponseDto.setAccountList(getAccountList());
		autoLoginResponseDto.setClientSecret("");

		return autoLoginResponseDto;
	}

	public static List<Account> getAccountList() {

		// There are three accounts with consecutive ids 6053361 to 6053363, all with cellLogin
		// true. Only the first has loginRequired true, so the list covers both loginRequired
		// cases.
		List<Account> accountList = new ArrayList<Account>();

		Account accountEntity1 = new Account();

		accountEntity1.setId(6053361L);
		accountEntity1.setCellLogin(true);
		accountEntity1.setLoginRequired(true);
		// The masked values are set directly as literals; nothing here masks any input.
		accountEntity1.setMaskedEmail("user**@*exampl**.example");
		accountEntity1.setMaskedMsisdn("532**00*000");

		accountList.add(accountEntity1);

		Account accountEntity2 = new Account();

		accountEntity2.setId(6053362L);
		accountEntity2.setCellLogin(true);
		accountEntity2.setLoginRequired(false);
		accountEntity2.setMaskedEmail("aa**@*exampl**.example");
		accountEntity2.setMaskedMsisdn("532**11*00*");

		accountList.add(accountEntity2);

		Account accountEntity3 = new Account();

		accountEntity3.setId(6053363L);
		accountEntity3.setCellLogin(true);
		accountEntity3.setLoginRequired(false);
		accountEntity3.setMaskedEmail("aa**@*exampl**.example");
		accountEntity3.setMaskedMsisdn("532**22*00*");

		accountList.add(accountEntity3);

		return accountList;
	}

	// 3-4 get Auto Login for Account
	public static AutoLoginForAccountResponseDto getAutoLoginForAccountResponse() {

		AutoLoginForAccountResponseDto autoLoginForAccountResponseDto = new AutoLoginForAccountResponseDto();

		// This response holds only a token and a client secret; no account list is set on it.
		autoLoginForAccountResponseDto.setLoginToken("c7d2270b-05dd-4e33-b086-2b20430cf4b2");
		autoLoginForAccountResponseDto.setClientSecret("");

		return autoLoginForAccountResponseDto;
	}

	// 3-5 get Account List
	public static GetAccountListResponseDto getAccountListResponseDtoResponse() {

		GetAccountListResponseDto accountListResponseDto = new GetAccountListResponseDto();

		// Reuses getAccountList, so this list matches the start-login mock's in content but is a
		// separate instance.
		accountListResponseDto.setAccountList(getAccountList());

		return accountListResponseDto;
	}

	/**
	 * Private, so the class serves only as a holder of static factory methods.
	 */
	private MockBuilder() {
	}
}
