/*
 * Shows a titled web page taken from the "title" and "url" arguments, in a WebView created in code
 * and added to a frame layout. setViewRef binds the views and applies the language from the app
 * settings to the resources. handler then configures the WebView, shows a loading dialog until the
 * first page finishes, and loads the link. With no url argument only the title is set. onDestroy
 * reapplies the language, dismisses the dialog and destroys the WebView.
 */
package com.sysabex.fragment.menu;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.dialog.LoadingDialog;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.util.Config;

import java.util.Locale;

public class WebViewFragment extends BaseFragment {
    private TextView title;
    private FrameLayout webViewLayout;
    private WebView webView;
    private LoadingDialog loadingDialog;
    public int loadCount = 0;

    public WebViewFragment() {
        layoutId = R.layout.fragment_webview;
    }

    /**
     * Increments loadCount, stopping once it reaches 3; it does not touch the WebView.
     */
    private void loadURL(String url){
        if(loadCount == 3){
            return;
        }

        loadCount++;
    }

    public static WebViewFragment newInstance() {
        Bundle bundle = new Bundle();
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a Locale from the saved language and makes it the JVM default. It writes that locale
     * into the resources configuration twice, first as a new Configuration and then into the
     * current one, then flushes the layout cache and calls onConfigurationChanged so the fragment
     * sees the change. Layout direction is taken from a fixed "tr" locale both times.
     */
    private void setLocale()
    {
        Locale locale = new Locale(Config.getSettings(getContext()).getLanguage());
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLayoutDirection(new Locale("tr"));
        configuration.locale=locale;
        getResources().updateConfiguration(configuration,getResources().getDisplayMetrics());
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration resourcesConfiguration = resources.getConfiguration();

        resourcesConfiguration.locale=locale;
        resourcesConfiguration.setLayoutDirection(new Locale("tr"));
        resources.updateConfiguration(resourcesConfiguration,displayMetrics);
        resources.flushLayoutCache();

        onConfigurationChanged(resourcesConfiguration);
    }

    @Override
    public void handler() {
        // Without arguments the screen stays empty, not even the title is set. A missing title key
        // gives an empty title.
        if(getArguments() == null) return;
        String titleText = getArguments().getString("title", "");
        String link = getArguments().getString("url", null);

        title.setText(titleText);

        // With a page to load, the dialog is kept until the first page finishes. onPageFinished
        // nulls it, so later pages do not touch it.
        if(loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(getContext());
        }
        // init runs on every handler call, whether the dialog was just created or reused.
        loadingDialog.init(true);

        if(Config.isNotNull(link)) {
            loadingDialog.show();

            // The view is created from a context derived with an empty Configuration override.
            webView = new WebView(getContext().createConfigurationContext(new Configuration()));
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setWebChromeClient(new WebChromeClient());
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // This static call applies to all WebViews in the process, not just this one.
            WebView.setWebContentsDebuggingEnabled(false);
            WebSettings webSettings = webView.getSettings();
            // File and content access are enabled for the page. Cross-origin access from file URLs
            // stays off.
            webSettings.setAllowFileAccess(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setSupportZoom(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);

            // Only in night mode and on API level Q or above.
            if (((getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) && currentapiVersion >= android.os.Build.VERSION_CODES.Q) {
               webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
            }

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    webView.loadUrl(url);
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }


                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                }

                // The first finished load makes the view visible and dismisses the dialog on the
                // UI thread, then clears it. Later loads skip this block because loadingDialog is
                // null.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if(loadingDialog != null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(View.VISIBLE);
                                if(loadingDialog != null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        });
                    }
                }
            });
            webView.setClickable(true);

            // Any link containing ".pdf" anywhere, such as "a.pdf?x=1", is wrapped in an embedded
            // viewer address with the original link appended as the url parameter.
            if(link.contains(".pdf")){
                link = "https://drive.google.com/viewerng/viewer?embedded=true&export=download&url=" + link;
                webView.loadUrl(link);
            }
            else{
                webView.loadUrl(link);
            }

            // The WebView fills the whole frame layout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            webViewLayout.addView(webView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The language settings are reapplied after the fragment is destroyed.
        setLocale();
        if(loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        loadingDialog = null;
        title = null;
        webViewLayout = null;
        // destroy is called before the reference is dropped so the WebView's resources are
        // released.
        if(webView != null) webView.destroy();
        webView = null;
    }

    @Override
    public void setViewRef(View view) {
        // The locale is set here, before handler creates and loads the WebView.
        title = view.findViewById(R.id.title);
        webViewLayout = view.findViewById(R.id.webViewLayout);
        setLocale();
    }//end setViewRef
}//end WebViewFragment
