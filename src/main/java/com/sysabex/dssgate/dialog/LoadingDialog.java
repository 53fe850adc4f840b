/*
 * Spinner-only dialog. It is not cancelable, so Back and outside taps cannot close it; dismiss()
 * must, as BaseFragment.hideLoading does.
 */
package com.sysabex.dssgate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
