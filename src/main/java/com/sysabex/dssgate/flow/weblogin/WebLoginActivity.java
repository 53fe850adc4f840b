/*
 * Fills the BaseActivity screen with a JavaScript-enabled WebView that loads the intent's url, and
 * turns chosen link navigations into activity results. onPageLink decides for each URL, and
 * subclasses override it. A register link opens the native register screen; its successful result
 * is passed through as this activity's result, so the caller sees one outcome either way. Back
 * walks the web history before falling back to BaseActivity's handling.
 */
package com.sysabex.dssgate.flow.weblogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysabex.dssgate.BaseActivity;
import com.sysabex.dssgate.flow.register.DGRegisterActivity;

/**
 * Shows a login page of the gate's server. The page ends a step with a link carrying dg=done
 * (back to the dispatcher, which authorizes again) or dg=register (the native register form).
 */
public class WebLoginActivity extends BaseActivity {

    private WebView webView;

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebLoginActivity.class);
        intent.putExtra("bundle.key.item.url", url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the base layout and reads the first-screen and close flags.
        // setContentView below replaces that layout with the WebView, while the flags still govern
        // Back.
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link; false lets it navigate
                // normally.
                return onPageLink(url);
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("bundle.key.item.url"));
    }

    protected boolean onPageLink(String url) {
        // A plain substring test, so the marker may appear anywhere in the URL.
        if (url.contains("dg=done")) {
            Intent data = new Intent();
            data.putExtra("bundle.key.item.via.web", true);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        if (url.contains("dg=register")) {
            // The web page stays open underneath, and the register result comes back in
            // onActivityResult under 444.
            startActivityForResult(DGRegisterActivity.createIntent(this, false), 444);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the register flow's DGResult goes on to the dispatcher
        if (requestCode == 444 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Without this check, Back on a later web page would leave the activity instead of
        // returning to the previous page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
