/*
 * Read-only order summary shown after a successful reservation. It copies the activity and order
 * fields from the launching intent into the views, makes no requests and takes no input, and back
 * only finishes the screen.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

//订单详情
public class BeatOrderBuyDetailAct extends MyFinalActivity {

    @ViewInject(id = R.id.bodetail_head)
    private ItemHeadView bodetail_head;
    @ViewInject(id = R.id.bodetail_img)
    private ImageView bodetail_img;
    @ViewInject(id = R.id.bodetail_title)
    private TextView bodetail_title;
    @ViewInject(id = R.id.bodetail_price)
    private TextView bodetail_price;
    @ViewInject(id = R.id.bodetail_price_coin)
    private TextView bodetail_price_coin;
    @ViewInject(id = R.id.bodetail_gift)
    private TextView bodetail_gift;
    @ViewInject(id = R.id.bodetail_gift_coin)
    private TextView bodetail_gift_coin;
    @ViewInject(id = R.id.bodetail_address)
    private TextView bodetail_address;
    @ViewInject(id = R.id.bodetail_num)
    private TextView bodetail_num;
    @ViewInject(id = R.id.bodetail_pay)
    private TextView bodetail_pay;
    @ViewInject(id = R.id.bodetail_pay_coin)
    private TextView bodetail_pay_coin;
    @ViewInject(id = R.id.bodetail_allgift)
    private TextView bodetail_allgift;
    @ViewInject(id = R.id.bodetail_allgift_coin)
    private TextView bodetail_allgift_coin;

    //数据
    private String imgurl = "";
    private String zh_act_name = "";
    private String join_charge = "";
    private String join_asset = "";
    private String gift_number = "";
    private String gift_asset = "";
    /**
     * num, pay and allgift arrive as already formatted text from the order form and are shown as
     * is. join_charge and gift_number arrive raw and are passed through F.EightDivlide here.
     */
    private String num = "";
    private String pay = "";
    private String allgift = "";
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_beatorderdetail);
        init();
    }

    private void init() {
        bodetail_head.setTitle("订单详情");
        //监听
        bodetail_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeatOrderBuyDetailAct.this.finish();
            }
        });
        //获取数据
        imgurl = getIntent().getStringExtra("imgurl");
        zh_act_name = getIntent().getStringExtra("zh_act_name");
        join_charge = getIntent().getStringExtra("join_charge");
        // join_asset and gift_asset must be present, because replace is called on them below.
        join_asset = getIntent().getStringExtra("join_asset");
        gift_number = getIntent().getStringExtra("gift_number");
        gift_asset = getIntent().getStringExtra("gift_asset");
        num = getIntent().getStringExtra("num");
        pay = getIntent().getStringExtra("pay");
        allgift = getIntent().getStringExtra("allgift");
        address = getIntent().getStringExtra("address");
        //赋值
        FinalBitmap.create(this).display(bodetail_img, imgurl);
        bodetail_title.setText(zh_act_name);
        bodetail_price.setText(F.EightDivlide(join_charge));
        // Asset labels replace "THSC" with "THC", matching the labels on the order form.
        bodetail_price_coin.setText(join_asset.replace("THSC", "THC"));
        bodetail_gift.setText(F.EightDivlide(gift_number));
        bodetail_gift_coin.setText(gift_asset.replace("THSC", "THC"));
        bodetail_num.setText(num);
        bodetail_allgift.setText(allgift);
        bodetail_allgift_coin.setText(gift_asset.replace("THSC", "THC"));
        bodetail_pay.setText(pay);
        bodetail_pay_coin.setText(join_asset.replace("THSC", "THC"));
        bodetail_address.setText(address);
    }

}
