/*
 * A borderless dialog that holds the loading layout on a see-through window, which the caller may
 * let the user cancel.
 */
package com.sysabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.sysabex.R;

/**
 * A progress wheel shown over the screen while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Call this before show, because the title feature has to be requested before the content is
     * set.
     */
    public void init(boolean cancelable) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(cancelable);
    }
}
