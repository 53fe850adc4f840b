/*
 * Runs the MC login result request for one view and maps each ApiCallback outcome to the view's
 * hooks. Progress is hidden before each outcome is delivered.
 */
package com.sysabex.dssgate.flow.mcLogin;

import com.sysabex.dssgate.AppContext;
import com.sysabex.dssgate.client.dto.request.McLoginResultRequestDto;
import com.sysabex.dssgate.client.dto.response.McLoginResultResponseDto;
import com.sysabex.dssgate.service.ApiCallback;

public class McLoginPresenter implements McLoginContract.Presenter {

	private final McLoginContract.View view;

	public McLoginPresenter(McLoginContract.View view) {
		this.view = view;
		// Registers itself in the constructor, so the view holds its presenter as soon as this
		// object exists.
		view.setMcLoginPresenter(this);
	}

	@Override
	public void getMcLoginResult(McLoginResultRequestDto dtoIn) {
		view.onShowProgress();
		AppContext.getInstance().getApiService().getMcLoginResult(dtoIn).enqueue(new ApiCallback<McLoginResultResponseDto>() {
			@Override
			public void onSuccess(McLoginResultResponseDto responseDto) {
				view.onHideProgress();
				view.onMcLoginResult(responseDto);
			}

			@Override
			public void onSessionLost() {
				view.onHideProgress();
				view.onSessionExpired();
			}

			@Override
			public void onError(String message) {
				view.onHideProgress();
				view.onLoginMessage(message);
			}
		});
	}
}
