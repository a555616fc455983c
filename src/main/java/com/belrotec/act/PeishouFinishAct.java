/*
 * Shows the details of a finished allotment order, all read from intent extras in init: order
 * number, hands, bid and ask quantities and assets, and an address. Asset names are shown with
 * "THSC" replaced by "THC", and the quantities appear twice, once joined with their unit and once
 * split into separate number and unit labels. No network call is made; the back action only
 * finishes the screen.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

public class PeishouFinishAct extends MyFinalActivity {
    @ViewInject(id = R.id.peishoufinish_head)
    private ItemHeadView peishoufinish_head;
    @ViewInject(id = R.id.peishoufinish_id)
    private TextView peishoufinish_id;
    @ViewInject(id = R.id.peishoufinish_gift)
    private TextView peishoufinish_gift;
    @ViewInject(id = R.id.peishoufinish_num)
    private TextView peishoufinish_num;
    @ViewInject(id = R.id.peishoufinish_pay)
    private TextView peishoufinish_pay;
    @ViewInject(id = R.id.peishoufinish_willnum)
    private TextView peishoufinish_willnum;
    @ViewInject(id = R.id.peishoufinish_willpay)
    private TextView peishoufinish_willpay;
    @ViewInject(id = R.id.peishoufinish_willpay_asset)
    private TextView peishoufinish_willpay_asset;
    @ViewInject(id = R.id.peishoufinish_willnum_ge)
    private TextView peishoufinish_willnum_ge;
    @ViewInject(id = R.id.peishoufinish_address)
    private TextView peishoufinish_address;
    /**
     * These "" defaults are overwritten in init by getStringExtra, which returns null for any
     * extra the caller did not put.
     */
    private String order_no="";
    private String hands="";
    private String bid_asset="";
    private String bid_quantity="";
    private String ask_quantity="";
    private String ask_asset="";
    private String year="";
    private String day="";
    private String hour="";
    private String address="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_peishoufinish);
        init();
    }

    private void init(){
        peishoufinish_head.setTitle("配售数量");

        order_no=getIntent().getStringExtra("order_no");
        hands=getIntent().getStringExtra("hands");
        bid_asset=getIntent().getStringExtra("bid_asset");
        bid_quantity=getIntent().getStringExtra("bid_quantity");
        ask_quantity=getIntent().getStringExtra("ask_quantity");
        ask_asset=getIntent().getStringExtra("ask_asset");
        year=getIntent().getStringExtra("year");
        day=getIntent().getStringExtra("day");
        hour=getIntent().getStringExtra("hour");
        address=getIntent().getStringExtra("address");


        peishoufinish_id.setText(order_no);
        peishoufinish_gift.setText(hands);
        // Quantity and asset are joined with no separator, e.g. bid_quantity "5" and bid_asset
        // "THSC" display as "5THC".
        peishoufinish_num.setText(bid_quantity+bid_asset.replace("THSC","THC"));
        peishoufinish_pay.setText(ask_quantity+ask_asset.replace("THSC","THC"));
        // The same values again split in two: the number alone here and the renamed unit in
        // peishoufinish_willnum_ge.
        peishoufinish_willnum.setText(bid_quantity);
        peishoufinish_willnum_ge.setText(bid_asset.replace("THSC","THC"));
        // Ask side follows the same split, with the amount here and its renamed asset in
        // peishoufinish_willpay_asset.
        peishoufinish_willpay.setText(ask_quantity);
        peishoufinish_willpay_asset.setText(ask_asset.replace("THSC","THC"));
        peishoufinish_address.setText(address);
        peishoufinish_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
