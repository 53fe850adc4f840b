/*
 * Opens the registration screen: it creates a RegisterFragment, binds a new RegisterPresenter to
 * it, and adds the fragment to the activity.
 */
package com.sysabex.dssgate.flow.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysabex.dssgate.BaseActivity;

public class DGRegisterActivity extends BaseActivity
{


    public static Intent createIntent(Context context, boolean isFirstScreen)
    {
        Intent intent = new Intent(context, DGRegisterActivity.class);
        intent.putExtra("bundle.key.item.is.first.screen", isFirstScreen);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        RegisterFragment registerFragment = RegisterFragment.newInstance();
        // The presenter attaches itself to the fragment in its constructor.
        new RegisterPresenter(registerFragment);
        // No reference to the presenter is kept here; it stays reachable through the field that
        // setPresenter fills on the fragment.
        this.addFragment(registerFragment, false);
    }


}
