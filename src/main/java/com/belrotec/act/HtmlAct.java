/*
 * Shows a web page in an in-app WebView, taking the header title and page address from the
 * starting intent's title and url extras. A progress bar follows loading, the header's right
 * button reloads the same address, and back steps through web history before leaving. Links
 * containing platformapi/startapp are handed to another app as intent URIs, and all other links
 * load in the same view.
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

public class HtmlAct extends MyFinalActivity {
    private String          url;
    private String          title;
    @ViewInject(id = R.id.help_webview)
    private WebView         help_webview;

    @ViewInject(id = R.id.help_pro)
    private ProgressBar     help_pro;

    @ViewInject(id = R.id.help_head)
    private ItemHeadView  help_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        help_head.setTitle(title);
        help_head.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        help_head.setRightDrawableRight(R.drawable.web_loading);
        // Reloads the address from the intent, not the page currently shown, so any page reached
        // through links is left.
        help_head.setOnRightClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                help_webview.loadUrl(url);
            }
        });
        // Cache and history are cleared before the first load, so the page is fetched fresh and
        // back navigation starts from it.
        help_webview.clearCache(true);
        help_webview.clearHistory();
        help_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so a reload or a new
                // link brings it back.
                if (newProgress == 100) {
                    help_pro.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == help_pro.getVisibility()) {
                        help_pro.setVisibility(View.VISIBLE);
                    }
                    help_pro.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        help_webview.getSettings().setJavaScriptEnabled(true);
        help_webview.getSettings().setSupportZoom(false);
        help_webview.getSettings().setDomStorageEnabled(true);
        help_webview.getSettings().setAllowFileAccess(true); // 允许加载本地文件
        help_webview.getSettings().setUseWideViewPort(true);
        help_webview.getSettings().setBuiltInZoomControls(true);
        help_webview.requestFocus();
        help_webview.getSettings().setLoadWithOverviewMode(true);

        help_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        help_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching URLs are parsed with Intent.parseUri. Adding the BROWSABLE category and
                // clearing the component and selector limit the result to activities that accept
                // browsable links. On success this screen finishes; if parsing or launching
                // throws, the exception is dropped and the page stays.
                if (parseScheme(url)) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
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
                // Returning true tells the WebView not to load the URL itself, since it was either
                // handed off or loaded explicitly above.
                return true;
            }
        });
        help_webview.loadUrl(url);
    }

    /**
     * Returns true only when the URL contains platformapi/startapp; the web-other check returns
     * false like every other URL.
     */
    public boolean parseScheme(String url) {
        if (url.contains("platformapi/startapp")) {
            return true;
        } else if (url.contains("web-other")) {
            return false;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back only while the WebView has history; otherwise the activity handles the key
        // and closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && help_webview.canGoBack()) {
            help_webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
