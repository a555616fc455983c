/*
 * History row for deposits and withdrawals of both coins and cash. set first uses the record kind
 * in WorRe to caption the row, show or hide the address rows, name the asset in the amount caption
 * and color the kind. It then fills in the asset, time, hash and amount, and builds the status
 * text from WorRe and status together. The layout branch applies only when WorRe is one of four
 * known labels, and neither field may be null.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonWithDrawRecord;

public class ItemRewiRecord extends RelativeLayout {
    private Context mcontext;

    private TextView item_rewirecord_coin, item_rewirecord_type, item_rewirecord_time,item_rewirecord_address_text,item_rewirecord_address,
    item_rewirecord_num,item_rewirecord_num_text,item_rewirecord_status;

    private CheckBox item_hangqing_check;


    public ItemRewiRecord(Context context) {
        super(context);
        mcontext = context;
        init(context);
    }


    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_rewirecord, this);
        item_rewirecord_coin = v.findViewById(R.id.item_rewirecord_coin);
        item_rewirecord_type = v.findViewById(R.id.item_rewirecord_type);
        item_rewirecord_time = v.findViewById(R.id.item_rewirecord_time);
        item_rewirecord_address = v.findViewById(R.id.item_rewirecord_address);
        item_rewirecord_num_text = v.findViewById(R.id.item_rewirecord_num_text);
        item_rewirecord_num = v.findViewById(R.id.item_rewirecord_num);
        item_rewirecord_status = v.findViewById(R.id.item_rewirecord_status);
        item_rewirecord_address_text = v.findViewById(R.id.item_rewirecord_address_text);
    }


    public void set(final JsonWithDrawRecord.WithDrawRecordData d) {
        item_rewirecord_type.setText(d.WorRe);
        item_rewirecord_address_text.setText(d.WorRe+"地址");
        // 充币 (coin deposit) and 提币 (coin withdrawal) show the address rows, while 充值 (top-up) and
        // 提现 (cash withdrawal) hide them. Deposits get red_F2 and withdrawals get green_32. Any
        // other label leaves visibility, amount caption and color as an earlier binding set them.
        if (d.WorRe.equals("充币")){
            item_rewirecord_address_text.setVisibility(VISIBLE);
            item_rewirecord_address.setVisibility(VISIBLE);
            item_rewirecord_num_text.setText("充币数量（"+d.asset+"）");
            item_rewirecord_type.setTextColor(getResources().getColor(R.color.red_F2));
        }else if (d.WorRe.equals("充值")){
            item_rewirecord_address_text.setVisibility(GONE);
            item_rewirecord_address.setVisibility(GONE);
            item_rewirecord_num_text.setText("充值金额（"+d.asset+"）");
            item_rewirecord_type.setTextColor(getResources().getColor(R.color.red_F2));
        }else if (d.WorRe.equals("提币")){
            item_rewirecord_address_text.setVisibility(VISIBLE);
            item_rewirecord_address.setVisibility(VISIBLE);
            item_rewirecord_num_text.setText("提币数量（"+d.asset+"）");
            item_rewirecord_type.setTextColor(getResources().getColor(R.color.green_32));
        }else if (d.WorRe.equals("提现")){
            item_rewirecord_num_text.setText("提现金额（"+d.asset+"）");
            item_rewirecord_address_text.setVisibility(GONE);
            item_rewirecord_address.setVisibility(GONE);
            item_rewirecord_type.setTextColor(getResources().getColor(R.color.green_32));
        }
        item_rewirecord_coin.setText(d.asset);
        item_rewirecord_time.setText(F.getSqlTime2(d.created_at));
        // The hash is always written, even when a cash record has hidden the address row.
        item_rewirecord_address.setText(d.hash);
        item_rewirecord_num.setText(F.EightDivlide(d.amount));
        // The text statuses FAILURE, SUCCESS, COMMITING and PENDING are checked first and apply to
        // every kind. Numeric codes are read only for 充值 and 提现, and any other pair leaves the
        // label unchanged.
        if (d.status.equals("FAILURE")){
            //失败
            if (d.WorRe.equals("提币")){
                // A failed coin withdrawal shows the bare 失败 (failed), while every other kind puts
                // its label in front.
                item_rewirecord_status.setText("失败");
            }else {
                item_rewirecord_status.setText(d.WorRe+"失败");
            }

        }else if (d.status.equals("SUCCESS")){
            //成功
            item_rewirecord_status.setText(d.WorRe+"成功");
        }else if (d.status.equals("COMMITING")){
            item_rewirecord_status.setText(d.WorRe+"提交中");
        }else if (d.status.equals("PENDING")){
            item_rewirecord_status.setText(d.WorRe+"处理中");
        }else if (d.WorRe.equals("充值")&&d.status.equals("1")){
            // For top-ups, codes 1 to 4 give in progress, success, failure and revoked.
            item_rewirecord_status.setText(d.WorRe+"中");
        }else if (d.WorRe.equals("充值")&&d.status.equals("2")){
            item_rewirecord_status.setText(d.WorRe+"成功");
        }else if (d.WorRe.equals("充值")&&d.status.equals("3")){
            item_rewirecord_status.setText(d.WorRe+"失败");
        }else if (d.WorRe.equals("充值")&&d.status.equals("4")){
            item_rewirecord_status.setText(d.WorRe+"撤销");
        }else if (d.WorRe.equals("提现")&&d.status.equals("1")){
            // For cash withdrawals, codes 1 to 5 give in progress, processing, success, failure
            // and expired. So code 2 means success for a top-up but processing here.
            item_rewirecord_status.setText(d.WorRe+"中");
        }else if (d.WorRe.equals("提现")&&d.status.equals("2")){
            item_rewirecord_status.setText(d.WorRe+"处理中");
        }else if (d.WorRe.equals("提现")&&d.status.equals("3")){
            item_rewirecord_status.setText(d.WorRe+"成功");
        }else if (d.WorRe.equals("提现")&&d.status.equals("4")){
            item_rewirecord_status.setText(d.WorRe+"失败");
        }else if (d.WorRe.equals("提现")&&d.status.equals("5")){
            item_rewirecord_status.setText(d.WorRe+"失效");
        }

    }
}
