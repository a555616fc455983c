/*
 * Renders one market ticker as a card. set turns the scaled last price into a decimal string,
 * works out the change against the close, colors the price and the change by direction, and
 * rebinds a click that opens QuotesDetailAct for that market. Each call replaces the texts, colors
 * and click handler, so one card can be rebound to another ticker.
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

/**
 * 首页行情卡片：名称、最新价、涨跌幅和人民币价，点击打开该市场的行情详情
 */
public class ItemHHangqing extends RelativeLayout {

    private TextView item_hhangqing_market, item_hhangqing_price, item_hhangqing_zhangfu, item_hhangqing_cny;

    public ItemHHangqing(Context context) {
        super(context);
        init(context);
    }

    View view;

    private void init(Context context) {
        // Inflating with this as root attaches the layout to the card and returns the card itself,
        // so the click handler set later covers the whole card.
        view = LayoutInflater.from(context).inflate(R.layout.item_hhangqing, this);
        item_hhangqing_market = (TextView) view.findViewById(R.id.item_hhangqing_market);
        item_hhangqing_price = (TextView) view.findViewById(R.id.item_hhangqing_price);
        item_hhangqing_zhangfu = (TextView) view.findViewById(R.id.item_hhangqing_zhangfu);
        item_hhangqing_cny = (TextView) view.findViewById(R.id.item_hhangqing_cny);
    }

    public void set(final JsonGetTickers.TickersData data) {
        item_hhangqing_market.setText(data.getName());
        // Prices arrive as integers scaled by 1e8: a last of 123450000000 becomes 1234.5 before
        // formatting.
        String price = NumberUtil.beautifulDouble(data.last / 100000000d, LocalConfig.AssetDecimal);
        item_hhangqing_price.setText(price);
        item_hhangqing_cny.setText("¥" + price);

        // 涨跌幅 = (最新价 - 收盘价) / 收盘价，收盘价为0时不计算
        int color;
        // A zero close would divide by zero, and an unchanged price needs no sign, so both cases
        // show +0.00% in neutral white.
        if (data.close == 0 || data.last == data.close) {
            item_hhangqing_zhangfu.setText("+0.00%");
            color = R.color.white_cc;
        } else {
            String zhangfu = F.setDoubleA(F.EightDotDivlide((data.last - data.close) + "", data.close + ""));
            // Falling prices show green with the text as formatted; rising prices get an explicit
            // plus sign and red.
            if (data.last < data.close) {
                item_hhangqing_zhangfu.setText(zhangfu + "%");
                color = R.color.green_32;
            } else {
                item_hhangqing_zhangfu.setText("+" + zhangfu + "%");
                color = R.color.red_F2;
            }
        }
        item_hhangqing_price.setTextColor(getResources().getColor(color));
        item_hhangqing_zhangfu.setTextColor(getResources().getColor(color));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), QuotesDetailAct.class);
                // The market field is sent under the extra key "code".
                intent.putExtra("code", data.market);
                getContext().startActivity(intent);
            }
        });
    }
}
