/*
 * Opens a screen that only inflates the item_mypush layout and binds a WebView and a progress bar
 * by id, without loading anything into them.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.belrotec.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class TestAct extends MyFinalActivity {

    @ViewInject(id = R.id.webapp_webview)
    private WebView webapp_webview;
    @ViewInject(id = R.id.webapp_pro)
    private ProgressBar webapp_pro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_mypush);

    }


}
