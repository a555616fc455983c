/*
 * Draws one row of the favourites editor. A null ticker turns the row into a header label with
 * every control hidden. Otherwise the row shows the bid/ask pair, copies the checkbox state into
 * the ticker's isCheck flag, and passes pin-to-top taps to the hosting HangQingOwnEditAct by list
 * position. Because the row writes back into the ticker object, selections live in the tickers,
 * not in the views.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.act.HangQingOwnEditAct;
import com.belrotec.bean.JsonGetTickers;

/**
 * 自选编辑的一行：勾选、名称、置顶、拖动把手；data为null时是“未添加”的分隔行
 */
public class ItemHQOwnEdit extends LinearLayout {

    private TextView item_hqownedit_tag, item_hqownedit_market;
    private CheckBox item_hqownedit_check;
    private ImageView item_hqownedit_top, item_hqownedit_move;
    /**
     * Kept so the pin button can reach the host activity; a row created with any other Context
     * ignores pin taps.
     */
    private Context mcontext;

    public ItemHQOwnEdit(Context context) {
        super(context);
        mcontext = context;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hqownedit, this);
        item_hqownedit_tag = (TextView) view.findViewById(R.id.item_hqownedit_tag);
        item_hqownedit_market = (TextView) view.findViewById(R.id.item_hqownedit_market);
        item_hqownedit_check = (CheckBox) view.findViewById(R.id.item_hqownedit_check);
        item_hqownedit_top = (ImageView) view.findViewById(R.id.item_hqownedit_top);
        item_hqownedit_move = (ImageView) view.findViewById(R.id.item_hqownedit_move);
    }

    public void set(final JsonGetTickers.TickersData data, final int position) {
        // Each control's visibility is set both ways on every call, because the same row may be
        // rebound from a header to a ticker row or back.
        boolean tag = data == null;
        item_hqownedit_tag.setVisibility(tag ? VISIBLE : GONE);
        item_hqownedit_check.setVisibility(tag ? GONE : VISIBLE);
        item_hqownedit_market.setVisibility(tag ? GONE : VISIBLE);
        item_hqownedit_top.setVisibility(tag ? GONE : VISIBLE);
        item_hqownedit_move.setVisibility(tag ? GONE : VISIBLE);
        if (tag) {
            return;
        }
        item_hqownedit_market.setText(data.bid + "/" + data.ask);
        item_hqownedit_check.setChecked(data.isCheck);
        item_hqownedit_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading isChecked inside the click gets the already toggled state. The listener
                // is reattached on each bind so it writes to the ticker of the latest bind.
                data.isCheck = item_hqownedit_check.isChecked();
            }
        });
        item_hqownedit_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mcontext instanceof HangQingOwnEditAct) {
                    ((HangQingOwnEditAct) mcontext).toTop(position);
                }
            }
        });
    }
}
