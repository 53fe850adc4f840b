/*
 * Base for the gate's Retrofit callbacks. It sorts each reply so that subclasses implement only
 * onSuccess and onError. They may override onSessionLost or onFailure() to react differently.
 */
package com.sysabex.dssgate.service;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;
import com.sysabex.dssgate.client.dto.base.ResultStatusDto;
import com.sysabex.dssgate.model.result.DGResultType;
import com.sysabex.dssgate.util.LocalizedText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sorts a server answer: result code 0 goes to onSuccess, HTTP 401 to onSessionLost, any other
 * code to onError with the server's message, and a failed transport to onFailure().
 */
public abstract class ApiCallback<T> implements Callback<T> {

	public abstract void onSuccess(T result);

	public abstract void onError(String message);

	public void onSessionLost() {
		onError(DGResultType.ERROR_SESSION_LOST.getResultMessage());
	}

	public void onFailure() {
		onError(LocalizedText.getText("connection.error"));
	}

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		T body = response.body();
		// Bodies that are not BaseResponseDto, including null bodies such as Call<Void> replies,
		// get a new ResultStatusDto instead of one from the server.
		ResultStatusDto status = body instanceof BaseResponseDto ? ((BaseResponseDto) body).getResultStatus() : new ResultStatusDto();
		// 401 is checked before isSuccessful, so it never falls into the generic error branch.
		if (response.code() == 401) {
			onSessionLost();
		} else if (!response.isSuccessful()) {
			onError(LocalizedText.getText("common.error"));
		} else if (status.getResultCode() == null || status.getResultCode() == 0) {
			onSuccess(body);
		} else {
			onError(status.getResultMessage());
		}
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		// A cancelled call reports nothing, so cancelling never raises a connection error.
		if (!call.isCanceled()) {
			onFailure();
		}
	}
}
