/*
 * Shows the takeoff screen: onCreate inflates its layout and colours the support action bar, while
 * the menu callbacks add no items and leave item handling to the base activity.
 */
package com.sysabex.onboard.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.sysabex.R;

public class TakeoffActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeoff);
        // Orange action bar background
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFA500));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
