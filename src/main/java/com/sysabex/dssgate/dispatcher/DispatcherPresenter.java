/*
 * Runs the dispatcher's network requests through AppContext's API service and reports each outcome
 * to the view. Each request method shows progress unless silent mode is on. When no API service
 * exists, it reports an error and returns; otherwise it enqueues a Retrofit call and keeps it in a
 * field so cancelAll can cancel it. The view sets the order: fetchContextUrl first, then
 * authorizeClient, or submitAuthorizeResult after a web login.
 */
package com.sysabex.dssgate.dispatcher;

import com.sysabex.dssgate.AppContext;
import com.sysabex.dssgate.client.dto.request.AuthorizeRequestDto;
import com.sysabex.dssgate.client.dto.request.GetContextUrlRequestDto;
import com.sysabex.dssgate.client.dto.response.AuthorizeResponseDto;
import com.sysabex.dssgate.client.dto.response.GetAccountListResponseDto;
import com.sysabex.dssgate.client.dto.response.GetAppConfigResponseDto;
import com.sysabex.dssgate.client.dto.response.GetContextUrlResponseDto;
import com.sysabex.dssgate.client.dto.response.McLoginStartResponseDto;
import com.sysabex.dssgate.client.dto.response.StartLoginResponseDto;
import com.sysabex.dssgate.service.ApiCallback;
import com.sysabex.dssgate.util.LocalizedText;

import retrofit2.Call;

public class DispatcherPresenter implements DispatcherContract.Presenter {

	/**
	 * Fixed at construction; every callback reports to this view.
	 */
	private final DispatcherContract.View view;

	/**
	 * One field per call type, holding only the most recently started call of that type.
	 */
	private Call<GetContextUrlResponseDto> contextUrlCall;
	private Call<GetAppConfigResponseDto> appConfigCall;
	private Call<AuthorizeResponseDto> authorizeCall;
	private Call<StartLoginResponseDto> startLoginCall;
	private Call<GetAccountListResponseDto> accountListCall;
	private Call<McLoginStartResponseDto> mcLoginStartCall;

	public DispatcherPresenter(DispatcherContract.View view) {
		this.view = view;
		// Registers with the view here, so creating the presenter is enough to wire both sides.
		view.setPresenter(this);
	}

	@Override
	public void authorizeClient(AuthorizeRequestDto dtoIn) {
		// In silent mode no dialog is shown, but hideProgress is still called later, which the
		// view tolerates when no dialog is open.
		if (!AppContext.getInstance().isSilentMode())
			view.showProgress();

		if (AppContext.getInstance().getApiService() == null) {
			// In the dispatcher activity the error callback finishes the screen; hideProgress then
			// closes the dialog still shown.
			view.onAuthorizeError(LocalizedText.getTextWithFallback("common.error",
					"İşleminizi şu anda gerçekleştiremiyoruz."));
			view.hideProgress();
			return;
		}

		authorizeCall = AppContext.getInstance().getApiService().authorizeClient(dtoIn);
		authorizeCall.enqueue(new ApiCallback<AuthorizeResponseDto>() {
			@Override
			public void onSuccess(AuthorizeResponseDto responseDto) {
				// The view may start the next screen before the dialog is hidden.
				view.onAuthorized(responseDto);
				view.hideProgress();
			}

			@Override
			public void onSessionLost() {
				// Progress is hidden before the view is told, since the view finishes on a lost
				// session.
				view.hideProgress();
				view.onSessionLost();
			}

			@Override
			public void onError(String message) {
				view.onAuthorizeError(message);
				view.hideProgress();
			}
		});
	}

	@Override
	public void cancelAll() {
		// Each field is null until its request has been started at least once, hence the checks.
		if (contextUrlCall != null)
			contextUrlCall.cancel();
		if (appConfigCall != null)
			appConfigCall.cancel();
		if (authorizeCall != null)
			authorizeCall.cancel();
		if (startLoginCall != null)
			startLoginCall.cancel();
		if (accountListCall != null)
			accountListCall.cancel();
		if (mcLoginStartCall != null)
			mcLoginStartCall.cancel();

	}

	@Override
	public void fetchContextUrl(GetContextUrlRequestDto dtoIn) {
		if (!AppContext.getInstance().isSilentMode())
			view.showProgress();

		if (AppContext.getInstance().getApiService() == null) {
			view.onContextUrlError(LocalizedText.getTextWithFallback("common.error",
					"İşleminizi şu anda gerçekleştiremiyoruz."));
			view.hideProgress();
			return;
		}

		// dtoIn is not passed on; getContextUrl takes no argument, so the request object's
		// contents do not reach the server.
		contextUrlCall = AppContext.getInstance().getApiService().getContextUrl();
		contextUrlCall.enqueue(new ApiCallback<GetContextUrlResponseDto>() {
			@Override
			public void onSuccess(GetContextUrlResponseDto responseDto) {
				// Hidden first: the view goes on to authorize, which shows its own dialog.
				view.hideProgress();
				view.onContextUrlLoaded(responseDto);
			}

			@Override
			public void onSessionLost() {
				view.hideProgress();
				view.onSessionLost();
			}

			@Override
			public void onError(String message) {
				view.hideProgress();
				view.onContextUrlError(message);
			}
		});
	}

	/**
	 * Same callbacks as authorizeClient but a different endpoint. Both share authorizeCall, so
	 * cancelAll cancels only the most recently started one.
	 */
	@Override
	public void submitAuthorizeResult(AuthorizeRequestDto dtoIn) {
		if (!AppContext.getInstance().isSilentMode())
			view.showProgress();

		if (AppContext.getInstance().getApiService() == null) {
			view.onAuthorizeError(LocalizedText.getTextWithFallback("common.error",
					"İşleminizi şu anda gerçekleştiremiyoruz."));
			view.hideProgress();
			return;
		}

		// Overwrites authorizeCall, so a still-running authorizeClient call is no longer reachable
		// from cancelAll.
		authorizeCall = AppContext.getInstance().getApiService().authorizeClientResult(dtoIn);
		authorizeCall.enqueue(new ApiCallback<AuthorizeResponseDto>() {
			@Override
			public void onSuccess(AuthorizeResponseDto responseDto) {
				view.onAuthorized(responseDto);
				view.hideProgress();
			}

			@Override
			public void onSessionLost() {
				view.hideProgress();
				view.onSessionLost();
			}

			@Override
			public void onError(String message) {
				view.onAuthorizeError(message);
				view.hideProgress();
			}
		});
	}
}
