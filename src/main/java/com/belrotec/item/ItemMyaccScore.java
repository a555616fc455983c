/*
 * Row view for one account balance: the constructor inflates the item layout into this view and
 * caches its four text views, and set then fills them from an AccountScore with the coin name, the
 * available and frozen amounts, and a withdraw action.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.bean.AccountScore;
import com.belrotec.utils.NumberUtil;
import com.belrotec.utils.ToastUtil;

public class ItemMyaccScore extends RelativeLayout {
    private Context mcontext;

    private TextView item_myacc_balance, item_myacc_withdraw, item_myacc_coin, item_myacc_frozen;


    public ItemMyaccScore(Context context) {
        super(context);
        init(context);
        mcontext = context;
    }


    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_myacc_score, this);
        item_myacc_balance = v.findViewById(R.id.item_myacc_score_balance);
        item_myacc_withdraw = v.findViewById(R.id.item_myacc_score_withdraw);
        item_myacc_coin = v.findViewById(R.id.item_myacc_score_coin);
        item_myacc_frozen = v.findViewById(R.id.item_myacc_score_frozen);

    }


    /**
     * Every call rewrites the coin, balance and frozen texts and replaces the withdraw listener,
     * so a row bound again shows nothing of its earlier item.
     */
    public void set(AccountScore d) {
        item_myacc_coin.setText(d.getName());
        // amounts arrive scaled by 1e8
        item_myacc_balance.setText(NumberUtil.beautifulDouble(d.getAvailable() / 100000000.0, LocalConfig.CNYDecimal));
        // The frozen amount is scaled the same way as the balance. For example 250000000 becomes
        // 2.5 before NumberUtil formats it to LocalConfig.CNYDecimal places.
        item_myacc_frozen.setText(NumberUtil.beautifulDouble(d.getFrozen() / 100000000.0, LocalConfig.CNYDecimal));
        // Withdrawal has no action yet: a tap only shows a fixed "coming soon" toast.
        item_myacc_withdraw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("即将开放");
            }
        });
    }
}
