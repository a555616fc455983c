/*
 * Order-book row for one bid level. set sizes a background bar by the level's amount relative to
 * maxNum, shows the price and amount, and colors both against a current price. getPrice reads back
 * the shown price, which is an empty string for a blank row.
 */
package com.belrotec.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.utils.StringUtil;

import java.util.List;

public class ItemTradingBid extends RelativeLayout {
    private Context mcontext;

    private TextView item_bid_price, item_bid_num, item_bid_bb;

    public ItemTradingBid(Context context) {
        super(context);
        init(context);
        mcontext = context;
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_trading_bid, this);
        item_bid_price = v.findViewById(R.id.item_bid_price);
        item_bid_num = v.findViewById(R.id.item_bid_num);
        item_bid_bb = v.findViewById(R.id.item_bid_bb);

    }

    public String getPrice() {
        return item_bid_price.getText().toString();
    }


    public void set(List<String> list, double maxNum, double current) {
        RelativeLayout.LayoutParams paramss = (LayoutParams) item_bid_bb.getLayoutParams();
        double width = 0;
        // For example a measured width of 1000 px, amount 5 and maxNum 10 give 1000 × 5 / 10 × 0.9
        // = 450 px. Until the row has been measured getMeasuredWidth returns 0, so the bar stays
        // zero width. A blank amount also gives width 0.
        if (!list.get(1).isEmpty()) {
            // depth bar width proportional to this row's amount
            width = ((double) getMeasuredWidth()) * Double.parseDouble(list.get(1)) / maxNum * 0.9;
        }
        paramss.width = (int) width;
        item_bid_bb.setLayoutParams(paramss);
        if (list.get(0).length() > 0) {
            item_bid_price.setText(list.get(0) + "");
            item_bid_num.setText(list.get(1)+"");
        } else {
            item_bid_price.setText("");
            item_bid_num.setText("");
        }

        // A blank row stops here, after clearing its texts, and keeps the colors of an earlier
        // binding.
        if (StringUtil.isNullOrEmpty(list.get(0))){
            return;
        }

        double amount = Double.parseDouble(list.get(0));
        // The price is multiplied by 1e8 and truncated so it can be compared with current, which
        // must use the same scale; for example "1.5" becomes 150000000. A price equal to current
        // gets white text on the red tint, a higher one gets red and a lower one green. 0x29 is
        // the alpha of each tint.
        long l = (long) (amount * 100000000);
        if (l == current) {
            item_bid_price.setTextColor(Color.WHITE);
            item_bid_bb.setBackgroundColor(0x29ff3131);
        } else if (l > current) {

            item_bid_bb.setBackgroundColor(0x29ff3131);
            item_bid_price.setTextColor(Color.parseColor("#DF3F3F"));
        } else {
            item_bid_bb.setBackgroundColor(0x2932d56f);
            item_bid_price.setTextColor(Color.parseColor("#25CB99"));
        }
    }

}
