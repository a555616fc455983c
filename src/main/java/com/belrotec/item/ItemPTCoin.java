/*
 * Single-line row showing the symbol of one JsonCoinType.CoinTypeData: the constructor inflates
 * item_ptcoin into this view and caches the one text view that each set call overwrites.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.bean.JsonCoinType;

public class ItemPTCoin extends RelativeLayout {
    private Context mcontext;

    private TextView item_ptcoin_coin;


    public ItemPTCoin(Context context) {
        super(context);
        init(context);
        mcontext = context;
    }


    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_ptcoin, this);
        item_ptcoin_coin = v.findViewById(R.id.item_ptcoin_coin);
    }


    public void set(JsonCoinType.CoinTypeData d) {
        item_ptcoin_coin.setText(d.symbol);
    }
}
