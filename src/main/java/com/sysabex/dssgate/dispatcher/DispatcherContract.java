/*
 * View and presenter pair for the dispatcher screen. The presenter starts the authorize,
 * authorize-result and context-URL requests and can cancel them all. The view toggles progress,
 * has success and error callbacks for authorizing and for the context URL, and has onSessionLost.
 */
package com.sysabex.dssgate.dispatcher;

import com.sysabex.dssgate.client.dto.request.AuthorizeRequestDto;
import com.sysabex.dssgate.client.dto.request.GetContextUrlRequestDto;
import com.sysabex.dssgate.client.dto.response.AuthorizeResponseDto;
import com.sysabex.dssgate.client.dto.response.GetContextUrlResponseDto;

public interface DispatcherContract {

	interface Presenter {
		void authorizeClient(AuthorizeRequestDto dtoIn);

		void cancelAll();

		void fetchContextUrl(GetContextUrlRequestDto dtoIn);

		void submitAuthorizeResult(AuthorizeRequestDto dtoIn);
	}

	interface View {
		void setPresenter(Presenter presenter);

		void showProgress();

		void hideProgress();

		void onAuthorized(AuthorizeResponseDto responseDto);

		void onAuthorizeError(String message);

		void onSessionLost();

		void onContextUrlLoaded(GetContextUrlResponseDto responseDto);

		void onContextUrlError(String message);
	}
}
