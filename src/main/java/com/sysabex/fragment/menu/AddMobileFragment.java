/*
 * Collects an alias and an IMEI for a new device and sends them with AddMobileTask. Text watchers
 * copy each field into a string and restore the normal border once the field is non-blank. The OK
 * handler checks both values, shows a loading dialog and picks a toast by the returned status
 * code. On success it raises Config.newMobileAdded, runs MapIconsTask, and shows the toast and
 * lowers the flag only when that task finishes. setViewRef must run before handler, because
 * handler uses the views it finds.
 */
package com.sysabex.fragment.menu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.R;
import com.sysabex.db.AddMobile;
import com.sysabex.dialog.LoadingDialog;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.task.AddMobileTask;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.MapIconsTask;
import com.sysabex.util.Config;

public class AddMobileFragment extends BaseFragment {
    private EditText alias;
    /**
     * Mirrors the alias field. It starts empty so the OK check already works before anything is
     * typed.
     */
    private String aliasString = "";
    private ConstraintLayout imeiConstraint;
    private EditText imei;
    private String imeiString = "";
    private TextView okNewMobile;

    /**
     * These are fields, not locals, so the nested MapIconsTask callback can still read them after
     * the AddMobileTask callback has returned.
     */
    private String error_desc;
    private int statusCode;

    public static AddMobileFragment newInstance() {
        Bundle args = new Bundle();
        AddMobileFragment fragment = new AddMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses the form layout through the inherited layoutId field.
     */
    public AddMobileFragment() {
        // Required empty public constructor
        this.layoutId = R.layout.fragment_add_mobile;
    }

    /**
     * All three listeners dereference views that setViewRef looked up, so those references must
     * already be set.
     */
    @Override
    public void handler() {
        setOkListener();
        setAliasTextListener();
        setImeiTextListener();

    }

    /**
     * Drops the view references and the mirrored strings once the base teardown has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.okNewMobile = null;
        this.imei = null;
        this.alias = null;
        this.imeiString = null;
        this.aliasString = null;
        this.imeiConstraint = null;
    }

    @Override
    public void setViewRef(View view) {
        this.okNewMobile = view.findViewById(R.id.okNewMobile);
        this.alias = view.findViewById(R.id.aliasEditText);
        this.imei = view.findViewById(R.id.imeiEditText);
        this.imeiConstraint = view.findViewById(R.id.imeiConstraint);
    }

    private void setAliasTextListener() {
        alias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                aliasString = s.toString();
                // Only a non-blank value restores the normal border. Clearing the field does not
                // turn it red again; the red border is set only when OK is pressed.
                if (!aliasString.trim().equals("")) {
                    alias.setBackground(getContext().getResources().getDrawable(R.drawable.border));
                }

            }
        });
    }

    private void setImeiTextListener() {
        imei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                imeiString = String.valueOf(s);
                if (!imeiString.trim().equals("")) {
                    // The IMEI highlight is applied to its surrounding ConstraintLayout, not to
                    // the EditText itself.
                    imeiConstraint.setBackground(getContext().getResources().getDrawable(R.drawable.border));
                }

            }
        });
    }

    private void setOkListener() {


        okNewMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming is used only for this check. AddMobileTask receives the untrimmed
                // strings, so " abc " is sent with its spaces.
                if (!aliasString.trim().equals("") && !imeiString.trim().equals("")) {

                    LoadingDialog loadingDialog = new LoadingDialog(getContext());
                    loadingDialog.init(true);
                    loadingDialog.show();

                    getRunner().executeAsync(new AddMobileTask(getContext(), imeiString, aliasString,
                            new AsyncResponse() {
                                @Override
                                public void processFinish(Object result) {
                                    // The dialog is a local captured by the callback, so each
                                    // click owns its own dialog.
                                    if (loadingDialog != null)
                                        loadingDialog.dismiss();
                                    // A null result dismisses the dialog and shows nothing else.
                                    if (result == null)
                                        return;

                                    AddMobile addMobile = (AddMobile)result;
                                    statusCode = addMobile.getStatusCode();
                                    error_desc = addMobile.getErrorDesc();
                                    // A server description always takes priority over the default
                                    // text. For example, status 1 with an empty description leads
                                    // to the mobile_added toast once the icons have reloaded.
                                    if (statusCode == 1) {

                                        // Stays true only while MapIconsTask runs; its callback
                                        // sets it back to false.
                                        Config.newMobileAdded = true;
                                        // The success toast waits for this icon refresh rather
                                        // than appearing straight after the add.
                                        getRunner().executeAsync(new MapIconsTask(getContext(), new AsyncResponse() {
                                            @Override
                                            public void processFinish(Object result) {
                                                Toast.makeText(getContext(), Config.isNotNull(error_desc) ? error_desc : getString(R.string.mobile_added), Toast.LENGTH_SHORT).show();
                                                Config.newMobileAdded = false;
                                            }
                                        }));
                                    } else if (statusCode == 0) {
                                        Toast.makeText(getContext(), Config.isNotNull(error_desc) ? error_desc : getString(R.string.mobile_not_found), Toast.LENGTH_SHORT).show();
                                    } else if (statusCode == -1) {
                                        // Any status other than 1, 0 or -1 shows a toast only when
                                        // the server supplied a description; otherwise the user
                                        // sees nothing.
                                        Toast.makeText(getContext(), Config.isNotNull(error_desc) ? error_desc : getString(R.string.mobile_adding_error), Toast.LENGTH_SHORT).show();
                                    } else if (Config.isNotNull(error_desc))
                                            Toast.makeText(getContext(), Config.isNotNull(error_desc) ? error_desc : getString(R.string.mobile_not_found), Toast.LENGTH_SHORT).show();

                                }
                            }));
                } else {
                    // Only the blank fields are marked red, so a filled alias keeps its normal
                    // border.
                    if (aliasString.trim().equals(""))
                        alias.setBackground(getContext().getResources().getDrawable(R.drawable.border_red));
                    if (imeiString.trim().equals(""))
                        imeiConstraint.setBackground(getContext().getResources().getDrawable(R.drawable.border_red));
                }
            }
        });
        }

    }
