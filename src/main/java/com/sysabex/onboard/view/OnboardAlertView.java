/*
 * Builds a non-cancelable alert dialog from an inflated layout that shows an HTML-formatted
 * message and an OK button. initView must run before the dialog is shown, because it inflates the
 * layout, wires the listeners and calls setView. The dismiss listener clears the cached view, so
 * the next initView inflates a fresh one.
 */
package com.sysabex.onboard.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysabex.R;

public class OnboardAlertView extends AlertDialog {

    private TextView txt_message;
    private Button btn_ok;
    private View dialogView;

    public OnboardAlertView(Context context) {
        super(context);
    }

    public OnboardAlertView(Context context, int themeResId) {
        super(context, themeResId);
    }

    public OnboardAlertView(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public void initView(){
        // Reuses the view inflated by an earlier call until the dialog is dismissed.
        if(dialogView == null){
            dialogView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bs_onboard_alert, null);
        }
        txt_message = dialogView.findViewById(R.id.txt_message);
        btn_ok = dialogView.findViewById(R.id.btn_ok);
        // The overload of Html.fromHtml that takes flags exists from API 24 (N); older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txt_message.setText(Html.fromHtml(getContext().getResources().getString(R.string.onboard_alert_message), Html.FROM_HTML_MODE_LEGACY));
        } else {
            txt_message.setText(Html.fromHtml(getContext().getResources().getString(R.string.onboard_alert_message)));
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Outside touches and the default back handling cannot close the dialog; the OK button and
        // the key listener below dismiss it.
        setCancelable(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener returns true for every key, so all keys are consumed: back
                // dismisses the dialog and other keys do nothing.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                    setCancelable(true);
                    dismiss();
                }
                return true;
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogView = null;
            }
        });

        setView(dialogView);
    }
}
