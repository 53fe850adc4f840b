/*
 * Hosts gate fragments in the dg_container view and owns Back handling for them. Both flags are
 * read from the launching intent once in onCreate, so they hold for the activity's whole life.
 * addFragment swaps the shown fragment. onBackPressed checks the close flag before the
 * first-screen flag, so a disabled close wins even on the first screen.
 */
package com.sysabex.dssgate;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.dssgate.model.result.DGResultType;

/**
 * Hosts a gate screen. Back on the first screen of a flow returns ERROR_USER_QUIT, and does
 * nothing when the caller disabled closing.
 */
public class BaseActivity extends AppCompatActivity {

    private boolean isFirstScreen;
    private boolean closeDisabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_activity_base);
        isFirstScreen = getIntent().getBooleanExtra("bundle.key.item.is.first.screen", false);
        closeDisabled = getIntent().getBooleanExtra("bundle.key.item.is.close.disabled", false);
    }

    public void addFragment(Fragment fragment, boolean addToBackStack) {
        // replace, not add, removes the fragment already in the container. With addToBackStack the
        // old fragment comes back when Back pops this transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.dg_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (closeDisabled) {
            return;
        }
        if (isFirstScreen) {
            Intent data = new Intent();
            data.putExtra("bundle.key.item", new DGResult(DGResultType.ERROR_USER_QUIT));
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        super.onBackPressed();
    }
}
