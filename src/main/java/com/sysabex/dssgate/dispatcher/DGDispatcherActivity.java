/*
 * Entry screen of the login flow. onCreate reads the launch flags written by createLoginIntent,
 * wires a DispatcherPresenter and fetches the context URL. Success or failure of that fetch both
 * lead to authorize, and the authorize response's flow type decides through buildFlowIntent
 * whether to finish with a DGResult or to open the web login screen under request code 666.
 * Results from that screen are forwarded to the caller or, when flagged as coming from the web,
 * submitted again through the presenter. Loading dialogs and AppContext state are kept in step
 * with the activity lifecycle.
 */
package com.sysabex.dssgate.dispatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sysabex.dssgate.AppContext;
import com.sysabex.dssgate.dialog.LoadingDialog;
import com.sysabex.dssgate.client.dto.request.AuthorizeRequestDto;
import com.sysabex.dssgate.client.dto.request.GetContextUrlRequestDto;
import com.sysabex.dssgate.client.dto.request.McLoginResultRequestDto;
import com.sysabex.dssgate.client.dto.response.AuthorizeResponseDto;
import com.sysabex.dssgate.client.dto.response.ContextUrlAppIdContext;
import com.sysabex.dssgate.client.dto.response.GetContextUrlResponseDto;
import com.sysabex.dssgate.client.dto.response.McLoginResultResponseDto;
import com.sysabex.dssgate.client.model.ActionType;
import com.sysabex.dssgate.client.model.FlowType;
import com.sysabex.dssgate.client.model.NativeType;
import com.sysabex.dssgate.flow.mcLogin.McLoginContract;
import com.sysabex.dssgate.flow.mcLogin.McLoginPresenter;
import com.sysabex.dssgate.flow.weblogin.WebLoginActivity;
import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.dssgate.model.result.DGResultType;
import com.sysabex.dssgate.util.AccountUtils;
import com.sysabex.dssgate.util.AppLogger;

import java.util.List;

/**
 * One activity serves as the view for both the dispatcher presenter and the Mobile Connect login
 * presenter.
 */
public class DGDispatcherActivity extends AppCompatActivity implements DispatcherContract.View, McLoginContract.View {

	private ActionType actionType;
	private String demoFlow;
	private String transferToken;
	/**
	 * Current loading dialog, or null when none is shown; showProgress and hideProgress keep at
	 * most one open.
	 */
	public Dialog dialog;
	private DispatcherContract.Presenter presenter; // DispatcherPresenter
	private McLoginContract.Presenter mcLoginPresenter; // McLoginPresenter
	private boolean disableCellLogin;
	private boolean autoLoginOnly;
	private boolean disableAutoLogin;
	private boolean closeDisabled;

	/**
	 * With the empty bundle, CONTINUE_LOGIN stores a null client secret and the default branch
	 * builds a web intent with a null url, because Bundle.getString returns null for missing keys.
	 */
	public static Intent buildFlowIntent(Activity callerActivity, FlowType flow) {
		return buildFlowIntent(callerActivity, flow, new Bundle());
	}

	/**
	 * Returns an intent only for flows handled by the default branch. NONE returns null without
	 * side effects, EXIT and CONTINUE_LOGIN finish the caller themselves and return null, and any
	 * exception is logged and yields null. A null flow makes the enum switch throw a
	 * NullPointerException, which the catch also turns into null.
	 */
	public static Intent buildFlowIntent(Activity callerActivity, FlowType flow, Bundle bundle) {
		try {
			switch (flow) {
			case NONE:
				break;

			case EXIT:
				Intent data = new Intent();
				data.putExtra("bundle.key.item", new DGResult(DGResultType.ERROR_APPLICATON, DGResultType.ERROR_APPLICATON
						.getResultMessage()));
				// The error is reported under RESULT_OK, so callers tell success from failure by
				// the DGResult extra, not by the result code.
				callerActivity.setResult(Activity.RESULT_OK, data);
				callerActivity.finish();
				return null;

			case CONTINUE_LOGIN:
				data = new Intent();
				// The secret is stored before finishing so later authorize requests send it, and
				// so the tracking label in onAuthorized and onAuthorizeError switches to the
				// stored-secret variant.
				AccountUtils.setClientSecret(callerActivity, bundle.getString("clientSecret"));
				DGResult result = new DGResult(bundle.getString("loginToken"), DGResultType.SUCCESS_LOGIN);
				data.putExtra("bundle.key.item", result);
				callerActivity.setResult(Activity.RESULT_OK, data);
				callerActivity.finish();
				break;

			default:
				// every other flow continues in the web login screen
				return WebLoginActivity.createIntent(callerActivity, bundle.getString("url"));
			}
		} catch (Exception ex) {
			AppLogger.error(ex.getMessage());
		}

		return null;
	}

	/**
	 * demoFlow and transferToken are written only when non-null, so onCreate's containsKey checks
	 * leave those fields null otherwise. The three login flags and closeDisabled are always
	 * written.
	 */
	public static Intent createLoginIntent(Context context, boolean disableCellLogin, boolean autoLoginOnly, boolean disableAutoLogin,
			boolean closeDisabled, String demoFlow, String transferToken) {

		Intent intent = new Intent(context, DGDispatcherActivity.class);
		intent.putExtra("bundle.key.item", ActionType.LOGIN);
		intent.putExtra("bundle.key.item.two", disableCellLogin);
		intent.putExtra("bundle.key.item.three", autoLoginOnly);
		intent.putExtra("bundle.key.item.four", disableAutoLogin);

		if (demoFlow != null)
			intent.putExtra("bundle.key.item.five", demoFlow);

		if (transferToken != null)
			intent.putExtra("bundle.key.item.six", transferToken);

		intent.putExtra("bundle.key.item.seven", closeDisabled);
		return intent;
	}

	/**
	 * Builds the request from AppContext, device data and the launch flags. isFromWebView chooses
	 * between submitting a web login result and a fresh authorize call; both end in onAuthorized
	 * or onAuthorizeError.
	 */
	private void authorize(boolean isFromWebView) {
		AuthorizeRequestDto dtoIn = new AuthorizeRequestDto();
		dtoIn.setAppId(AppContext.getInstance().getAppId());
		dtoIn.setLanguage(AppContext.getInstance().getLanguage());
		dtoIn.setSysabexSim(AccountUtils.isSysabexSim(getApplicationContext()));
		dtoIn.setClientVersion("2.0.13");
		dtoIn.setDeviceId(AccountUtils.getDeviceId(this));
		dtoIn.setNativeType(NativeType.ANDROID);

		if (demoFlow != null)
			dtoIn.setDemoFlow(demoFlow);

		dtoIn.setAutoLoginOnly(autoLoginOnly);
		dtoIn.setDisableAutoLogin(disableAutoLogin);
		dtoIn.setDisableCellLogin(disableCellLogin);

		// Empty unless an earlier CONTINUE_LOGIN flow stored a secret.
		dtoIn.setClientSecret(AccountUtils.getClientSecret(getApplicationContext()));

		// Set even when null, unlike demoFlow, which is set only when present.
		dtoIn.setTransferToken(transferToken);

		if (isFromWebView) {
			presenter.submitAuthorizeResult(dtoIn);
		} else {
			presenter.authorizeClient(dtoIn);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For 666 (the screen opened from onAuthorized or onMcLoginResult), a via.web flag means
		// authorization is repeated through submitAuthorizeResult instead of passing the data
		// back. The return keeps the pass-through branch below from also finishing.
		if (resultCode == RESULT_OK && (requestCode == 666)) {
			if (data != null && data.getBooleanExtra("bundle.key.item.via.web", false)) {
				authorize(true);
				return;
			}
		}
		// Any other successful result on these codes is handed unchanged to this activity's
		// caller.
		if (resultCode == RESULT_OK && (requestCode == 666 || requestCode == 555 || requestCode == 444)) {
			setResult(RESULT_OK, data);
			finish();
		} else if (requestCode == 100) {
			if (resultCode == 100) {
				if (mcLoginPresenter == null)
					// the presenter registers itself through setMcLoginPresenter
					new McLoginPresenter(this);

				// Asks for the login result with an empty request; the answer comes back in
				// onMcLoginResult or onLoginMessage.
				mcLoginPresenter.getMcLoginResult(new McLoginResultRequestDto());
			} else if (resultCode == RESULT_CANCELED) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	@Override
	public void onAuthorized(AuthorizeResponseDto responseDto) {
		// Picks one of two tracking labels: the first when a non-empty client secret is stored,
		// the second otherwise.
		AccountUtils.trackLoginEvent(this, responseDto,
				AccountUtils.getClientSecret(this) != null && !AccountUtils.getClientSecret(this).isEmpty()
						? "Beni hatırla ile giriş"
						: "Header Enrichment (cellular) ile giriş");

		// AccountUtils.toBundle supplies the keys buildFlowIntent reads, such as url, loginToken
		// and clientSecret.
		Intent intent = buildFlowIntent(this, responseDto.getResultStatus().getFlowType(), AccountUtils.toBundle(responseDto));

		if (intent != null) {
			// marks the screen as the first one of the flow
			intent.putExtra("bundle.key.item.is.first.screen", true);
			// closeDisabled is forwarded only on this path; intents from onMcLoginResult never
			// carry it.
			if (closeDisabled) {
				intent.putExtra("bundle.key.item.is.close.disabled", true);
			}
			// Uses request code 666 so onActivityResult can route the screen's result.
			startActivityForResult(intent, 666);
		}
	}

	@Override
	public void onContextUrlLoaded(GetContextUrlResponseDto responseDto) {

		List<ContextUrlAppIdContext> appDetailList = responseDto.getContextUrlAppIdContextList();
		// The list is stored before initialize(this) runs, in that order.
		AppContext.getInstance().setContextUrlAppIdContextList(responseDto.getContextUrlAppIdContextList());
		AppContext.getInstance().initialize(this);

		int licenceAppId = AppContext.getInstance().getAppId();
		if (appDetailList != null) {
			// store the name of the app matching the configured app id
			for (ContextUrlAppIdContext appDetail : appDetailList) {
				// intValue unboxes the app id, so every entry reached before a match needs a
				// non-null appId or a NullPointerException is thrown.
				if (appDetail.getAppId().intValue() == licenceAppId) {
					AccountUtils.setAppName(this, appDetail.getAppName());
					break;
				}
			}
		}

		// Authorization follows whether or not a matching app name was found.
		authorize(false);
	}

	@Override
	public void onMcLoginResult(McLoginResultResponseDto responseDto) {
		AccountUtils.trackLoginEvent(this, responseDto, "Hızlı Giriş");
		// Same mapping as onAuthorized, without the first-screen and close-disabled extras.
		Intent intent = buildFlowIntent(this, responseDto.getResultStatus().getFlowType(), AccountUtils.toBundle(responseDto));
		if (intent != null)
			startActivityForResult(intent, 666);
	}

	@Override
	public void setPresenter(DispatcherContract.Presenter presenter) {
		this.presenter = presenter;

	}

	@Override
	public void setMcLoginPresenter(McLoginContract.Presenter mcLoginPresenter) {
		this.mcLoginPresenter = mcLoginPresenter;
	}

	@Override
	public void onContextUrlError(String message) {
		AppLogger.error("onErrorGetContextUrl" + message);
		// A failed context URL fetch is not fatal; authorization runs with whatever AppContext
		// already holds.
		authorize(false);
	}

	@Override
	public void onAuthorizeError(String message) {
		// Uses the same label rule as onAuthorized. The caller then receives an ERROR_APPLICATON
		// DGResult carrying the server message under RESULT_OK.
		AccountUtils.trackLoginEvent(this, message,
				AccountUtils.getClientSecret(this) != null && !AccountUtils.getClientSecret(this).isEmpty()
						? "Beni hatırla ile giriş"
						: "Header Enrichment (cellular) ile giriş");

		AppLogger.error("onErrorAuthorizeClient" + message);
		Intent data = new Intent();
		DGResult result = new DGResult(DGResultType.ERROR_APPLICATON, message);
		data.putExtra("bundle.key.item", result);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void showProgress() {
		// Dismissing any open dialog first keeps repeated calls from stacking dialogs.
		hideProgress();
		dialog = new LoadingDialog(this);
		dialog.show();
	}

	@Override
	public void hideProgress() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes a second hideProgress call a no-op.
			dialog = null;
		}
	}

	@Override
	public void onLoginMessage(String message) {
		// Sets only an empty RESULT_OK and does not finish, so the activity stays open until
		// another path closes it.
		AccountUtils.trackLoginEvent(this, message, "Hızlı Giriş");
		Intent dataReturn = new Intent();
		setResult(RESULT_OK, dataReturn);
	}

	@Override
	public void onSessionLost() {
		// Bu aşamada Intent’e başarısız sonuç yazılarak dönülüyor
		Intent data = new Intent();
		DGResult result = new DGResult(DGResultType.ERROR_SESSION_LOST);
		data.putExtra("bundle.key.item", result);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onShowProgress() {
		showProgress();
	}

	@Override
	public void onHideProgress() {
		hideProgress();
	}

	@Override
	public void onSessionExpired() {
		// Expiry reaches the caller as ERROR_SESSION_LOST, the same result as a lost session.
		onSessionLost();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppContext is restored before any code below reads it; on a first launch
		// savedInstanceState is null.
		AppContext.getInstance().restoreState(savedInstanceState, this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("bundle.key.item")) {
				actionType = (ActionType) bundle.get("bundle.key.item");
			}
			if (bundle.containsKey("bundle.key.item.five")) {
				demoFlow = (String) bundle.get("bundle.key.item.five");
			}
			if (bundle.containsKey("bundle.key.item.six")) {
				transferToken = (String) bundle.get("bundle.key.item.six");
			}
		}

		// Each flag defaults to false when the extra is absent.
		disableCellLogin = getIntent().getBooleanExtra("bundle.key.item.two", false);
		autoLoginOnly = getIntent().getBooleanExtra("bundle.key.item.three", false);
		disableAutoLogin = getIntent().getBooleanExtra("bundle.key.item.four", false);

		closeDisabled = getIntent().getBooleanExtra("bundle.key.item.seven", false);

		// The DispatcherPresenter constructor already calls setPresenter, so this outer call
		// assigns the same instance again.
		setPresenter(new DispatcherPresenter(this));

		// AppContext gets this activity and the autoLoginOnly flag before the first request is
		// sent.
		AppContext.getInstance().setActivity(this);
		AppContext.getInstance().setAutoLoginOnly(autoLoginOnly);

		// Starts the chain: context URL, then authorize.
		presenter.fetchContextUrl(new GetContextUrlRequestDto());

	}

	@Override
	public void onDestroy() {
		// Cancels in-flight requests and closes any dialog before the activity is torn down;
		// presenter is non-null because onCreate always sets it.
		presenter.cancelAll();
		hideProgress();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves AppContext alongside the activity state so onCreate can restore it through
		// restoreState.
		AppContext.getInstance().saveState(outState);
	}
}
