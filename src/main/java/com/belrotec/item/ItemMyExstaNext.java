/*
 * Shows one statistics record from JsonMytensionStatis as a display-only row: the constructor
 * inflates item_myexstanext and caches twelve text views, and set writes the date, user id, three
 * member counts, coin and CNY recharge and withdrawal totals, total assets and trading volume,
 * then labels the user type. No listener is attached, so the row has no click behaviour of its
 * own.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonMytensionStatis;

public class ItemMyExstaNext extends RelativeLayout {

    private Context mcontext;

    private TextView item_myexstanext_time;
    private TextView item_myexstanext_vip;
    private TextView item_myexstanext_uid;
    private TextView item_myexstanext_all;
    private TextView item_myexstanext_youxiao;
    private TextView item_myexstanext_new;
    private TextView item_coinrechage;
    private TextView item_coinwithdraw;
    private TextView item_cnyrechage;
    private TextView item_cnywithdraw;
    private TextView item_myexstanext_money;
    private TextView item_myexstanext_volum;

    public ItemMyExstaNext(Context context) {
        super(context);
        this.init(context);
        mcontext = context;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myexstanext, this);
        item_myexstanext_time = (TextView) view.findViewById(R.id.item_myexstanext_time);
        item_myexstanext_vip = (TextView) view.findViewById(R.id.item_myexstanext_vip);
        item_myexstanext_uid = (TextView) view.findViewById(R.id.item_myexstanext_uid);
        item_myexstanext_all = (TextView) view.findViewById(R.id.item_myexstanext_all);
        item_myexstanext_youxiao = (TextView) view.findViewById(R.id.item_myexstanext_youxiao);
        item_myexstanext_new = (TextView) view.findViewById(R.id.item_myexstanext_new);
        item_coinrechage = (TextView) view.findViewById(R.id.item_coinrechage);
        item_coinwithdraw = (TextView) view.findViewById(R.id.item_coinwithdraw);
        item_cnyrechage = (TextView) view.findViewById(R.id.item_cnyrechage);
        item_cnywithdraw = (TextView) view.findViewById(R.id.item_cnywithdraw);
        item_myexstanext_money = (TextView) view.findViewById(R.id.item_myexstanext_money);
        item_myexstanext_volum = (TextView) view.findViewById(R.id.item_myexstanext_volum);
    }

    public void set(JsonMytensionStatis.MytensionStatisData data) {
        // Dashes in the date become slashes, so a value shaped yyyy-MM-dd shows as yyyy/MM/dd.
        item_myexstanext_time.setText(data.statis_date.replace("-", "/"));
        item_myexstanext_uid.setText("UID:" + data.user_id);
        // Appending an empty string turns the count into a String so the CharSequence overload of
        // setText runs; setText with an int would look the number up as a string resource id.
        item_myexstanext_all.setText(data.all_next_number+"");
        item_myexstanext_youxiao.setText(data.all_next_valid_number+"");
        item_myexstanext_new.setText(data.new_member_number+"");
        // Numeric totals are stringified before F.EightDivlide, the same formatter the other rows
        // apply to their amount fields.
        item_coinrechage.setText(F.EightDivlide(data.asset_total_pay+""));
        item_coinwithdraw.setText(F.EightDivlide(data.asset_total_withdrawal+""));
        item_cnyrechage.setText(F.EightDivlide(data.cny_total_pay+""));
        item_cnywithdraw.setText(F.EightDivlide(data.cny_total_withdrawl+""));
        item_myexstanext_money.setText(F.EightDivlide(data.total_assets+""));
        item_myexstanext_volum.setText(F.EightDivlide(data.total_trading+""));

        // user_type codes 0 to 5 map to headquarters, white label, super node, big node, small
        // node and ordinary member; any other code leaves the previous text, whether from the
        // layout or an earlier set.
        switch (data.user_type) {
            case 0:
                item_myexstanext_vip.setText("总部");
                break;
            case 1:
                item_myexstanext_vip.setText("白标");
                break;
            case 2:
                item_myexstanext_vip.setText("超级节点");
                break;
            case 3:
                item_myexstanext_vip.setText("大节点");
                break;
            case 4:
                item_myexstanext_vip.setText("小节点");
                break;
            case 5:
                item_myexstanext_vip.setText("普通会员");
                break;
        }
    }
}
