/*
 * Shows one order from JsonMyPeishou as a row: set fills the order number, hands, the bid and ask
 * amounts with their asset names, and a payment deadline split into year, day and time fields,
 * then styles the button by status. Status 0 is the only one with an action: it opens
 * PeishouNumAct with the order's id, amounts, assets and the deadline text read back from the row.
 * The constructor must have run init first, since set and the click listener both use the cached
 * views.
 */
package com.belrotec.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.act.PeishouNumAct;
import com.belrotec.bean.JsonMyPeishou;

public class ItemMyPeishou extends RelativeLayout {

    private Context mcontext;

    private TextView item_mypeishou_id;
    private TextView item_mypeishou_gift;
    private TextView item_mypeishou_num;
    private TextView item_mypeishou_btn;
    private TextView item_mypeishou_year;
    private TextView item_mypeishou_day;
    private TextView item_mypeishou_hour;
    private TextView item_mypeishou_pay;

    public ItemMyPeishou(Context context) {
        super(context);
        this.init(context);
        mcontext = context;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mypeishou, this);
        item_mypeishou_id = (TextView) view.findViewById(R.id.item_mypeishou_id);
        item_mypeishou_gift = (TextView) view.findViewById(R.id.item_mypeishou_gift);
        item_mypeishou_num = (TextView) view.findViewById(R.id.item_mypeishou_num);
        item_mypeishou_btn = (TextView) view.findViewById(R.id.item_mypeishou_btn);
        item_mypeishou_year = (TextView) view.findViewById(R.id.item_mypeishou_year);
        item_mypeishou_day = (TextView) view.findViewById(R.id.item_mypeishou_day);
        item_mypeishou_hour = (TextView) view.findViewById(R.id.item_mypeishou_hour);
        item_mypeishou_pay = (TextView) view.findViewById(R.id.item_mypeishou_pay);
    }

    public void set(final JsonMyPeishou.MyPeishouData data) {
        item_mypeishou_id.setText(data.order_no);
        item_mypeishou_gift.setText(F.EightDivlide(data.hands));
        // Amount and asset name are joined directly, so if F.EightDivlide returns 10 and bid_asset
        // is THSC, the row shows 10THC.
        item_mypeishou_num.setText(F.EightDivlide(data.bid_quantity) + data.bid_asset.replace("THSC", "THC"));
        item_mypeishou_pay.setText(F.EightDivlide(data.ask_quantity) + data.ask_asset.replace("THSC", "THC"));
        // The year is the first four characters of F.getSqlTime's output; a result shorter than
        // four characters makes substring throw.
        item_mypeishou_year.setText(F.getSqlTime(data.end_pay_time).substring(0,4));
        // substring(5) keeps everything after the first five characters; it returns an empty
        // string on exactly five and throws on fewer.
        item_mypeishou_day.setText(F.getSqlTimeQ2(data.end_pay_time).substring(5));
        item_mypeishou_hour.setText(F.getSqlTime2(data.end_pay_time).substring(0,5));

        // Each case sets text, background, colour and listener together; a status outside 0 to 3
        // leaves the button as the layout or an earlier set left it.
        switch (data.status) {
            case 0:
                item_mypeishou_btn.setText("待支付");
                item_mypeishou_btn.setBackgroundResource(R.drawable.blue_round_bg);
                item_mypeishou_btn.setTextColor(mcontext.getResources().getColor(R.color.white_ffffff));
                item_mypeishou_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, PeishouNumAct.class);
                        intent.putExtra("id", data.id);
                        intent.putExtra("order_no", data.order_no);
                        intent.putExtra("hands",F.EightDivlide(data.hands));
                        // Asset names go through raw, without the THSC-to-THC relabeling applied
                        // to the row's own text.
                        intent.putExtra("bid_asset",data.bid_asset);
                        intent.putExtra("bid_quantity",F.EightDivlide(data.bid_quantity));
                        intent.putExtra("ask_quantity",F.EightDivlide(data.ask_quantity));
                        intent.putExtra("ask_asset",data.ask_asset);
                        // Year, day and hour are read back from the text views at click time,
                        // reusing the substrings computed in set instead of reformatting
                        // end_pay_time.
                        intent.putExtra("year",item_mypeishou_year.getText().toString());
                        intent.putExtra("day",item_mypeishou_day.getText().toString());
                        intent.putExtra("hour",item_mypeishou_hour.getText().toString());
                        mcontext.startActivity(intent);
                    }
                });
                break;
            case 1:
                item_mypeishou_btn.setBackgroundResource(R.drawable.item_mybeat_signed);
                item_mypeishou_btn.setText("处理中");
                item_mypeishou_btn.setTextColor(mcontext.getResources().getColor(R.color.blue_00));
                // An empty listener replaces the status-0 payment launcher, so a row set again
                // with this status stops opening PeishouNumAct.
                item_mypeishou_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case 2:
                item_mypeishou_btn.setBackgroundResource(R.drawable.item_mybeat_signed);
                item_mypeishou_btn.setText("已完成");
                item_mypeishou_btn.setTextColor(mcontext.getResources().getColor(R.color.blue_00));
                item_mypeishou_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case 3:
                // Expired orders reuse the background and blue_49 colour that ItemMyBeat gives its
                // status-0 button.
                item_mypeishou_btn.setBackgroundResource(R.drawable.item_mybeat_nosigned);
                item_mypeishou_btn.setText("已过期");
                item_mypeishou_btn.setTextColor(mcontext.getResources().getColor(R.color.blue_49));
                item_mypeishou_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
        }
    }
}
