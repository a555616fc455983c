/*
 * Renders one saved address as a list row: the constructor inflates item_myaddress into this
 * RelativeLayout and caches its child views, and set fills them from a JsonMyAddress.MyAddressData
 * and wires the edit label to open EditAddressAct for that address. set relies on init having
 * assigned the view fields, and calling it again on the same row overwrites every text, the marker
 * state and the click listener.
 */
package com.belrotec.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.act.EditAddressAct;
import com.belrotec.bean.JsonMyAddress;

public class ItemMyAddress extends RelativeLayout {

    private Context mcontext;
    private TextView item_myaddress_name;
    private TextView item_myaddress_phone;
    private TextView item_myaddress_address;
    private TextView item_myaddress_edit;
    private ImageView item_myaddress_moren;

    public ItemMyAddress(Context context) {
        super(context);
        this.init(context);
        mcontext = context;
    }

    private void init(Context context) {
        // Passing this as root attaches the layout to this row, so the findViewById calls below
        // search the row's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.item_myaddress, this);
        item_myaddress_name = (TextView) view.findViewById(R.id.item_myaddress_name);
        item_myaddress_phone = (TextView) view.findViewById(R.id.item_myaddress_phone);
        item_myaddress_address = (TextView) view.findViewById(R.id.item_myaddress_address);
        item_myaddress_edit = (TextView) view.findViewById(R.id.item_myaddress_edit);
        item_myaddress_moren = (ImageView) view.findViewById(R.id.item_myaddress_moren);
    }

    public void set(final JsonMyAddress.MyAddressData data) {
        item_myaddress_name.setText(data.user_name);
        item_myaddress_phone.setText(data.phone);
        // The four parts are joined with no separator, so province P, city C, area A and address D
        // show as PCAD.
        item_myaddress_address.setText(data.province + data.city + data.area + data.address);
        // Only is_default 1 shows the marker, and both branches set visibility so a second set
        // call never keeps a stale marker.
        if (data.is_default == 1) {
            item_myaddress_moren.setVisibility(VISIBLE);
        } else {
            item_myaddress_moren.setVisibility(GONE);
        }
        item_myaddress_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mcontext, EditAddressAct.class);
                intent.putExtra("id",data.id);
                mcontext.startActivity(intent);
            }
        });
    }
}
