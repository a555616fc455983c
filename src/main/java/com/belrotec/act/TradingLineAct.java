/*
 * Shows a chart page for one market in a WebView and hands app-launch links to other apps. The
 * page address is AppUrl.url followed by "#!/clientDetails/" and the market extra; for example, a
 * market of "abc" loads AppUrl.url + "#!/clientDetails/abc". A progress bar tracks loading, and
 * link handling is decided in shouldOverrideUrlLoading with parseScheme. The back text, header
 * back arrow, buy and sell buttons all just close the screen.
 */
package com.belrotec.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrotec.AppUrl;
import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

/*
*K线图   行情k线界面
* */
public class TradingLineAct extends MyFinalActivity  {

    @ViewInject(id = R.id.tradeline_finish)
    private TextView tradeline_finish;//返回
    @ViewInject(id = R.id.tradeline_pro)
    private ProgressBar tradeline_pro;
    @ViewInject(id = R.id.tradeline_webview)
    private WebView tradeline_webview;

    @ViewInject(id = R.id.tradeline_head)
    private ItemHeadView tradeline_head;
    @ViewInject(id = R.id.tradeline_buy_btn)
    private
    Button tradeline_buy_btn;
    @ViewInject(id = R.id.tradeline_sell_btn)
    private
    Button tradeline_sell_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tradeline);

        tradeline_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               TradingLineAct.this.finish();
            }
        });

        // The buy and sell buttons only close the screen; no order is placed here.
        tradeline_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tradeline_sell_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tradeline_head.setTitle("K线");
        tradeline_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradingLineAct.this.finish();
            }
        });
        tradeline_pro = (ProgressBar) findViewById(R.id.tradeline_pro);
        tradeline_webview = (WebView) findViewById(R.id.tradeline_webview);
        tradeline_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden. Any lower value makes it visible again if hidden and
                // sets its progress, so the next page load brings it back.
                if (progress == 100) {
                    tradeline_pro.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == tradeline_pro.getVisibility()) {
                        tradeline_pro.setVisibility(View.VISIBLE);
                    }
                    tradeline_pro.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }
        });
        //web设置
        tradeline_webview.getSettings().setJavaScriptEnabled(true);
        tradeline_webview.getSettings().setSupportZoom(false);
        tradeline_webview.getSettings().setDomStorageEnabled(true);
        tradeline_webview.getSettings().setAllowFileAccess(true);
        tradeline_webview.getSettings().setUseWideViewPort(true);
        tradeline_webview.getSettings().setBuiltInZoomControls(true);
        tradeline_webview.requestFocus();
        tradeline_webview.getSettings().setLoadWithOverviewMode(true);
        tradeline_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //屏幕自适应
        tradeline_webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs for which parseScheme returns true are turned into an Intent and opened
                // outside the WebView. All other URLs load in this same WebView.
                if (parseScheme(url)) {
                    try {
                        Uri uri=Uri.parse(url);
                        // URI_INTENT_SCHEME parses the URL as an intent: URI. Adding BROWSABLE and
                        // clearing the component and selector means the system resolves it only to
                        // activities that accept browsable intents, not to a component named in
                        // the URL.
                        Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        // After a successful launch this screen closes. If parsing or starting
                        // fails, the exception is swallowed and the page stays open.
                        finish();
                    } catch (Exception e) {
                        //打开程序错误
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true in both branches tells the WebView the navigation was handled
                // here.
                return true;

            }


        });
        tradeline_webview.loadUrl(AppUrl.url+"#!/clientDetails/"+getIntent().getStringExtra("market"));

    }

    /*
* 查看App
* */
    public boolean parseScheme(String url) {
        // Only the "platformapi/startapp" substring gives true. A URL containing "web-other" gives
        // false, the same as any other URL.
        if (url.contains("platformapi/startapp")) {
            return true;
        } else if (url.contains("web-other")) {
            return false;
        }
        return false;
    }

}
