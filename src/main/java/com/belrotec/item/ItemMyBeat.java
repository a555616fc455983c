/*
 * Shows one order from JsonMyBeatList as a row: the constructor inflates item_mybeat, caches its
 * views and remembers the button's original text, and set fills the order number, unit price and
 * gift amounts with their asset labels, the count, the begin and end codes and the creation time.
 * lottery_status then picks the badge image, button style and click action, and only status 2
 * leads anywhere. set must follow construction, since the cached views and text come from init.
 */
package com.belrotec.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.act.BeatSignAct;
import com.belrotec.bean.JsonMyBeatList;

public class ItemMyBeat extends RelativeLayout {

    private Context mcontext;

    private ImageView item_mybeat_status;
    private TextView item_mybeat_id;
    private TextView item_mybeat_price_text;
    private TextView item_mybeat_price;
    private TextView item_mybeat_gift_text;
    private TextView item_mybeat_gift;
    private TextView item_mybeat_num;
    private TextView item_mybeat_begin;
    private TextView item_mybeat_end;
    private TextView item_mybeat_btn;
    private TextView item_mybeat_time;
    /**
     * Button text as inflated from the layout, captured before any set call can overwrite it.
     */
    private CharSequence mBtnLayoutText;

    public ItemMyBeat(Context context) {
        super(context);
        this.init(context);
        mcontext = context;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mybeat, this);
        item_mybeat_status = (ImageView) view.findViewById(R.id.item_mybeat_status);
        item_mybeat_id = (TextView) view.findViewById(R.id.item_mybeat_id);
        item_mybeat_price_text = (TextView) view.findViewById(R.id.item_mybeat_price_text);
        item_mybeat_price = (TextView) view.findViewById(R.id.item_mybeat_price);
        item_mybeat_gift_text = (TextView) view.findViewById(R.id.item_mybeat_gift_text);
        item_mybeat_gift = (TextView) view.findViewById(R.id.item_mybeat_gift);
        item_mybeat_num = (TextView) view.findViewById(R.id.item_mybeat_num);
        item_mybeat_begin = (TextView) view.findViewById(R.id.item_mybeat_begin);
        item_mybeat_end = (TextView) view.findViewById(R.id.item_mybeat_end);
        item_mybeat_btn = (TextView) view.findViewById(R.id.item_mybeat_btn);
        item_mybeat_time = (TextView) view.findViewById(R.id.item_mybeat_time);
        // Read here, before set runs, because status 0 replaces the label and status 2 needs the
        // layout text back.
        mBtnLayoutText = item_mybeat_btn.getText();
    }

    public void set(final JsonMyBeatList.MyBeatData data) {
        item_mybeat_id.setText(data.order_no);
        // Asset code THSC is shown as THC, so join_asset THSC gives the label 单价(THC); other codes
        // pass through unchanged.
        item_mybeat_price_text.setText("单价(" + data.join_asset.replace("THSC", "THC") + ")");
        item_mybeat_price.setText(F.EightDivlide(data.join_charge));
        item_mybeat_gift_text.setText("单位赠品(" + data.gift_asset.replace("THSC", "THC") + ")");
        item_mybeat_gift.setText(F.EightDivlide(data.gift_number));
        item_mybeat_num.setText(data.reser_num);
        item_mybeat_begin.setText(data.bcode);
        item_mybeat_end.setText(data.ecode);
        // create_time goes through F.getSqlTime, the same formatter ItemMyPeishou uses for its
        // year field.
        item_mybeat_time.setText(F.getSqlTime(data.create_time));

        // Each case sets both the badge and the button visibility and installs a new listener, so
        // the row's look depends only on the latest status; a status other than 0, 1 or 2 changes
        // neither.
        switch (data.lottery_status) {
            case 0:
                item_mybeat_status.setVisibility(GONE);
                item_mybeat_btn.setVisibility(VISIBLE);
                item_mybeat_btn.setBackgroundResource(R.drawable.item_mybeat_nosigned);
                item_mybeat_btn.setTextColor(mcontext.getResources().getColor(R.color.blue_49));
                item_mybeat_btn.setText("待摇号");
                // This empty listener replaces any BeatSignAct launcher left from an earlier
                // status-2 set, so tapping does nothing.
                item_mybeat_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case 1:
                item_mybeat_status.setVisibility(VISIBLE);
                item_mybeat_status.setImageResource(R.drawable.item_mybeat_nosigni_img);
                item_mybeat_btn.setVisibility(GONE);
                item_mybeat_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            // Status 2 restores the button text from the layout; only this status opens
            // BeatSignAct.
            case 2:
                item_mybeat_status.setVisibility(VISIBLE);
                item_mybeat_btn.setVisibility(VISIBLE);
                item_mybeat_btn.setBackgroundResource(R.drawable.item_mybeat_signed);
                item_mybeat_status.setImageResource(R.drawable.item_mybeat_signid_img);
                item_mybeat_btn.setTextColor(mcontext.getResources().getColor(R.color.blue_00));
                item_mybeat_btn.setText(mBtnLayoutText);
                item_mybeat_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, BeatSignAct.class);
                        // The order number passed is the same value shown in item_mybeat_id.
                        intent.putExtra("order_no", data.order_no);
                        mcontext.startActivity(intent);
                    }
                });
                break;
        }
    }
}
