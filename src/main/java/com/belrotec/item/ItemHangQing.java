/*
 * Builds one row of the market list. Construction inflates item_hangqing and caches its views.
 * set() fills price, ¥ price, volume and a percentage-change badge from a TickersData record,
 * shows or hides the watch-list checkbox, and wires a tap on the row to QuotesDetailAct. The badge
 * is decided in two passes: a sign-based choice first, then an override for changes that format as
 * "0.00". Whenever the second pass applies, its text and background replace the first.
 */
package com.belrotec.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.act.QuotesDetailAct;
import com.belrotec.bean.JsonGetTickers;
import com.belrotec.utils.NumberUtil;

public class ItemHangQing extends RelativeLayout {

    private TextView item_hangqing_bid, item_hangqing_price, item_hangqing_vol, item_hangqing_cny, item_hangqing_zhangfu;
    private CheckBox item_hangqing_check;
    private Context mcontext;

    public ItemHangQing(Context context) {
        super(context);
        mcontext = context;
        init(context);
    }

    View view;

    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.item_hangqing, this);
        item_hangqing_bid = (TextView) view.findViewById(R.id.item_hangqing_bid);
        item_hangqing_price = (TextView) view.findViewById(R.id.item_hangqing_price);
        item_hangqing_vol = (TextView) view.findViewById(R.id.item_hangqing_vol);
        item_hangqing_cny = (TextView) view.findViewById(R.id.item_hangqing_cny);
        item_hangqing_zhangfu = (TextView) view.findViewById(R.id.item_hangqing_zhangfu);

        item_hangqing_check = (CheckBox) view.findViewById(R.id.item_hangqing_check);
    }

    public void set(final JsonGetTickers.TickersData data, int pos) {

        // isGone controls only visibility; the checked state mirrors isOwn either way.
        if (data.isGone) {
            item_hangqing_check.setVisibility(GONE);
        } else {
            item_hangqing_check.setVisibility(VISIBLE);
        }
        item_hangqing_check.setChecked(data.isOwn);

        item_hangqing_bid.setText(data.getName());
        // Scaled by 10^8 like the other amounts, so 150000000 shows as 1.5.
        item_hangqing_price.setText(NumberUtil.beautifulDouble(data.last/100000000d,LocalConfig.AssetDecimal));

        item_hangqing_cny.setText("￥"+NumberUtil.beautifulDouble(data.last/100000000d,LocalConfig.AssetDecimal));
        item_hangqing_vol.setText("量 " + F.EightDivlide(data.vol + ""));

        // First pass. A fall over a non-zero close gets a green badge. A fall over a zero close,
        // which means last is below zero, gets the neutral "+0.00%" badge.
        if (data.last - data.close < 0) {

            if (data.close != 0) {
                String zhangfu = F.setDoubleA(F.EightDotDivlide((data.last - data.close) + "", data.close + ""));
                item_hangqing_zhangfu.setText(zhangfu + "%");
                item_hangqing_zhangfu.setBackgroundResource(R.drawable.item_hangqing_green);
            } else {
                item_hangqing_zhangfu.setText("+0.00%");
                item_hangqing_zhangfu.setBackgroundResource(R.drawable.item_hangqing_zero);
            }

        } else {
            if (data.close != 0) {
                String zhangfu = F.setDoubleA(F.EightDotDivlide((data.last - data.close) + "", data.close + ""));
                item_hangqing_zhangfu.setText("+" + zhangfu + "%");
            } else {
                item_hangqing_zhangfu.setText("+∞%");
            }
            item_hangqing_zhangfu.setBackgroundResource(R.drawable.item_hangqing_red);
        }

        // Second pass recomputes the same change. When its formatted text is exactly "0.00", a
        // zero close with a non-zero last still shows "+∞%" in red, and every other case becomes
        // the neutral "+0.00%" badge. For example, with last equal to close the first pass takes
        // the non-falling branch and paints red; if the result reads "0.00", this pass swaps in
        // the zero badge.
        if ((F.setDoubleA(F.EightDotDivlide((data.last - data.close) + "", data.close + "")) + "").equals("0.00")) {
            if (data.close == 0 && data.last != 0) {
                item_hangqing_zhangfu.setText("+∞%");
                item_hangqing_zhangfu.setBackgroundResource(R.drawable.item_hangqing_red);
            } else {
                item_hangqing_zhangfu.setText("+0.00%");
                item_hangqing_zhangfu.setBackgroundResource(R.drawable.item_hangqing_zero);
            }

        }
        // The listener is replaced on every set(), so a reused row opens the record it currently
        // shows, with the market field sent under "code".
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), QuotesDetailAct.class);
                intent.putExtra("code", data.market);
                getContext().startActivity(intent);
            }
        });
    }
}
