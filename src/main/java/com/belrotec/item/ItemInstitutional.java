/*
 * Shows one entry of an institution list: an identifier line and a user-type label chosen from
 * user_type.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.bean.JsonMyInstitutional;
import com.belrotec.utils.StringUtil;

public class ItemInstitutional extends RelativeLayout {
    private TextView item_institutional_address, item_institutional_type;
    private Context mcontext;

    public ItemInstitutional(Context context) {
        super(context);
        init(context);
        mcontext = context;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_institutional, this);
        item_institutional_address = (TextView) view.findViewById(R.id.item_institutional_address);
        item_institutional_type = (TextView) view.findViewById(R.id.item_institutional_type);

    }

    public void set(final JsonMyInstitutional.InstitutionalData istData) {
        // Shows id when StringUtil.isNotNull accepts it, and falls back to phone otherwise.
        item_institutional_address.setText(StringUtil.isNotNull(istData.id) ? istData.id : istData.phone);
        // Types 0 to 5 map to headquarters, white-label branch, super node, large node, small node
        // and ordinary member. Any other value has no case, so the type text keeps whatever it
        // held before, which on a reused row is the previous entry's label.
        switch (istData.user_type) {
            case 0:
                item_institutional_type.setText("总部");
                break;
            case 1:
                item_institutional_type.setText("白标(分所)");
                break;
            case 2:
                item_institutional_type.setText("超级节点");
                break;
            case 3:
                item_institutional_type.setText("大节点");
                break;
            case 4:
                item_institutional_type.setText("小节点");
                break;
            case 5:
                item_institutional_type.setText("普通会员");
                break;
        }
    }
}
