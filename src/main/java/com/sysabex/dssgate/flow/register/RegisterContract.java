/*
 * View and presenter contract for the register form. The presenter submits user info or cancels.
 * The view shows loading and errors, and on success opens MC login with the register response.
 */
package com.sysabex.dssgate.flow.register;

import com.sysabex.dssgate.client.dto.request.RegisterUserInfoRequestDto;
import com.sysabex.dssgate.client.dto.response.RegisterUserInfoResponseDto;

public interface RegisterContract {

    interface RegisterView {
        void setPresenter(RegisterPresenterContract presenter);

        void showLoading();

        void hideLoading();

        void showError(String errorMsg);

        void showConnectionError();

        void showMcLogin(RegisterUserInfoResponseDto result);
    }

    interface RegisterPresenterContract {
        void register(RegisterUserInfoRequestDto registerUserInfoRequestDto);

        void cancel();
    }
}
