/*
 * Holds one shared session for the login gate: the app id, language and theme given at setup, the
 * server's list of context URLs, and the app config it returns. restoreState makes sure an API
 * service exists on a base URL, then initialize moves that service to the app's own context URL
 * and fetches the config asynchronously. The getters read texts, region codes and the default
 * region from that config, giving null or empty answers until it arrives. The Retrofit client
 * sends the current language with every request.
 */
package com.sysabex.dssgate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sysabex.dssgate.client.dto.request.GetAppConfigRequestDto;
import com.sysabex.dssgate.client.dto.response.ContextUrlAppIdContext;
import com.sysabex.dssgate.client.dto.response.GetAppConfigResponseDto;
import com.sysabex.dssgate.client.model.ActionType;
import com.sysabex.dssgate.client.model.DGLanguage;
import com.sysabex.dssgate.client.model.NativeType;
import com.sysabex.dssgate.client.model.RegionCode;
import com.sysabex.dssgate.service.ApiCallback;
import com.sysabex.dssgate.service.DGApiService;
import com.sysabex.dssgate.util.AccountUtils;
import com.sysabex.dssgate.util.AppLogger;
import com.sysabex.dssgate.util.LocalizedText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The gate's session state: what DGLoginCoordinator was given, the server's context URLs and app
 * config, and the API service built on the current base URL.
 */
public class AppContext {

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static AppContext instance;

    private int appId;
    private String language = "tr";
    private DGTheme theme;
    private Boolean autoLoginOnly;
    private Activity activity;
    private String baseUrl;
    private DGApiService apiService;
    private List<ContextUrlAppIdContext> contextUrlAppIdContextList;
    private GetAppConfigResponseDto config;

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    void setup(int appId, String language, DGTheme theme) {
        this.appId = appId;
        // A null language keeps the current one.
        if (language != null) {
            this.language = language;
        }
        this.theme = theme;
        // LocalizedText is reset here and again when a new config arrives, the two places where
        // the language or the texts change.
        LocalizedText.reset();
    }

    /**
     * Restores what saveState kept and makes sure an API service exists, on the built-in base URL
     * until initialize picks the app's context URL.
     */
    public void restoreState(Bundle savedInstanceState, Context context) {
        if (savedInstanceState != null) {
            // Each key falls back to the current field, so a bundle that lacks a key leaves that
            // value as it was.
            appId = savedInstanceState.getInt("dg.appId", appId);
            language = savedInstanceState.getString("dg.language", language);
            baseUrl = savedInstanceState.getString("dg.baseUrl", baseUrl);
        }
        if (baseUrl == null) {
            baseUrl = context.getString(R.string.dg_base_url);
        }
        // The service is built only once here; if one already exists, a restored baseUrl does not
        // rebuild it.
        if (apiService == null) {
            apiService = createService(context, baseUrl);
        }
    }

    public void saveState(Bundle outState) {
        outState.putInt("dg.appId", appId);
        outState.putString("dg.language", language);
        outState.putString("dg.baseUrl", baseUrl);
    }

    /**
     * Moves the API service to the context URL listed for this app id, then fetches the app's
     * config (texts, regions, register options) in the background.
     */
    public void initialize(Context context) {
        if (contextUrlAppIdContextList != null) {
            for (ContextUrlAppIdContext appContext : contextUrlAppIdContextList) {
                // The first entry whose app id equals this one and that has a URL wins. With no
                // match, or with no list set, the current base URL and service stay.
                if (appContext.getAppId() != null && appContext.getAppId() == appId && appContext.getContextUrl() != null) {
                    baseUrl = appContext.getContextUrl();
                    apiService = createService(context, baseUrl);
                    break;
                }
            }
        }
        GetAppConfigRequestDto dtoIn = new GetAppConfigRequestDto();
        dtoIn.setAppId(appId);
        dtoIn.setDeviceId(AccountUtils.getDeviceId(context));
        dtoIn.setClientVersion("2.0.13");
        dtoIn.setSysabexSim(AccountUtils.isSysabexSim(context));
        // Uppercased with the English locale so that a device locale such as Turkish cannot change
        // the letters; for example, tr becomes TR.
        dtoIn.setLanguage(DGLanguage.lookupByName(language.toUpperCase(Locale.ENGLISH)));
        dtoIn.setActionType(ActionType.LOGIN);
        dtoIn.setNativeType(NativeType.ANDROID);
        // The request runs in the background, and its callbacks run on the main thread through the
        // executor set in createService.
        apiService.getAppConfig(dtoIn).enqueue(new ApiCallback<GetAppConfigResponseDto>() {
            @Override
            public void onSuccess(GetAppConfigResponseDto result) {
                config = result;
                LocalizedText.reset();
            }

            @Override
            public void onError(String message) {
                // On failure the previous config, which is null at first, stays in place.
                AppLogger.error("getAppConfig " + message);
            }
        });
    }

    private DGApiService createService(Context context, String url) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // Reads the language field on each request, so a later language change also
                // applies to services already built.
                return chain.proceed(chain.request().newBuilder().header("Accept-Language", language).build());
            }
        }).build();
        // Fields the DTOs do not declare are ignored instead of failing the parse.
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Retrofit rejects a base URL whose path does not end in a slash, so each context URL must
        // end in one.
        return new Retrofit.Builder().baseUrl(url).client(client)
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .build().create(DGApiService.class);
    }

    public DGApiService getApiService() {
        return apiService;
    }

    public int getAppId() {
        return appId;
    }

    public String getLanguage() {
        return language;
    }

    public String getKeyPrefix() {
        return language;
    }

    /**
     * Without a theme, each call returns a new default DGTheme.
     */
    public DGTheme getTheme(Context context) {
        return theme != null ? theme : new DGTheme();
    }

    public GetAppConfigResponseDto getConfig() {
        return config;
    }

    public Map<String, String> getTexts() {
        return config != null ? config.getConfigMap() : null;
    }

    public List<RegionCode> getRegionCodes() {
        return config != null ? config.getRegionCodeList() : new ArrayList<RegionCode>();
    }

    /**
     * Returns null before the config arrives, because the list is then empty, and also when no
     * region matches the default.
     */
    public RegionCode getDefaultRegionCode() {
        for (RegionCode regionCode : getRegionCodes()) {
            if (regionCode.getId() == config.getDefaultRegion()) {
                return regionCode;
            }
        }
        return null;
    }

    /**
     * Must be set before initialize for the service to move to the app's context URL.
     */
    public void setContextUrlAppIdContextList(List<ContextUrlAppIdContext> contextUrlAppIdContextList) {
        this.contextUrlAppIdContextList = contextUrlAppIdContextList;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAutoLoginOnly(Boolean autoLoginOnly) {
        this.autoLoginOnly = autoLoginOnly;
    }

    // An auto-login-only run shows no progress.
    public boolean isSilentMode() {
        // A null setting counts as false.
        return Boolean.TRUE.equals(autoLoginOnly);
    }
}
