/*
 * Shows one web page under a title bar with a close button; onCreate reads the address and title
 * from the launching Intent, styles the system bars, configures the WebView and attaches two
 * clients. The webView field it fills is shared with onBackPressed, which steps back through page
 * history before closing the activity.
 */
package com.galrirex.aliyun_callalia_auth;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class ProtocolWebViewActivity extends Activity {
    public WebView webView;

    public final int getStatusBarHeight() {
        // getIdentifier gives 0 when no such platform dimension exists, so the height is then
        // reported as 0 instead of failing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Back undoes in-page navigation first; the activity closes only when there is no earlier
        // page or onCreate has not yet set the field.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AuthResourceIds.layout.protocolWebViewLayout);

        // Content is laid out between the system bars, and the light flags darken their icons so
        // they stay visible on the white bar colors set just below.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        WindowInsetsControllerCompat decor = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        decor.setAppearanceLightStatusBars(true);
        decor.setAppearanceLightNavigationBars(true);
        decor.show(WindowInsetsCompat.Type.systemBars());
        getWindow().setStatusBarColor(0xFFFFFFFF);
        getWindow().setNavigationBarColor(Color.WHITE);

        ImageView closeButton = findViewById(AuthResourceIds.id.closeButton);
        TextView titleText = findViewById(AuthResourceIds.id.titleText);
        webView = findViewById(AuthResourceIds.id.webView);

        closeButton.setOnClickListener(v -> finish());

        String name = getIntent().getStringExtra("name");
        titleText.setText(name != null && !name.isEmpty() ? name : "协议");

        String url = getIntent().getStringExtra("url");

        // The "url" extra takes priority over the data URI: with no extra but a data URI the page
        // is that URI, and with neither the address becomes empty and the activity finishes at the
        // end of onCreate.
        String deepLinkUrl = getIntent().getData() != null ? getIntent().getData().toString() : null;
        if (url == null) {
            url = deepLinkUrl != null ? deepLinkUrl : "";
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                // Returning true after loading the request here keeps every link inside this
                // WebView; a null address falls back to the WebView's own handling.
                if (requestUrl == null) return false;
                view.loadUrl(requestUrl);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Blank or missing page titles are ignored, so the title set from the "name" extra
                // or its fallback stays until a page reports a real one.
                if (title != null && !title.isEmpty()) {
                    titleText.setText(title);
                }
            }
        });

        if (!url.isEmpty()) {
            webView.loadUrl(url);
        } else {
            finish();
        }
    }
}
