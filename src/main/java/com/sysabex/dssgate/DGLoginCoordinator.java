/*
 * Entry point a host app uses to run the gate. The Builder rejects a missing app id. startForLogin
 * pushes app id, language and theme into the shared AppContext, then launches the dispatcher's
 * login intent for a result. getDGResult reads the outcome back from the returned intent. logout
 * is static and needs no built coordinator: it copies the stored client secret into the request
 * before clearing it locally, then sends the request in the background.
 */
package com.sysabex.dssgate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sysabex.dssgate.client.dto.request.LogoutRequestDto;
import com.sysabex.dssgate.dispatcher.DGDispatcherActivity;
import com.sysabex.dssgate.model.exception.DGException;
import com.sysabex.dssgate.model.exception.DGExceptionType;
import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.dssgate.service.ApiCallback;
import com.sysabex.dssgate.util.AccountUtils;
import com.sysabex.dssgate.util.AppLogger;
import com.sysabex.dssgate.util.GatePreferences;

import java.io.Serializable;

/**
 * The gate's public entry: build it with the app id (and language, theme), start the login for a
 * result under request code 888, and read the DGResult from the returned intent.
 */
public class DGLoginCoordinator {

    private final int appId;
    private final String language;
    private final DGTheme theme;

    private DGLoginCoordinator(Builder builder) {
        appId = builder.appId;
        language = builder.language;
        theme = builder.theme;
    }

    public void startForLogin(Activity activity, boolean disableCellLogin, boolean autoLoginOnly, boolean disableAutoLogin,
            boolean closeDisabled) throws DGException {
        // Checked before touching AppContext, so a null activity leaves the shared setup
        // unchanged.
        if (activity == null) {
            throw new DGException(DGExceptionType.ERROR_NO_FRAGMENT_ACTIVITY_FOUND);
        }
        // Must run before the intent is launched, so the dispatcher finds this coordinator's app
        // id, language and theme in AppContext. The caller's onActivityResult receives request
        // code 888 and can pass the data to getDGResult.
        AppContext.getInstance().setup(appId, language, theme);
        activity.startActivityForResult(DGDispatcherActivity.createLoginIntent(activity, disableCellLogin, autoLoginOnly,
                disableAutoLogin, closeDisabled, null, null), 888);
    }

    public static DGResult getDGResult(Intent data) {
        // A null intent, a missing extra or an extra of another type all give null, so callers
        // need one null check.
        Serializable result = data == null ? null : data.getSerializableExtra("bundle.key.item");
        return result instanceof DGResult ? (DGResult) result : null;
    }

    /**
     * Forgets the remembered client secret here and tells the server to drop it too.
     */
    public static void logout(Context context, Integer appId) {
        LogoutRequestDto dtoIn = new LogoutRequestDto();
        dtoIn.setAppId(appId);
        dtoIn.setDeviceId(AccountUtils.getDeviceId(context));
        dtoIn.setClientVersion("2.0.13");
        // The secret is read into dtoIn before clearClientSecret runs. Swapping these lines would
        // send whatever is stored after clearing.
        dtoIn.setClientSecret(AccountUtils.getClientSecret(context));
        GatePreferences.clearClientSecret(context);
        AppContext.getInstance().restoreState(null, context);
        // Success does nothing and failure is only logged, since local state was already cleared
        // before the call.
        AppContext.getInstance().getApiService().logout(dtoIn).enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onError(String message) {
                AppLogger.error("logout " + message);
            }
        });
    }

    /**
     * appId is a boxed Integer so build can tell "never set" (null) from any int, including 0.
     * language and theme may stay null.
     */
    public static class Builder {
        private Integer appId;
        private String language;
        private DGTheme theme;

        public Builder theme(DGTheme theme) {
            this.theme = theme;
            return this;
        }

        public Builder appId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public DGLoginCoordinator build() throws DGException {
            if (appId == null) {
                throw new DGException(DGExceptionType.ERROR_NO_APP_ID_FOUND);
            }
            return new DGLoginCoordinator(this);
        }
    }
}
