/*
 * Shows one asset balance from JsonBalance as a row: set writes the asset name and converts the
 * balance, lock and frozen strings into decimal amounts, and the withdraw label opens
 * CargoManagementAct. The launched screen receives only a fixed title and type 2, with nothing
 * from the row's data.
 */
package com.belrotec.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.act.CargoManagementAct;
import com.belrotec.bean.JsonBalance;
import com.belrotec.utils.NumberUtil;

public class ItemMyacc extends RelativeLayout {

    private Context mcontext;

    private TextView item_myacc_balance;
    private TextView item_myacc_lock;
    private TextView item_myacc_withdraw;
    private TextView item_myacc_coin;
    private TextView item_myacc_frozen;

    public ItemMyacc(Context context) {
        super(context);
        this.init(context);
        mcontext = context;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myacc, this);
        item_myacc_balance = (TextView) view.findViewById(R.id.item_myacc_balance);
        item_myacc_lock = (TextView) view.findViewById(R.id.item_myacc_lock);
        item_myacc_withdraw = (TextView) view.findViewById(R.id.item_myacc_withdraw);
        item_myacc_coin = (TextView) view.findViewById(R.id.item_myacc_coin);
        item_myacc_frozen = (TextView) view.findViewById(R.id.item_myacc_frozen);
    }

    public void set(final JsonBalance.BalanceData data) {
        item_myacc_coin.setText(data.name);
        // The string must parse as a whole long or parseLong throws NumberFormatException;
        // dividing by the double 1e8 keeps fractions, so 150000000 becomes 1.5 before
        // NumberUtil.beautifulDouble formats it to LocalConfig.QuantityDecimal places.
        item_myacc_balance.setText(NumberUtil.beautifulDouble(Long.parseLong(data.balance)/1e8, LocalConfig.QuantityDecimal));
        item_myacc_lock.setText(NumberUtil.beautifulDouble(Long.parseLong(data.lock)/1e8, LocalConfig.QuantityDecimal));
        item_myacc_frozen.setText(NumberUtil.beautifulDouble(Long.parseLong(data.frozen)/1e8, LocalConfig.QuantityDecimal));
        // The label is the same for every asset.
        item_myacc_withdraw.setText("提货");
        item_myacc_withdraw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // getContext() returns the context given to the constructor, the same object
                // stored in mcontext.
                intent.setClass(getContext(), CargoManagementAct.class);
                intent.putExtra("title", "提货管理");
                intent.putExtra("type", 2);
                getContext().startActivity(intent);
            }
        });
    }
}
