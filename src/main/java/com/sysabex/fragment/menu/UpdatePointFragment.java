/*
 * Shows an edit form for the point held in Config.selectedPoint (name, icon type, location and
 * radius) and sends the changes through an UpdatePointTask. setViewRef binds the views and builds
 * the icon list. handler then fills the form. It takes location and radius from Config's pending
 * values when they are set, and from the point's own values otherwise. setChangeLocListener stores
 * those pending values before it opens the location chooser. The current coordinates, radius and
 * the live instance are kept in public static fields, so updateLoc can refresh the form through
 * them. Cancel and onDestroy clear the pending Config values, and the editing controls are shown
 * or enabled only when the user's geo right is true.
 */
package com.sysabex.fragment.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.maps.model.LatLng;
import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.adapter.SpinnerAdapter;
import com.sysabex.dialog.LoadingDialog;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.UpdatePointTask;
import com.sysabex.util.Config;
import com.sysabex.util.ServiceUtil;

public class UpdatePointFragment extends BaseFragment {
    /**
     * Coordinates and radius are kept as strings; the radius is parsed as a double and truncated
     * to int wherever the seek bar is set.
     */
    public static String addressStr, latitude, longitude, radius;
    public static TextView pointLocation;
    private TextView cancel, save;
    private TextView pointName, selectOnMap, radiusText;
    public static boolean pointUpdated = false;
    private Spinner spinner;
    private String nameStr = "";
    private Integer[] images;
    private String[] strs;
    private LoadingDialog loadingDialog;
    /**
     * While false, the seek bar listener snaps the bar back to radius instead of accepting the new
     * value.
     */
    private Boolean changeSeekBarVal = true;
    public static SeekBar seekBar;
    public static UpdatePointFragment instance;

    public UpdatePointFragment() {
        layoutId = R.layout.fragment_update_point;
    }

    public static UpdatePointFragment newInstance() {
        Bundle bundle = new Bundle();
        UpdatePointFragment fragment = new UpdatePointFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds 16 spinner rows. Row 0 is the prompt text with the cp_6 image. Rows 1 to 15 have
     * empty labels and drawables cp_0 to cp_14, so row p shows cp_(p-1). A missing drawable name
     * gives identifier 0.
     */
    private void setData() {
        images = new Integer[16];
        strs = new String[16];
        strs[0] = getString(R.string.choose_point_icon);
        images[0] = getResources().getIdentifier("cp_6", "drawable", getContext().getPackageName());
        for (int i = 1; i < 16; i++) {
            strs[i] = "";
            images[i] = getResources().getIdentifier("cp_" + (i - 1), "drawable", getContext().getPackageName());
        }
    }

    private void setSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The first change is accepted because the flag starts true, and it writes the
                // radius into both the field and Config. After every change the flag becomes the
                // user's geo right. For a user without it, a later drag is reverted to radius.
                // Example: tolerance 50.0 gives progress 50.
                if (changeSeekBarVal) {
                    Config.pointUpdateRadius = radius = String.valueOf(progress);
                    radiusText.setText(String.valueOf(progress) + "m");
                } else
                    seekBar.setProgress((int) Double.parseDouble(radius));

                changeSeekBarVal = Config.getUser().getRightGeoBool();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Runs after the listener is attached, so a changed progress passes through the listener
        // and sets the flag from the user's right.
        seekBar.setProgress((int) Double.parseDouble(radius));
        radiusText.setText(radius + "m");
    }

    private void setSpinner() {
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(),
                R.layout.spinner_cell,
                strs, images);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Spinner rows are offset by one from the point type because row 0 is the prompt. Type 0
        // selects row 1 (cp_0), and type -1 selects the prompt.
        spinner.setSelection((int) Config.selectedPoint.getTyp() + 1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the prompt row sets the type to -1.
                Config.selectedPoint.setTyp(position - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The order matters: latitude, longitude and radius must be filled before the location text
     * and setSeekBar parse them. When pending positions exist only for the service that isn't
     * active, latitude and longitude keep whatever the static fields held before.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void handler() {
        setCancelListener();
        pointName.setText(Config.selectedPoint.getName());
        setSpinner();
        setChangeLocListener();
        if (Config.pointUpdatePosition == null && Config.pointUpdatePositionHMS == null) {
            latitude = String.valueOf(Config.selectedPoint.getLatitude());
            longitude = String.valueOf(Config.selectedPoint.getLongitude());
        } else {
            if (ServiceUtil.isHMS(getContext()) && Config.pointUpdatePositionHMS != null) {
                latitude = String.valueOf(Config.pointUpdatePositionHMS.latitude);
                longitude = String.valueOf(Config.pointUpdatePositionHMS.longitude);
            } else if (!ServiceUtil.isHMS(getContext()) && Config.pointUpdatePosition != null) {
                latitude = String.valueOf(Config.pointUpdatePosition.latitude);
                longitude = String.valueOf(Config.pointUpdatePosition.longitude);
            }
        }
        if (Config.pointUpdateRadius == null)
            radius = String.valueOf(Config.selectedPoint.getTolerance());
        else
            radius = Config.pointUpdateRadius;

        // Parsing before display gives one numeric format for both the label and addressStr, for
        // example "41.0, 29.0".
        pointLocation.setText(Double.parseDouble(latitude) + ", " + Double.parseDouble(longitude));
        addressStr = String.valueOf(pointLocation.getText());
        setSeekBar();
        setSaveButton();
        setPointLocListener();

        // Without the geo right, saving and map picking are hidden, and the icon and name are
        // disabled, so the form becomes read-only.
        save.setVisibility(Config.getUser().getRightGeoBool() ? View.VISIBLE : View.GONE);
        selectOnMap.setVisibility(Config.getUser().getRightGeoBool() ? View.VISIBLE : View.GONE);
        spinner.setEnabled(Config.getUser().getRightGeoBool());
        pointName.setEnabled(Config.getUser().getRightGeoBool());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing these statics makes the next opening of the screen start from the point's
        // stored values instead of stale pending ones.
        Config.pointUpdateRadius = null;
        Config.pointUpdatePosition = null;
        Config.pointUpdatePositionHMS = null;
        Config.myLocation = false;
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
        longitude = null;
        latitude = null;
        addressStr = null;
        pointUpdated = false;
        radius = null;
        pointLocation = null;
        cancel = null;
        save = null;
        spinner = null;
        pointName = null;
        seekBar = null;
        images = null;
        strs = null;
        selectOnMap = null;
        nameStr = null;
        radiusText = null;
        instance = null;
    }

    @Override
    public void setViewRef(View view) {
        // Publishing the instance here lets other code reach updateLoc on the fragment that
        // currently has views bound.
        instance = this;
        cancel = view.findViewById(R.id.cancelUpdatePoint);
        save = view.findViewById(R.id.sendUpdatePoint);
        pointName = view.findViewById(R.id.pointNameTextUpdatePoint);
        spinner = view.findViewById(R.id.spinnerPoint);
        seekBar = view.findViewById(R.id.seekBarUpdate);
        pointLocation = view.findViewById(R.id.pointLocUpdate);
        selectOnMap = view.findViewById(R.id.selectOnMapUpdate);
        radiusText = view.findViewById(R.id.radiusTextUpdate);
        setData();
    }

    /**
     * Uses the same source selection as handler. It first falls back to the point's coordinates,
     * then overrides them with the pending position that matches the active service. Setting the
     * seek bar here goes through its listener.
     */
    public void updateLoc() {
        if (Config.pointUpdatePositionHMS == null && Config.pointUpdatePosition == null) {
            latitude = String.valueOf(Config.selectedPoint.getLatitude());
            longitude = String.valueOf(Config.selectedPoint.getLongitude());
        }
        if (ServiceUtil.isHMS(getContext()) && Config.pointUpdatePositionHMS != null) {
            latitude = String.valueOf(Config.pointUpdatePositionHMS.latitude);
            longitude = String.valueOf(Config.pointUpdatePositionHMS.longitude);
        } else if (!ServiceUtil.isHMS(getContext()) && Config.pointUpdatePosition != null) {
            latitude = String.valueOf(Config.pointUpdatePosition.latitude);
            longitude = String.valueOf(Config.pointUpdatePosition.longitude);
        }

        if (Config.pointUpdateRadius == null)
            radius = String.valueOf(Config.selectedPoint.getTolerance());
        else
            radius = Config.pointUpdateRadius;

        seekBar.setProgress((int) Double.parseDouble(radius));
        radiusText.setText(radius + "m");
        pointLocation.setText(Double.parseDouble(latitude) + ", " + Double.parseDouble(longitude));
        addressStr = String.valueOf(pointLocation.getText());
    }

    private void setChangeLocListener() {
        selectOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current coordinates are saved as the LatLng type of whichever map library is
                // active, together with the radius. The chooser can then start from them, and
                // handler restores them on return.
                if (ServiceUtil.isHMS(getContext()))
                    Config.pointUpdatePositionHMS = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                else
                    Config.pointUpdatePosition = new com.google.android.gms.maps.model.LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                Config.pointUpdateRadius = radius;

                MainActivity.Current.changeOtherFragment(ServiceUtil.isHMS(getContext()) ? ChooseLocationHMSFragment.newInstance() : ChooseLocationFragment.newInstance(),
                        "ChooseLocationUpdate", "ChooseLocationUpdateFragment", null);
            }
        });
    }

    private void setPointLocListener() {
        pointLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the coordinate text runs the same listener as the select-on-map button.
                selectOnMap.callOnClick();
            }
        });
    }

    private void setSaveButton() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task runs only when Config.isNotNull accepts the name and both coordinates
                // are set; otherwise the tap does nothing. Id and type are cast to int before
                // conversion, so type 3.0 is sent as "3".
                nameStr = pointName.getText() != null ? pointName.getText().toString() : null;

                if (Config.isNotNull(nameStr) && latitude != null && longitude != null) {
                    loadingDialog = new LoadingDialog(getContext());
                    loadingDialog.init(true);
                    loadingDialog.show();
                    getRunner().executeAsync(new UpdatePointTask(getContext(), nameStr, latitude, longitude, String.valueOf((int) Config.selectedPoint.getId()), radius,
                            String.valueOf((int) Config.selectedPoint.getTyp()), new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) {
                            // The dialog is dismissed for any result, including a failed save.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            // Only a true result confirms the save and relabels cancel as back,
                            // while the screen is still there.
                            if (!(boolean) output || !isAdded()) return;
                            Toast.makeText(getContext(), getString(R.string.point_updated), Toast.LENGTH_SHORT).show();

                            cancel.setText(getResources().getString(R.string.back));
                        }
                    }));
                }
            }
        });
    }

    /**
     * Clears the pending radius, the GMS position and myLocation, then pops this screen. onDestroy
     * clears the remaining fields.
     */
    public void setCancelListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.pointUpdateRadius = null;
                Config.pointUpdatePosition = null;
                Config.myLocation = false;
                getFragmentManager().popBackStack();
            }
        });
    }
}
