/*
 * Shows one member from JsonMyPush as a row: set writes the phone through F.changePhone, the
 * scale, the creation time and a user-type label. Whether the edit control is shown comes from the
 * global F.USER_TYPE rather than from the row's data. Tapping the edit control hands the row's id
 * to the hosting MyPushAct's ShowPop.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.act.MyPushAct;
import com.belrotec.bean.JsonMyPush;

public class ItemMyPush extends RelativeLayout {

    private Context mcontext;

    private TextView item_mypush_address;
    private TextView item_mypush_type;
    private TextView item_mypush_time;
    private TextView item_mypush_cale;
    private LinearLayout item_mypush_edit;

    public ItemMyPush(Context context) {
        super(context);
        this.init(context);
        mcontext = context;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mypush, this);
        item_mypush_address = (TextView) view.findViewById(R.id.item_mypush_address);
        item_mypush_type = (TextView) view.findViewById(R.id.item_mypush_type);
        item_mypush_time = (TextView) view.findViewById(R.id.item_mypush_time);
        item_mypush_cale = (TextView) view.findViewById(R.id.item_mypush_cale);
        item_mypush_edit = (LinearLayout) view.findViewById(R.id.item_mypush_edit);
    }

    public void set(final JsonMyPush.MyPushData data) {
        item_mypush_address.setText(F.changePhone(data.phone));
        item_mypush_cale.setText(data.scale);
        item_mypush_time.setText(F.getSqlTime2(data.created_at));
        // Viewer types 0, 1 and 4 hide the edit control; every other value, including 2, 3 and 5,
        // shows it. F.USER_TYPE is read only when set runs.
        if (F.USER_TYPE == 0 || F.USER_TYPE == 1 || F.USER_TYPE == 4) {
            item_mypush_edit.setVisibility(GONE);
        } else {
            item_mypush_edit.setVisibility(VISIBLE);
        }

        // Same code table as ItemMyExstaNext except that code 1 adds a parenthesised suffix; codes
        // outside 0 to 5 keep the previous text.
        switch (data.user_type) {
            case 0:
                item_mypush_type.setText("总部");
                break;
            case 1:
                item_mypush_type.setText("白标(分所)");
                break;
            case 2:
                item_mypush_type.setText("超级节点");
                break;
            case 3:
                item_mypush_type.setText("大节点");
                break;
            case 4:
                item_mypush_type.setText("小节点");
                break;
            case 5:
                item_mypush_type.setText("普通会员");
                break;
        }

        item_mypush_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check keeps the cast from throwing when the row was built with any other
                // context; in that case the tap does nothing.
                if (mcontext instanceof MyPushAct) {
                    MyPushAct act = (MyPushAct) mcontext;
                    // F.USER_TYPE is read again at click time, so it can differ from the value
                    // that decided visibility.
                    act.ShowPop(data.id,F.USER_TYPE);
                }
            }
        });
    }
}
