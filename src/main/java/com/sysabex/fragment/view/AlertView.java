/*
 * Inflates the bs_alert layout and fills in the title and message. It hides the title row when
 * Config.isNotNull rejects the title, and wires the OK button to dismiss. initView must run before
 * show, because the view is only attached by the setView at its end.
 */
package com.sysabex.fragment.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.util.Config;

/**
 * A message with an OK button; the title is hidden when empty.
 */
public class AlertView extends AlertDialog {

    /**
     * Protected so a subclass can relabel or rebind the button after calling initView.
     */
    protected View dialogView;
    protected Button btn_ok;

    public AlertView(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initView(String title, String message) {
        // Inflated with no parent, then attached to the dialog by setView below.
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.bs_alert, null);
        TextView txt_title = dialogView.findViewById(R.id.txt_title);
        txt_title.setText(title);
        txt_title.setVisibility(Config.isNotNull(title) ? View.VISIBLE : View.GONE);
        ((TextView) dialogView.findViewById(R.id.txt_message)).setText(message);
        btn_ok = dialogView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setView(dialogView);
    }
}
