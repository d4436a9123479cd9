/*
 * Shows a page in a full-screen WebView with JavaScript on, loading the "url" extra and copying
 * each String in the headers Bundle into the request's header map.
 */
package com.jalsafen.perksdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

/**
 * Shows the page of the "url" extra, sending the Bundle under "com.android.browser.headers" as
 * extra request headers.
 */
public class PerkSDKActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links followed inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		HashMap<String, String> headers = new HashMap<String, String>();
		Bundle extraHeaders = getIntent().getBundleExtra("com.android.browser.headers");
		if (extraHeaders != null) {
			for (String name : extraHeaders.keySet()) {
				headers.put(name, extraHeaders.getString(name));
			}
		}
		webView.loadUrl(getIntent().getStringExtra("url"), headers);
	}
}
