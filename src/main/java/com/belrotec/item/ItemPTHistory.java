/*
 * Row for one transfer history entry. set shows the asset, the formatted creation time and the
 * amount passed through F.EightDivlide. It then uses the transfer type to choose which address to
 * show, its caption and the color of the amount.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonListTransfer;

public class ItemPTHistory extends RelativeLayout {
    private Context mcontext;

    private TextView item_pthistory_coin, item_pthistory_time, item_pthistory_num, item_pthistory_address_text, item_pthistory_address;

    public ItemPTHistory(Context context) {
        super(context);
        mcontext = context;
        init(context);

    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_pthistory, this);
        item_pthistory_coin = v.findViewById(R.id.item_pthistory_coin);
        item_pthistory_time = v.findViewById(R.id.item_pthistory_time);
        item_pthistory_num = v.findViewById(R.id.item_pthistory_num);
        item_pthistory_address_text = v.findViewById(R.id.item_pthistory_address_text);
        item_pthistory_address = v.findViewById(R.id.item_pthistory_address);
    }

    public void set(JsonListTransfer.ListTransferData d) {
        item_pthistory_coin.setText(d.asset);
        item_pthistory_time.setText(F.getSqlTime(d.created_at));
        // Concatenating with "" turns the numeric amount into the string form that F.EightDivlide
        // takes.
        item_pthistory_num.setText(F.EightDivlide(d.amount+""));
        // Only the exact value "OUT" takes the outgoing branch, which shows the target address and
        // colors the amount red. Every other type, even "out", shows the source address in green.
        // type must not be null.
        if (d.type.equals("OUT")) {
            item_pthistory_address.setText(d.target_address);
            item_pthistory_address_text.setText("转入钱包地址");
            item_pthistory_num.setTextColor(getResources().getColor(R.color.red_df));
        } else {
            item_pthistory_address.setText(d.source_address);
            item_pthistory_address_text.setText("转出钱包地址");
            item_pthistory_num.setTextColor(getResources().getColor(R.color.green_32));
        }
    }


}
