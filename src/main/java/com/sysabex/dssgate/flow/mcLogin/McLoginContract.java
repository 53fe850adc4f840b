/*
 * Contract for fetching the MC login result. McLoginPresenter shows progress, then hides it and
 * calls one of onMcLoginResult, onLoginMessage or onSessionExpired, depending on the outcome.
 */
package com.sysabex.dssgate.flow.mcLogin;

import com.sysabex.dssgate.client.dto.request.McLoginResultRequestDto;
import com.sysabex.dssgate.client.dto.response.McLoginResultResponseDto;

public interface McLoginContract {

	interface Presenter {
		void getMcLoginResult(McLoginResultRequestDto dtoIn);
	}

	interface View {
		void setMcLoginPresenter(Presenter presenter);

		void onMcLoginResult(McLoginResultResponseDto responseDto);

		void onLoginMessage(String message);

		void onShowProgress();

		void onHideProgress();

		void onSessionExpired();
	}
}
