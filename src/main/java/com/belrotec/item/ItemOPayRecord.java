/*
 * List row for one payment record. set shows the order number, the amount passed through
 * F.EightDivlide and the creation time. It then sets a status label whose text, color, trailing
 * icon and tap behavior depend on the numeric status. Only a rejected record reacts to taps, by
 * handing its remark to the hosting OPayRecordAct.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.act.OPayRecordAct;
import com.belrotec.bean.JsonOPayRecord;

public class ItemOPayRecord extends RelativeLayout {
    private Context mcontext;


    private TextView opayrecord_id, opayrecord_money, opayrecord_time, opayrecord_status;

    public ItemOPayRecord(Context context) {
        super(context);
        init(context);
        mcontext = context;
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_opayrecord, this);
        opayrecord_id = v.findViewById(R.id.opayrecord_id);
        opayrecord_money = v.findViewById(R.id.opayrecord_money);
        opayrecord_time = v.findViewById(R.id.opayrecord_time);
        opayrecord_status = v.findViewById(R.id.opayrecord_status);

    }

    public void set(final JsonOPayRecord.OPayRecordData d) {
        opayrecord_id.setText(d.order_no);
        opayrecord_money.setText(F.EightDivlide(d.pay_amount));
        opayrecord_time.setText(F.getSqlTime(d.create_time));
        // A status other than 0, 1 or 2 matches no case, so the label keeps whatever an earlier
        // binding set.
        switch (d.status) {
            case 0:
                opayrecord_status.setText("审核中");
                opayrecord_status.setTextColor(mcontext.getResources().getColor(R.color.blue_89));
                opayrecord_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // The empty listener replaces any listener left by a status-2 binding, so a view
                // bound again does not show an old rejection reason.
                opayrecord_status.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case 1:
                opayrecord_status.setText("已通过");
                opayrecord_status.setTextColor(mcontext.getResources().getColor(R.color.blue_00));
                opayrecord_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                opayrecord_status.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case 2:
                opayrecord_status.setText("未通过");
                // Only status 2 shows a right-hand icon. Statuses 0 and 1 clear it by passing 0
                // for every drawable.
                opayrecord_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fail_resion, 0);
                opayrecord_status.setTextColor(mcontext.getResources().getColor(R.color.red_F2));
                opayrecord_status.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The remark is delivered only when the view's context is an
                        // OPayRecordAct. In any other host the tap does nothing.
                        if (mcontext instanceof OPayRecordAct) {
                            ((OPayRecordAct) mcontext).setErroMsg(d.remark);
                        }
                    }
                });
                break;
        }

    }
}
