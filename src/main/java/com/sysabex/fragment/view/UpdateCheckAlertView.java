/*
 * Runs the base initView, then turns off cancelling and relabels the button. It replaces the
 * button's dismiss listener with one that opens updateUrl through an ACTION_VIEW intent.
 */
package com.sysabex.fragment.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sysabex.R;
import com.sysabex.util.FSLog;

/**
 * The force-update message: it cannot be dismissed, and its button opens the store page.
 */
public class UpdateCheckAlertView extends AlertView {

    public UpdateCheckAlertView(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initView(String title, String message, final String updateUrl) {
        initView(title, message);
        // Back presses and outside touches no longer close it, and the replaced listener no longer
        // dismisses, so the dialog stays up after the link opens.
        setCancelable(false);
        btn_ok.setText(R.string.update_now);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                } catch (Exception e) {
                    FSLog.setLog(e.getMessage());
                }
            }
        });
    }
}
