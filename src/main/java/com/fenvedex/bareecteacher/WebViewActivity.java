package com.fenvedex.bareecteacher;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the URL of the "Link" extra inside the app; without a link the page stays empty.
 */
public class WebViewActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps followed links in this view instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());

        String link = getIntent().getStringExtra("Link");
        if (link != null)
            webView.loadUrl(link);
    }
}
