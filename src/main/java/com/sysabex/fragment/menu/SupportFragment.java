/*
 * Sends the support form's e-mail, phone and message to SupportTask while a loading dialog is
 * shown. The result decides the toast: a connection error when there is no result or the device is
 * offline, otherwise the error description from the server, or a sent message when there is none.
 */
package com.sysabex.fragment.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sysabex.R;
import com.sysabex.db.SupportSendInfo;
import com.sysabex.dialog.LoadingDialog;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.SupportTask;
import com.sysabex.util.Config;
import com.sysabex.util.NetworkUtil;

/**
 * Contact form: e-mail, phone and message go to the backend's support service.
 */
public class SupportFragment extends BaseFragment {
    private EditText email;
    private EditText phone;
    private EditText message;
    private View send;

    public SupportFragment() {
        layoutId = R.layout.fragment_support;
    }

    public static SupportFragment newInstance() {
        Bundle args = new Bundle();
        SupportFragment f = new SupportFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void setViewRef(View view) {
        email = view.findViewById(R.id.supportEmail);
        phone = view.findViewById(R.id.supportPhone);
        message = view.findViewById(R.id.supportMessage);
        send = view.findViewById(R.id.supportSend);
    }

    @Override
    public void handler() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made for each press and closed by that press's result.
                final LoadingDialog loadingDialog = new LoadingDialog(getContext());
                loadingDialog.init(true);
                loadingDialog.show();
                // The field values are read at the moment of the press, so later edits do not
                // change this request.
                getRunner().executeAsync(new SupportTask(getContext(), email.getText().toString(),
                        phone.getText().toString(), message.getText().toString(), new AsyncResponse() {
                    @Override
                    public void processFinish(Object output) {
                        // The dialog is dismissed before the context check, so it closes even if
                        // the fragment was detached meanwhile.
                        loadingDialog.dismiss();
                        if (getContext() == null)
                            return;
                        // A null result or an offline device gives the connection error; otherwise
                        // the server's errorDesc decides.
                        String errorDesc = output == null || !NetworkUtil.isOnline(getContext()) ? getString(R.string.connection_error) : ((SupportSendInfo) output).getErrorDesc();
                        if (Config.isNotNull(errorDesc)) {
                            Toast.makeText(getContext(), errorDesc, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), R.string.support_sent, Toast.LENGTH_SHORT).show();
                            // Only the message is cleared after success, so e-mail and phone stay
                            // filled for the next request.
                            message.setText("");
                        }
                    }
                }));
            }
        });
    }
}
