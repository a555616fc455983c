/*
 * Shows a web page in an in-app WebView, taking its address and header title from the launching
 * intent's "url" and "title" extras. A chrome client drives the progress bar. A view client keeps
 * ordinary links inside the view and hands addresses containing "platformapi/startapp" to another
 * app as an intent URI, then closes this screen. The back key steps back through the page history
 * before leaving.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

public class WebviewAppAct extends MyFinalActivity {
	@ViewInject(id = R.id.web_head)
	private ItemHeadView web_head;
	@ViewInject(id = R.id.webapp_pro)
	private ProgressBar webapp_pro;
	@ViewInject(id = R.id.webapp_webview)
	private WebView webapp_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_webapp);
		webapp_webview.clearCache(true);
		webapp_webview.clearHistory();
		webapp_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it again, so a later navigation
				// brings it back.
				if (newProgress == 100) {
					webapp_pro.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == webapp_pro.getVisibility()) {
						webapp_pro.setVisibility(View.VISIBLE);
					}
					webapp_pro.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		webapp_webview.getSettings().setJavaScriptEnabled(true);
		webapp_webview.getSettings().setSupportZoom(false);
		webapp_webview.getSettings().setDomStorageEnabled(true);
		webapp_webview.getSettings().setAllowFileAccess(true);
		webapp_webview.getSettings().setUseWideViewPort(true);
		webapp_webview.getSettings().setBuiltInZoomControls(true); // 显示缩放按钮

		webapp_webview.requestFocus();
		webapp_webview.getSettings().setLoadWithOverviewMode(true);

		webapp_webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webapp_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true for every url stops the WebView loading on its own, so ordinary
				// pages are reloaded here with loadUrl and stay in this activity.
				if (parseScheme(url)) {
					try {
						Intent intent = Intent.parseUri(url,
								Intent.URI_INTENT_SCHEME);
						// With BROWSABLE required and component and selector cleared, the intent
						// resolves only by its action, data and categories to activities that
						// accept browser links.
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
						finish();
					} catch (Exception e) {
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});

		String url = getIntent().getStringExtra("url");
		String title = this.getIntent().getStringExtra("title");
		web_head.setTitle(title);
		webapp_webview.loadUrl(url);
		web_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * url must not be null; only addresses containing "platformapi/startapp" give true, and
	 * "web-other" or anything else gives false.
	 */
	public boolean parseScheme(String url) {
		if (url.contains("platformapi/startapp")) {
			return true;
		} else if (url.contains("web-other")) {
			return false;
		} else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only consumes the key while history exists; otherwise the activity's default back
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webapp_webview.canGoBack()) {
			webapp_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
