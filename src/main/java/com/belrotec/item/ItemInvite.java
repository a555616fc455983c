/*
 * Shows one invitation record: the invitee's phone passed through F.changePhone, the creation time
 * passed through F.getSqlTime2, and a status word.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonInviteRecord;

public class ItemInvite extends RelativeLayout {
    private TextView item_invite_address, item_invite_status, item_invite_time;

    private Context mcontext;

    public ItemInvite(Context context) {
        super(context);
        init(context);
        mcontext = context;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite, this);
        item_invite_address = (TextView) view.findViewById(R.id.item_invite_address);
        item_invite_time = (TextView) view.findViewById(R.id.item_invite_time);
        item_invite_status = (TextView) view.findViewById(R.id.item_invite_status);


    }

    public void set(final JsonInviteRecord.InviteRecordData inviteData) {
        item_invite_address.setText(F.changePhone(inviteData.phone));
        item_invite_time.setText(F.getSqlTime2(inviteData.created_at));
        // An is_rl of 0 shows 正常 (normal); every other value, not only 1, shows 未实名 (not real-name
        // verified).
        if (inviteData.is_rl == 0) {
            item_invite_status.setText("正常");
        } else item_invite_status.setText("未实名");
    }
}
