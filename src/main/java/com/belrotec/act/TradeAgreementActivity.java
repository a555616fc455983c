/*
 * Shows the trade risk notice and records the user's answer with SharedUtil under a key made of
 * "AgreeTradeRuleNotice" plus F.USER_ID. Agreeing stores true. Rejecting or pressing the header's
 * back arrow stores false. Every path then closes the screen.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.megvii.livenesslib.util.SharedUtil;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

public class TradeAgreementActivity extends MyFinalActivity {

    @ViewInject(id = R.id.head_trade_rule)
    private ItemHeadView head_trade_rule;
    @ViewInject(click = "clickEvent", id = R.id.tv_agree)
    private TextView tv_agree;
    @ViewInject(click = "clickEvent", id = R.id.tv_reject)
    private TextView tv_reject;
    private SharedUtil mUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_trade_agreement);
        mUtil = new SharedUtil(this);
        head_trade_rule.setTitle("郑文所风险揭示书");
        head_trade_rule.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the key includes the user id, each user has a separate answer. Leaving
                // by the back arrow records the same false as rejecting.
                mUtil.saveBooleanValue("AgreeTradeRuleNotice"+F.USER_ID,false);

                finish();
            }
        });

    }

    /**
     * Each button overwrites the stored answer, so the last choice made is the one kept.
     */
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_reject:
                mUtil.saveBooleanValue("AgreeTradeRuleNotice"+F.USER_ID,false);
                finish();
                break;
            case R.id.tv_agree:
                mUtil.saveBooleanValue("AgreeTradeRuleNotice"+F.USER_ID,true);
                finish();
                break;
        }
    }
}
