/*
 * Builds the form for adding a named point with an icon, a location and a radius, and submits it
 * through AddPointTask. Form state outlives the fragment, both in Config (namePointAdd,
 * pointAddPosition, pointAddPositionHMS, pointAddRadius) and in static fields. handler restores
 * that state, the choose-location control saves the name and opens a map picker, and addLoc reads
 * back the picked position. setViewRef must run before handler, because it finds the views and
 * builds the spinner data. A successful save or onDestroy clears the name, the radius and the
 * Google position in Config.
 */
package com.sysabex.fragment.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.maps.model.LatLng;
import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.adapter.SpinnerAdapter;
import com.sysabex.dialog.LoadingDialog;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.task.AddPointTask;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.PointsTask;
import com.sysabex.util.Config;
import com.sysabex.util.ServiceUtil;

public class AddPointFragment extends BaseFragment {

    /**
     * Static handle to the most recently set up instance, assigned in setViewRef.
     */
    public static AddPointFragment instance;

    private TextView chooseLoc, cancelButton, savePoint;

    private String nameStr = "";
    /**
     * These are shared as statics and kept as strings. latitude and longitude stay null until a
     * position exists, and radius falls back to "500" in handler and addLoc.
     */
    public static String longitude, latitude, addressStr, radius;
    public static TextView pointLoc;
    private EditText pointName;
    private LoadingDialog loadingDialog;
    private Spinner spinner;
    private String[] strs;
    /**
     * Spinner position minus one. It is sent to AddPointTask as the icon type.
     */
    private int type;
    private Integer[] images;

    public static boolean pointAdded = false;

    public static AddPointFragment newInstance() {
        // Clears the static radius held by UpdatePointFragment before a new add form is created.
        UpdatePointFragment.radius = null;
        Bundle args = new Bundle();
        AddPointFragment fragment = new AddPointFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public AddPointFragment() {
        // Required empty public constructor
        this.layoutId = R.layout.fragment_add_point;
    }

    @Override
    public void handler() {

        setSpinnerText();
        setCancelButtonListener();
        setSaveListener();
        setNameListener();
        setChooseLocListener();
        setPointLocListener();
        // Restores a name that was saved before leaving for the map picker.
        if (Config.namePointAdd != null) {
            nameStr = Config.namePointAdd;
        }
        if (Config.pointAddPosition != null) {
            latitude = String.valueOf(Config.pointAddPosition.latitude);
            longitude = String.valueOf(Config.pointAddPosition.longitude);
        }
        // The default "500" is also written back to Config, so addLoc and later reads see the same
        // radius.
        if (Config.pointAddRadius == null) {
            radius = "500";
            Config.pointAddRadius = "500";
        } else {
            radius = Config.pointAddRadius;
        }

        if (Config.pointAddPosition == null) {
            chooseLoc.setText(getString(R.string.choose_on_map));
            Config.pointAddPosition = null;
        } else {
            // The label shows both coordinates reparsed as doubles; for example latitude "40.5"
            // and longitude "49.75" display as "40.5, 49.75". addressStr copies that text.
            pointLoc.setText(Double.parseDouble(latitude) + ", " + Double.parseDouble(longitude));
            addressStr = String.valueOf(pointLoc.getText());
            chooseLoc.setText(getString(R.string.changeMobile));
            // Only Config.pointAddPosition was read above. Here it is rebuilt in the provider's
            // own LatLng type: the Google type when HMS is absent, the HMS type otherwise.
            if (!ServiceUtil.isHMS(getContext())) {
                Config.pointAddPosition = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            }
            else
                Config.pointAddPositionHMS = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }
        if (Config.namePointAdd != null)
            pointName.setText(Config.namePointAdd);
    }

    /**
     * Clears the shared Config keys and the statics so the next form starts from defaults. A save
     * callback still pending finds loadingDialog null and skips the dismiss.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Config.pointAddPosition = null;
        Config.pointAddRadius = null;
        Config.namePointAdd = null;
        if (loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = null;
        longitude = null;
        latitude = null;
        addressStr = null;
        pointLoc = null;
        radius = null;
        spinner = null;
        cancelButton = null;
        chooseLoc = null;
        pointName = null;
        images = null;
        strs = null;
        savePoint = null;
        nameStr = null;
    }


    /**
     * Sixteen rows. Row 0 is the prompt text with the cp_6 icon, and rows 1 to 15 have empty
     * labels with icons cp_0 to cp_14. Row p therefore shows icon cp_(p-1).
     */
    private void setData() {
        images = new Integer[16];
        strs = new String[16];


        strs[0] = getString(R.string.choose_point_icon);
        images[0] = getResources().getIdentifier("cp_" + (6), "drawable", getContext().getPackageName());

        for (int i = 1; i < 16; ++i) {
            strs[i] = "";
            images[i] = getResources().getIdentifier("cp_" + (i - 1), "drawable", getContext().getPackageName());
        }


    }

    @SuppressLint("SetTextI18n")
    private void setSpinnerText() {

            // Relies on strs and images from setData, which setViewRef calls before handler runs.
            ArrayAdapter adapter = new SpinnerAdapter(getContext(), R.layout.spinner_cell, strs, images);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps type equal to the icon number. For example, position 3 shows cp_2 and
                // gives type 2, while the prompt row at position 0 gives -1.
                type = position - 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    @Override
    public void setViewRef(View view) {
        // Published before the views are looked up. Through this reference, code outside the form
        // can reach the live fragment, for example to call addLoc.
        instance = this;
        this.chooseLoc = view.findViewById(R.id.selectOnMapUpdate2);
        this.cancelButton = view.findViewById(R.id.cancelAddPoint);
        this.spinner = view.findViewById(R.id.spinnerPoint);
        pointLoc = view.findViewById(R.id.pointLoc);
        this.pointName = view.findViewById(R.id.point_name);
        this.savePoint = view.findViewById(R.id.savePoint);
        setData();
    }

    private void setCancelButtonListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setChooseLocListener() {
        chooseLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name goes into Config only when it is non-empty, so handler can restore it
                // if this form is built again after picking.
                if (!(nameStr.equals("")))
                    Config.namePointAdd = nameStr;
                // Chooses the HMS or the Google picker the same way addLoc later chooses which
                // Config position to read.
                MainActivity.Current.changeOtherFragment(ServiceUtil.isHMS(getContext()) ? ChooseLocationHMSFragment.newInstance() : ChooseLocationFragment.newInstance(), "ChooseLocationAdd", "ChooseLocationAddFragment", null);
            }
        });
    }


    private void setNameListener() {

        pointName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Captured in onTextChanged; afterTextChanged would see the same value.
                nameStr = String.valueOf(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setPointLocListener() {
        pointLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the coordinate label acts exactly like the choose-location button.
                chooseLoc.callOnClick();
            }
        });
    }

    /*
Dialogda loading start
Servise istediyim parametrelerle listener gönder.
Response dan geri dön.
Toast ile bilgilendir.
 */
    private void setSaveListener() {
        savePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a name that is not empty (spaces alone pass) and both coordinates. If
                // the check fails, nothing is shown. The radius is always set by handler or
                // addLoc.
                if (!nameStr.equals("") && latitude != null && longitude != null) {
                    loadingDialog = new LoadingDialog(getContext());
                    loadingDialog.init(true);
                    loadingDialog.show();
                    // type is sent as a string, so an untouched spinner sends "-1".
                    getRunner().executeAsync(new AddPointTask(getContext(), nameStr, latitude, longitude, radius, String.valueOf(type), new AsyncResponse() {
                        @Override
                        public void processFinish(Object result) {
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            // A false result only closes the dialog, leaving the form and Config
                            // as they were for a retry.
                            if (!(boolean) result)
                                return;
                            Toast.makeText(getContext(), getString(R.string.point_added), Toast.LENGTH_SHORT).show();
                            // Clears the shared values so the next add form opens with the default
                            // radius and no position.
                            Config.pointAddRadius = null;
                            Config.pointAddPosition = null;
                            Config.namePointAdd = null;
                            getFragmentManager().popBackStack();
                        }
                    }));
                }
            }
        });
    }

    /**
     * Re-reads the radius and the picked position from Config into the static fields and the
     * label. It uses the HMS or the Google position according to ServiceUtil.isHMS.
     */
    public void addLoc() {
        if (Config.pointAddRadius == null) {
            radius = "500";
            Config.pointAddRadius = "500";
        } else {
            radius = Config.pointAddRadius;
        }

        // The prompt is shown only when neither provider's position is set.
        if (Config.pointAddPositionHMS == null && Config.pointAddPosition == null) {
            chooseLoc.setText(getString(R.string.choose_on_map));
            Config.pointAddPosition = null;
        } else {

            latitude = String.valueOf(ServiceUtil.isHMS(getContext()) ? Config.pointAddPositionHMS.latitude : Config.pointAddPosition.latitude);
            longitude = String.valueOf(ServiceUtil.isHMS(getContext()) ? Config.pointAddPositionHMS.longitude : Config.pointAddPosition.longitude);

            pointLoc.setText(Double.parseDouble(latitude) + ", " + Double.parseDouble(longitude));
            addressStr = String.valueOf(pointLoc.getText());
            chooseLoc.setText(getString(R.string.changeMobile));
            // Stores the position back in the current provider's LatLng type, built from the
            // parsed strings.
            if (ServiceUtil.isHMS(getContext()))
                Config.pointAddPositionHMS = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            else
                Config.pointAddPosition = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }
    }

    /**
     * Back behaves like the cancel button: the form is popped, and Config is cleared later in
     * onDestroy.
     */
    @Override
    public void onBackPressed() {
        cancelButton.callOnClick();
    }

    /**
     * Starts PointsTask; the empty callback discards whatever result it reports.
     */
    public void PointTask() {
        getRunner().executeAsync(new PointsTask(getContext(), new AsyncResponse() {
            @Override
            public void processFinish(Object result) {

            }
        }));
    }
}
