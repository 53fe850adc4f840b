package com.sysabex.dssgate.flow.mcLogin;

import android.content.Context;
import android.content.Intent;

import com.sysabex.dssgate.flow.weblogin.WebLoginActivity;

/**
 * Shows the Mobile Connect page of a registration; its dg=done link returns RESULT_OK so the
 * register screen fetches the MC login result.
 */
public class DGMCLoginActivity extends WebLoginActivity {

    public static Intent createIntent(Context context, String mcUrl) {
        Intent intent = new Intent(context, DGMCLoginActivity.class);
        intent.putExtra("bundle.key.item.url", mcUrl);
        return intent;
    }

    @Override
    protected boolean onPageLink(String url) {
        if (url.contains("dg=done")) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return false;
    }
}
