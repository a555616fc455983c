/*
 * Row showing the name field of one JsonSubBank.SubBankData: the constructor inflates
 * item_bankname into this view and caches its only text view, which each set call overwrites.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.bean.JsonSubBank;

public class ItemSubBank extends RelativeLayout {
    private Context mcontext;

    private TextView item_bankname;


    public ItemSubBank(Context context) {
        super(context);
        init(context);
        mcontext = context;
    }


    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_bankname, this);
        item_bankname = (TextView) v.findViewById(R.id.item_bankname);
    }



    public void set(JsonSubBank.SubBankData d) {
        item_bankname.setText(d.name);
    }
}
