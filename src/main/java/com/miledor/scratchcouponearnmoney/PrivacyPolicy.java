/*
 * Shows a terms-and-conditions web page inside the app, under a toolbar with a back arrow.
 * onCreate sets up the toolbar, finds the WebView and loads one fixed address through
 * startWebView. startWebView configures the view, shows a "Loading..." dialog and installs a
 * WebViewClient that closes the dialog when a page finishes and shows load errors as toasts.
 */
package com.miledor.scratchcouponearnmoney;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class PrivacyPolicy extends AppCompatActivity {

    private WebView webView;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initToolbar();
        initView();
        initFunctionality();
    }

    private void initFunctionality() {
        // Fixed address of the hosted terms page; every launch loads this same page.
        startWebView("https://appmaker.example/scratchcoupon/terms-conditions/index.html");
    }

    private void initView() {
        webView = findViewById(R.id.web_view);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar_privacy_policy);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Terms & Condition");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void startWebView(String url) {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport with overview mode fits the page to the screen width at first, and
        // built-in zoom lets the user scale it.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Created during onCreate, so the dialog already exists by the time onDestroy dismisses
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // Hide the progressDialog at the end of the page.
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire for every page loaded; after the first one the dialog is
                // already gone, and the check turns later calls into no-ops.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // Show the error.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                Toast.makeText(PrivacyPolicy.this, "Error:" + description, Toast.LENGTH_SHORT).show();
            }
        });

        webView.loadUrl(url);

    }

    @Override
    protected void onDestroy() {
        // Closes the dialog if it is still up, for example when the screen is left before the
        // first page finishes.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
