/*
 * Shows the page whose URL-encoded address arrives in the url extra, in a WebView that fills the
 * activity; the default WebViewClient keeps link navigation inside that view.
 */
package com.ixtalor.qingkcloud.mvc.webpage;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtalor.qingkcloud.helper.PrintLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** 通用网页：显示 url（URL 编码） */
public class CommonWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        try {
            // Decoding reverses the URLEncoder step in PageNavigator; for example, %3A%2F%2F
            // becomes ://.
            webView.loadUrl(URLDecoder.decode(getIntent().getStringExtra("url"), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            PrintLog.printDebug("CommonWebActivity", e.getMessage());
        }
    }
}
