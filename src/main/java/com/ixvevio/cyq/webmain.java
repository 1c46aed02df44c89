/*
 * Loads the address in the c_cur_url extra into a full-screen WebView; coopwebmain inherits this
 * unchanged.
 */
package com.ixvevio.cyq;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

// 网页浏览：载入 c_cur_url
public class webmain extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getExtras().getString("c_cur_url"));
	}
}
