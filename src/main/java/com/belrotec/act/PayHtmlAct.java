/*
 * Opens a payment page in a WebView from the "url" intent extra, with a progress bar that tracks
 * page loading. Navigation inside the page goes through shouldOverrideUrlLoading: URLs that
 * parseScheme accepts are turned into an Intent and handed to another app, after which this screen
 * closes; every other URL is loaded back into the same WebView. The Back key walks the WebView
 * history before leaving the activity.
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

public class PayHtmlAct extends MyFinalActivity {
    @ViewInject(id = R.id.help_head)
    private ItemHeadView help_head;
    @ViewInject(id = R.id.help_webview)
    private WebView help_webview;
    @ViewInject(id = R.id.help_pro)
    private ProgressBar help_pro;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help);
        url=getIntent().getStringExtra("url");
        help_head.setTitle("充值");
        help_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        help_head.setRightDrawableRight(R.drawable.web_loading);
        help_head.setRightGone();
        // Cache and history are cleared before the first load, so Back navigation starts from this
        // page.
        help_webview.clearCache(true);
        help_webview.clearHistory();
        help_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // At 100 the bar is hidden; any lower value shows it again if hidden and sets it,
                // e.g. 40 shows the bar at 40.
                if (progress == 100) {
                    help_pro.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == help_pro.getVisibility()) {
                        help_pro.setVisibility(View.VISIBLE);
                    }
                    help_pro.setProgress(progress);
                }
                super.onProgressChanged(webView, progress);
            }
        });
        // WebView 设置
        help_webview.getSettings().setJavaScriptEnabled(true);
        // 不支持缩放
        help_webview.getSettings().setSupportZoom(false);
        // DOM storage
        help_webview.getSettings().setDomStorageEnabled(true);
        help_webview.getSettings().setAllowFileAccess(true);//  File
        help_webview.getSettings().setUseWideViewPort(true);//  view port
        help_webview.getSettings().setBuiltInZoomControls(true);
        help_webview.requestFocus();
        help_webview.getSettings().setLoadWithOverviewMode(true);
        help_webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        help_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String description) {
                if (parseScheme(description)) {
                    try {
                        // URI_INTENT_SCHEME parses "intent:" style links into a full Intent;
                        // adding the BROWSABLE category and clearing component and selector leaves
                        // the target to be matched by action and data among activities that accept
                        // browsable links, not a class named in the URL.
                        Intent intent = Intent.parseUri(description, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        // After handing the link to another app this screen closes.
                        finish();
                    }catch (Exception e){

                    }
                } else {
                    view.loadUrl(description);
                }
                // Returning true tells the WebView the app handled the navigation itself, which is
                // why the else branch must call loadUrl explicitly.
                return true;
            }

        });

        help_webview.loadUrl(url);
    }


    /**
     * Returns true only for URLs containing "platformapi/startapp"; every other URL, including
     * those containing "web-other", returns false.
     */
    public boolean parseScheme(String url) {
        if(url.contains("platformapi/startapp")){
            return true;
        }else if(url.contains("web-other")){
            return false;
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history while there is any, consuming the event; otherwise the
        // default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && help_webview.canGoBack()) {
            help_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
