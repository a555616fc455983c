/*
 * Shows one trading pair in the search list, with a checkbox that adds that pair to or removes it
 * from the hosting HangQingSearchAct. The pair label is built the same way for display and for
 * both callbacks, so the activity receives exactly the text the user sees.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.act.HangQingSearchAct;
import com.belrotec.bean.JsonGetTickers;

public class ItemHangQingSearch extends RelativeLayout {

    private TextView item_hangqingsearch_market;
    private CheckBox item_hangqingsearch_check;
    private Context mcontext;

    public ItemHangQingSearch(Context context) {
        super(context);
        mcontext = context;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hangqingsearch, this);
        item_hangqingsearch_market = (TextView) view.findViewById(R.id.item_hangqingsearch_market);
        item_hangqingsearch_check = (CheckBox) view.findViewById(R.id.item_hangqingsearch_check);
    }

    public void set(final JsonGetTickers.TickersData data, int pos) {

        // Only user clicks reach this listener; the setChecked call at the end of set() does not
        // fire it, so filling a row never calls AddPari or cutPari. By the time onClick runs the
        // box has already toggled, so isChecked gives the new state. Under any other host context
        // a tap changes only the box.
        item_hangqingsearch_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mcontext instanceof HangQingSearchAct) {
                    if (item_hangqingsearch_check.isChecked())
                        ((HangQingSearchAct) mcontext).AddPari(data.bid.replace("THSC", "THC") + "/" + data.ask);
                    else ((HangQingSearchAct) mcontext).cutPari(data.bid.replace("THSC", "THC") + "/" + data.ask);
                }
            }
        });
        // The bid has "THSC" replaced by "THC" and is then joined with the ask as bid/ask.
        item_hangqingsearch_market.setText(data.bid.replace("THSC", "THC") + "/" + data.ask);
        item_hangqingsearch_check.setChecked(data.isOwn);
    }
}
