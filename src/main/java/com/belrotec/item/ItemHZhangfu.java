/*
 * Builds one home-screen ticker row. The constructor inflates the item_hzhangfu layout into this
 * view and caches its text and background views. set() then fills them from a TickersData record
 * and colours the change figure and background by the sign of last minus close. It also makes the
 * whole row open QuotesDetailAct for that market. Each call overwrites every text, colour and the
 * click listener, so a reused row shows only the latest record.
 */
package com.belrotec.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.act.QuotesDetailAct;
import com.belrotec.bean.JsonGetTickers;
import com.belrotec.utils.NumberUtil;

public class ItemHZhangfu extends RelativeLayout {

    private TextView item_hzhangfu_market, item_hzhangfu_price, item_hzhangfu_vol, item_hzhangfu_cny, item_hzhangfu, item_hzhangfu_faifen;
    private Context mcontext;
    private RelativeLayout item_hzhangfu_background;

    public ItemHZhangfu(Context context) {
        super(context);
        mcontext = context;
        init(context);
    }

    View view;

    private void init(Context context) {
        // Because this is passed as the root, the layout is attached to this view and inflate
        // returns this, so view is the item itself and the click listener below covers the whole
        // row.
        view = LayoutInflater.from(context).inflate(R.layout.item_hzhangfu, this);
        item_hzhangfu_market = (TextView) view.findViewById(R.id.item_hzhangfu_market);
        item_hzhangfu_price = (TextView) view.findViewById(R.id.item_hzhangfu_price);
        item_hzhangfu_vol = (TextView) view.findViewById(R.id.item_hzhangfu_vol);
        item_hzhangfu_cny = (TextView) view.findViewById(R.id.item_hzhangfu_cny);
        item_hzhangfu = (TextView) view.findViewById(R.id.item_hzhangfu);
        item_hzhangfu_faifen = (TextView) view.findViewById(R.id.item_hzhangfu_faifen);
        item_hzhangfu_background = (RelativeLayout) view.findViewById(R.id.item_hzhangfu_background);

    }

    /**
     * A null record returns at once and leaves the previous contents in place.
     */
    public void set(final JsonGetTickers.TickersData data) {
        if (data == null){
            return;
        }
        item_hzhangfu_market.setText(data.getName());
        item_hzhangfu_vol.setText("量 " + F.EightDivlide(data.vol + ""));
        // Prices arrive as integers scaled by 10^8, so a last of 250000000 becomes 2.5 before
        // formatting; the same value fills both the ¥ field and the price field.
        item_hzhangfu_cny.setText("¥" + NumberUtil.beautifulDouble(data.last/100000000d,LocalConfig.AssetDecimal));
        item_hzhangfu_price.setText(NumberUtil.beautifulDouble(data.last/100000000d,LocalConfig.AssetDecimal));


        // Relative change (last - close) / close, passed as strings. It is built before the branch
        // below but shown only in the falling and rising branches.
        String zhangfu = F.setDoubleA(F.EightDotDivlide((data.last - data.close) + "", data.close + ""));

        // A zero close or an unchanged price shows a fixed "+0.00" in neutral text, yet still
        // takes the red background used for rises.
        if (data.close == 0|| data.last == data.close) {
            item_hzhangfu.setText("+0.00");

            item_hzhangfu.setTextColor(this.getResources().getColor(R.color.white_cc));
            item_hzhangfu.setTextColor(this.getResources().getColor(R.color.white_cc));
            item_hzhangfu_faifen.setTextColor(this.getResources().getColor(R.color.white_cc));

            item_hzhangfu_background.setBackgroundResource(R.drawable.home_item_red);
        } else if (data.last - data.close < 0) {
            item_hzhangfu.setText(zhangfu);
            item_hzhangfu.setTextColor(this.getResources().getColor(R.color.green_32));
            item_hzhangfu_faifen.setTextColor(this.getResources().getColor(R.color.green_32));
            item_hzhangfu_background.setBackgroundResource(R.drawable.home_item_green);
        } else {
            item_hzhangfu.setText("+" + zhangfu);
            item_hzhangfu.setTextColor(this.getResources().getColor(R.color.red_F2));
            item_hzhangfu_faifen.setTextColor(this.getResources().getColor(R.color.red_F2));
            item_hzhangfu_background.setBackgroundResource(R.drawable.home_item_red);
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), QuotesDetailAct.class);
                // The detail screen receives the market field under the "code" key; data is final,
                // so the listener reads the record passed to this call.
                intent.putExtra("code", data.market);
                getContext().startActivity(intent);
            }
        });

    }

}
