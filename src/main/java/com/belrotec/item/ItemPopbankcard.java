/*
 * Entry in a bank-card choice list: set labels the card with its bank name and the last four
 * characters of its number in full-width brackets, and marks the selected entry with a check icon.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;

import java.util.List;

public class ItemPopbankcard extends RelativeLayout {
    private Context mcontext;

    private TextView item_popbankcard;




    public ItemPopbankcard(Context context) {
        super(context);
        init(context);
        mcontext = context;
    }




    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_popbankcard, this);
        item_popbankcard = (TextView) v.findViewById(R.id.item_popbankcard);
    }



    /**
     * index is this row's position and currentPostion is the selected one. Only equal values get
     * the popbankcard_checked icon; other rows have it cleared. arr needs at least seven entries
     * and index 1 needs at least four characters, because both are read without checks.
     */
    public void set(List<String> arr,int index,int currentPostion) {
        item_popbankcard.setText(arr.get(6) + "（" + arr.get(1).substring(arr.get(1).length() - 4) + "）");
        if (index==currentPostion){
            item_popbankcard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popbankcard_checked, 0);
        }else {
            item_popbankcard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }
    }

}
