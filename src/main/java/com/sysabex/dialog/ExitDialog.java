package com.sysabex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sysabex.R;

/**
 * Asks whether to close the app; "yes" closes the app's task (finishAffinity of the activity it was built with).
 */
public class ExitDialog extends AlertDialog {
    private final Context context;

    public ExitDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void init() {
        setMessage(getContext().getString(R.string.exit_message));
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.exit_yes), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finishAffinity();
            }
        });
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.exit_no), (OnClickListener) null);
        show();
    }
}
