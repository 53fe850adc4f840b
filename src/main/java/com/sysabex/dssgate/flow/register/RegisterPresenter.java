/*
 * Drives the registration request. The constructor registers this presenter with the view,
 * register sends the request through the app's API service and maps each callback to view calls,
 * and cancel aborts the last call sent. The loading indicator is shown first and hidden on every
 * outcome, including when no API service is available.
 */
package com.sysabex.dssgate.flow.register;

import com.sysabex.dssgate.AppContext;
import com.sysabex.dssgate.client.dto.request.RegisterUserInfoRequestDto;
import com.sysabex.dssgate.client.dto.response.RegisterUserInfoResponseDto;
import com.sysabex.dssgate.service.ApiCallback;
import com.sysabex.dssgate.util.LocalizedText;

import retrofit2.Call;

public class RegisterPresenter implements RegisterContract.RegisterPresenterContract
{

	/**
	 * Only the latest request is kept, so a call started by an earlier register can no longer be
	 * cancelled through this field.
	 */
	private Call<RegisterUserInfoResponseDto> pendingCall;

	private final RegisterContract.RegisterView view;

	public RegisterPresenter(RegisterContract.RegisterView registerView)
	{
		view = registerView;
		registerView.setPresenter(this);
	}

    @Override
    public void cancel()
    {
        if (pendingCall != null)
        {
            pendingCall.cancel();
        }
    }

    @Override
    public void register(RegisterUserInfoRequestDto registerUserInfoRequestDto)
    {
        view.showLoading();
		if (AppContext.getInstance().getApiService() == null)
		{
			// With no API service available, a generic error is shown and the loading indicator
			// that was just shown is hidden again.
			view.showError(LocalizedText.getTextWithFallback("common.error", "\u0130\u015fleminizi \u015fu anda ger\u00e7ekle\u015ftiremiyoruz."));
			view.hideLoading();
			return;
		}
        pendingCall = AppContext.getInstance().getApiService().registerUserInfo(registerUserInfoRequestDto);
		pendingCall.enqueue(new ApiCallback<RegisterUserInfoResponseDto>()
		{
			@Override
			public void onFailure()
            {
                view.hideLoading();
                view.showConnectionError();
            }

			@Override
			public void onSuccess(RegisterUserInfoResponseDto result)
			{
				// On success the view opens the login screen with the response before the loading
				// indicator is hidden.
				view.showMcLogin(result);
                view.hideLoading();
			}

			@Override
			public void onError(String errorMessage)
			{
				view.showError(errorMessage);
                view.hideLoading();
			}
		});
	}
}
