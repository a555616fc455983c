/*
 * Row in a trading-pair picker. set shows the pair's two symbols, picks the background from
 * isCheck, prints the last price through F.EightDivlide, and labels the change from close to last
 * as a percentage. The change text is built in two passes: a sign branch first, then a check on
 * the formatted ratio that can overwrite its result.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonGetTickers;

public class ItemPopCoinPair extends RelativeLayout {
    private TextView item_popcoinpair_price, item_popcoinpair_zhangfu, item_popcoinpair_bid, item_popcoinpair_ask;
    private RelativeLayout item_popcoinpair_bg;

    public ItemPopCoinPair(Context context) {
        super(context);
        init(context);

    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_popcoinpair, this);
        item_popcoinpair_bg = (RelativeLayout) v.findViewById(R.id.item_popcoinpair_bg);
        item_popcoinpair_bid = (TextView) v.findViewById(R.id.item_popcoinpair_bid);
        item_popcoinpair_ask = (TextView) v.findViewById(R.id.item_popcoinpair_ask);
        item_popcoinpair_price = (TextView) v.findViewById(R.id.item_popcoinpair_price);
        item_popcoinpair_zhangfu = (TextView) v.findViewById(R.id.item_popcoinpair_zhangfu);
    }


    public void set(JsonGetTickers.TickersData d) {
        // "THSC" is replaced by "THC" only in the displayed text; the bean's string is not
        // changed.
        item_popcoinpair_bid.setText(d.bid.replace("THSC","THC"));
        item_popcoinpair_ask.setText("/" + d.ask);
        if (d.isCheck) {
            item_popcoinpair_bg.setBackgroundColor(getResources().getColor(R.color.blue_0e));

        }else {
            item_popcoinpair_bg.setBackgroundColor(getResources().getColor(R.color.blue_0a));
        }


        item_popcoinpair_price.setText(F.EightDivlide(d.last + ""));
        // A drop with a nonzero close shows the formatted ratio in red. A drop from a zero close
        // can only come from a negative last price, and it is shown as +0.00% in green.
        if (d.last - d.close < 0) {
            //跌
            if(d.close!=0){
                item_popcoinpair_zhangfu.setText(F.setDoubleA(F.EightDotDivlide(
                        (d.last - d.close) + "", d.close + "")) + "%");
                item_popcoinpair_zhangfu.setTextColor(getResources().getColor(R.color.red_df));

            }else {
                item_popcoinpair_zhangfu.setText("+0.00" + "%");
                item_popcoinpair_zhangfu.setTextColor(getResources().getColor(R.color.green_25));
            }

        } else {
            //涨

            if (d.close != 0) {
                // A rise or an unchanged price with a zero close has no finite ratio, so it is
                // shown as +∞%.
                item_popcoinpair_zhangfu.setText("+"
                        + F.setDoubleA(F.EightDotDivlide(
                        (d.last - d.close) + "", d.close + "")) + "%");
            } else {
                item_popcoinpair_zhangfu.setText("+\u221e" + "%");
            }

            item_popcoinpair_zhangfu.setTextColor(getResources().getColor(R.color.green_25));
        }

        // This second pass runs for every row, after the sign branch. When the ratio formats as
        // "0.00", for example when last equals close or a drop is tiny, the label is forced to a
        // green +0.00%. That replaces any red text from the first pass, except that a zero close
        // with a nonzero last shows +∞%.
        if ((F.setDoubleA(F.EightDotDivlide((d.last - d.close) + "", d.close + "")) + "").equals("0.00")) {
            if (d.close == 0 && d.last != 0) {
                item_popcoinpair_zhangfu.setText("+\u221e" + "%");
            } else {
                item_popcoinpair_zhangfu.setText("+"
                        + "0.00" + "%");
            }

            item_popcoinpair_zhangfu.setTextColor(getResources().getColor(R.color.green_25));
        }

    }
}
