/*
 * Retrofit interface for the gate's server calls. Each method returns an unexecuted Call that
 * callers enqueue with an ApiCallback. contexturl is the only GET and sends no body; every other
 * call posts its request DTO as the body. logout expects no response body, hence Call<Void>.
 */
package com.sysabex.dssgate.service;

import com.sysabex.dssgate.client.dto.request.AuthorizeRequestDto;
import com.sysabex.dssgate.client.dto.request.GetAppConfigRequestDto;
import com.sysabex.dssgate.client.dto.request.LogoutRequestDto;
import com.sysabex.dssgate.client.dto.request.McLoginResultRequestDto;
import com.sysabex.dssgate.client.dto.request.RegisterUserInfoRequestDto;
import com.sysabex.dssgate.client.dto.response.AuthorizeResponseDto;
import com.sysabex.dssgate.client.dto.response.GetAppConfigResponseDto;
import com.sysabex.dssgate.client.dto.response.GetContextUrlResponseDto;
import com.sysabex.dssgate.client.dto.response.McLoginResultResponseDto;
import com.sysabex.dssgate.client.dto.response.RegisterUserInfoResponseDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The login server's calls, relative to the gate's base URL (R.string.dg_base_url, then the
 * context URL of the configured app).
 */
public interface DGApiService {

	@GET("contexturl")
	Call<GetContextUrlResponseDto> getContextUrl();

	@POST("authorize")
	Call<AuthorizeResponseDto> authorizeClient(@Body AuthorizeRequestDto dtoIn);

	/**
	 * Takes the same request DTO as authorize and answers with the same response type, but on its
	 * own endpoint.
	 */
	@POST("authorizeresult")
	Call<AuthorizeResponseDto> authorizeClientResult(@Body AuthorizeRequestDto dtoIn);

	@POST("appconfig")
	Call<GetAppConfigResponseDto> getAppConfig(@Body GetAppConfigRequestDto dtoIn);

	@POST("register")
	Call<RegisterUserInfoResponseDto> registerUserInfo(@Body RegisterUserInfoRequestDto dtoIn);

	@POST("mcloginresult")
	Call<McLoginResultResponseDto> getMcLoginResult(@Body McLoginResultRequestDto dtoIn);

	@POST("logout")
	Call<Void> logout(@Body LogoutRequestDto dtoIn);
}
