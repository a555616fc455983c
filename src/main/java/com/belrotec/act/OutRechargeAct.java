/*
 * Hosts an offline top-up screen as a tab container: a header bar with a back action, a radio
 * group that switches tabs, and a TabHost holding child activities. onCreate builds the views,
 * registers the activity in the shared F.activityList, and adds tabs tagged "bBank" and "bRecord"
 * that launch OBankPayBuyAct and OPayRecordAct. onCheckedChanged then maps each radio button id to
 * a tab tag, so the tag strings in both places must stay identical for switching to work.
 */
package com.belrotec.act;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

/**
 * 线下充值
 */
public class OutRechargeAct extends TabActivity implements RadioGroup.OnCheckedChangeListener {
    private ItemHeadView outrecharge_head;
    private RadioGroup outrecharge_group;
    private TabHost tabhost;
    private Intent bSaoma;
    private Intent bBank;
    private Intent bRecord;

    RadioButton outrecharge_btn1;
    RadioButton outrecharge_btn2;
    RadioButton outrecharge_btn3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; the framework throws if a window
        // feature is requested after content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.act_outrecharge);
        F.activityList.add(this);//添加到Activity列表中
        outrecharge_head = (ItemHeadView) findViewById(R.id.outrecharge_head);
        outrecharge_group = (RadioGroup) findViewById(R.id.outrecharge_group);
        outrecharge_btn1 = (RadioButton) findViewById(R.id.outrecharge_btn1);
        outrecharge_btn2 = (RadioButton) findViewById(R.id.outrecharge_btn2);
        outrecharge_btn3 = (RadioButton) findViewById(R.id.outrecharge_btn3);
        outrecharge_head.setTitle("线下充值");
        outrecharge_head.setTitleBackground(R.color.blue_01);
        outrecharge_head.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                OutRechargeAct.this.finish();
            }
        });

        outrecharge_group.setOnCheckedChangeListener(this);
        tabhost = this.getTabHost();
        bBank = new Intent(this, OBankPayBuyAct.class);
        // The first tab added to an empty TabHost becomes the current one, so the bank payment
        // page is what shows when the screen opens.
        tabhost.addTab(tabhost.newTabSpec("bBank")
                .setIndicator(getResources().getString(R.string.bBank), getResources().getDrawable(R.drawable.home_over))
                .setContent(bBank));
        // Tag "bRecord" is the name onCheckedChanged uses to select this tab, so renaming it here
        // requires the same change there.
        bRecord = new Intent(this, OPayRecordAct.class);
        tabhost.addTab(tabhost.newTabSpec("bRecord")
                .setIndicator(getResources().getString(R.string.bRecord), getResources().getDrawable(R.drawable.home_over)).setContent(bRecord));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio button ids are translated into tab tags; any id not listed falls to the default
        // branch and leaves the current tab as it is.
        switch (checkedId) {
            case R.id.outrecharge_btn1:
                tabhost.setCurrentTabByTag("bSaoma");
                break;
            case R.id.outrecharge_btn2:
                tabhost.setCurrentTabByTag("bBank");
                break;
            case R.id.outrecharge_btn3:
                tabhost.setCurrentTabByTag("bRecord");
                break;
            default:
                break;
        }
    }
}
