/*
 * Loads the address stored under myUrl into the screen's WebView.
 */
package com.dalsarix.q8x.zqv;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.dalsarix.q8x.zqv.base.BaseActivity;

/**
 * Shows the address stored under myUrl.
 */
public class UrlActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_url;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.webView);
        // With a WebViewClient set, links followed from the page load in this WebView instead of
        // leaving for a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(PreferenceUtil.getString("myUrl", ""));
    }
}
