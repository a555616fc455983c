/*
 * Shows one commission record from JsonMyReturnComm: a type label built from the asset name and
 * rebate_flag, the income through F.EightDivlide, and the creation time through F.getSqlTime2.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonMyReturnComm;

public class ItemMyReturn extends RelativeLayout {

    private Context mcontext;
    private TextView item_myreturn_type;
    private TextView item_myreturn_num;
    private TextView item_myreturn_time;

    public ItemMyReturn(Context context) {
        super(context);
        this.init(context);
        mcontext = context;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myreturn, this);
        item_myreturn_type = (TextView) view.findViewById(R.id.item_myreturn_type);
        item_myreturn_num = (TextView) view.findViewById(R.id.item_myreturn_num);
        item_myreturn_time = (TextView) view.findViewById(R.id.item_myreturn_time);
    }

    public void set(JsonMyReturnComm.MyReturnCommData data) {
        // Only rebate_flag 5 gives the direct-referral label; every other value falls to the
        // institution label, so asset THC with flag 5 reads THC直推返佣.
        if (data.rebate_flag == 5)
            item_myreturn_type.setText(data.asset + "直推返佣");
        else
            item_myreturn_type.setText(data.asset + "机构返佣");
        item_myreturn_num.setText(F.EightDivlide(data.income));
        item_myreturn_time.setText(F.getSqlTime2(data.create_time));
    }
}
