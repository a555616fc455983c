/*
 * Shows the settings menu. The header's back action closes the screen, and clicks on rows declared
 * with click = "SetClick" go to SetClick, which opens the help page, the new-message settings or
 * the feedback form depending on the view id.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrotec.AppUrl;
import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

public class SetAct extends MyFinalActivity {

    @ViewInject(id = R.id.set_head)
    private ItemHeadView set_head;
    /**
     * The click attribute wires each of these rows to SetClick.
     */
    @ViewInject(click = "SetClick", id = R.id.set_language)
    private TextView set_language;
    @ViewInject(click = "SetClick", id = R.id.set_help)
    private TextView set_help;
    @ViewInject(click = "SetClick", id = R.id.set_news)
    private TextView set_news;
    @ViewInject(click = "SetClick", id = R.id.set_opinion)
    private TextView set_opinion;

    @ViewInject(id = R.id.set_mode_check)
    private CheckBox set_mode_check;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set);
        init();

    }

    private void init() {
        set_head.setTitle("设置");
        set_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void SetClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.set_help://帮助中心
                // HtmlAct receives the page title and the AppUrl.help address as the string extras
                // "title" and "url".
                intent.setClass(SetAct.this, HtmlAct.class);
                intent.putExtra("title", "帮助中心");
                intent.putExtra("url", AppUrl.help);
                startActivity(intent);

                break;
            case R.id.set_news://新消息通知
                // The message and feedback screens are started without extras.
                intent.setClass(SetAct.this, NewMessageAct.class);
                startActivity(intent);
                break;
            case R.id.set_opinion://提交建议
                intent.setClass(SetAct.this, OpinionAct.class);
                startActivity(intent);
                break;
        }
    }
}
