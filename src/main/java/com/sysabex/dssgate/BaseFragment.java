/*
 * Abstract base for gate screen fragments. onCreateView runs a fixed order: inflate the subclass
 * layout, let initViews bind views, paint the root background, let collectViews hand views to the
 * same ThemeApplier, then set the activity title. It tracks at most one loading dialog and offers
 * alert helpers. On activity results it either passes a finished flow's data up to its own
 * activity (666), or after 555 asks the server for the MC login result and opens the matching flow
 * through showLoginResult.
 */
package com.sysabex.dssgate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sysabex.dssgate.client.dto.request.McLoginResultRequestDto;
import com.sysabex.dssgate.client.dto.response.McLoginResultResponseDto;
import com.sysabex.dssgate.dialog.LoadingDialog;
import com.sysabex.dssgate.dispatcher.DGDispatcherActivity;
import com.sysabex.dssgate.service.ApiCallback;
import com.sysabex.dssgate.util.AccountUtils;
import com.sysabex.dssgate.util.LocalizedText;
import com.sysabex.dssgate.util.ThemeApplier;

/**
 * A gate screen: inflates getLayoutId, lets the subclass find and theme its views, and shows
 * alerts and progress. After MC login (request 555) it fetches the login result and routes it like
 * the dispatcher does.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null whenever no spinner is showing; showLoading and hideLoading keep this the only tracked
     * dialog.
     */
    private Dialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void collectViews(ThemeApplier themeApplier);

    public abstract String getTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        // The applier is created after initViews, so views bound there can be handed to it in
        // collectViews; the root gets its background directly.
        ThemeApplier themeApplier = new ThemeApplier(this);
        themeApplier.applyBackground(view);
        collectViews(themeApplier);
        requireActivity().setTitle(getTitle());
        return view;
    }

    public String getLocalizedString(String key) {
        return LocalizedText.getText(key);
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showAlertWithAction(String message, final View.OnClickListener listener) {
        // The dialog is not cancelable, so only OK closes it. getButton returns the button only
        // after show(), which is why the click listener is replaced afterwards. The replacement
        // dismisses the dialog first and then runs the caller's listener.
        final AlertDialog dialog = new AlertDialog.Builder(requireContext()).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
    }

    public void showLoading() {
        // Dismisses any open dialog first, so repeated calls never stack spinners or lose the
        // reference to one still showing.
        hideLoading();
        loadingDialog = new LoadingDialog(requireContext());
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showConnectionError() {
        showAlert(getLocalizedString("connection.error"));
    }

    public void closeScreen() {
        // getActivity is null once the fragment is detached, for example when a callback arrives
        // late; then nothing happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The intent is passed on unchanged, so the DGResult extra from the finished flow reaches this
     * activity's caller.
     */
    protected void setResultAndFinish(Activity activity, Intent data) {
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public void showLoginResult(McLoginResultResponseDto mcLoginResultResponseDto) {
        // buildFlowIntent gets the server's flow type and the bundle from AccountUtils.toBundle
        // (login token and client secret). A null intent opens nothing.
        Intent intent = DGDispatcherActivity.buildFlowIntent(requireActivity(), mcLoginResultResponseDto.getResultStatus().getFlowType(),
                AccountUtils.toBundle(mcLoginResultResponseDto));
        if (intent != null) {
            startActivityForResult(intent, 666);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens are ignored, and this screen stays shown.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 666 is the request code showLoginResult uses, so its result data is forwarded and this
        // activity is finished.
        if (requestCode == 666) {
            setResultAndFinish(requireActivity(), data);
        } else if (requestCode == 555) {
            showLoading();
            AppContext.getInstance().getApiService().getMcLoginResult(new McLoginResultRequestDto())
                    .enqueue(new ApiCallback<McLoginResultResponseDto>() {
                        @Override
                        public void onSuccess(McLoginResultResponseDto result) {
                            hideLoading();
                            showLoginResult(result);
                        }

                        @Override
                        public void onError(String message) {
                            hideLoading();
                            showAlert(message);
                        }
                    });
        }
    }
}
