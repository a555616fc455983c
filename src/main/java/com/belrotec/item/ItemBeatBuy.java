/*
 * Renders one activity card from a JsonBeatAct.BeatActData: an image pager with a page counter,
 * the title, description, quantity, price, gift and start and end times, plus an action button
 * that depends on status. The constructor inflates item_beatbuy and lets the annotation library
 * fill in the annotated fields. set then binds the data, so it must only run after construction.
 * When status is 1, the button opens BeatOrderBuyAct and passes the activity's details in the
 * intent.
 */
package com.belrotec.item;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.act.BeatOrderBuyAct;
import com.belrotec.adapter.BeatBuyPagerAdapter;
import com.belrotec.bean.JsonBeatAct;
import com.belrotec.view.MoreTextView;
import com.belrotec.view.ViewPagerForScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ItemBeatBuy extends RelativeLayout {
	private Context mcontext;

	public ItemBeatBuy(Context context) {
		super(context);
		mcontext = context;
		init(context);

	}

	@ViewInject(id = R.id.item_beatbuy_pager)
	public ViewPagerForScrollView viewPager;
	@ViewInject(id = R.id.item_beatbuy_imgnum)
	public TextView item_beatbuy_imgnum;
	@ViewInject(id = R.id.item_beatbuy_role)
	public TextView item_beatbuy_role;
	@ViewInject(id = R.id.item_beatbuy_title)
	public TextView item_beatbuy_title;
	@ViewInject(id = R.id.item_beatbuy_info)
	public MoreTextView item_beatbuy_info;
	@ViewInject(id = R.id.item_beatbuy_begin)
	public TextView item_beatbuy_begin;
	@ViewInject(id = R.id.item_beatbuy_end)
	public TextView item_beatbuy_end;
	@ViewInject(id = R.id.item_beatbuy_buynum)
	public TextView item_beatbuy_buynum;
	@ViewInject(id = R.id.item_beatbuy_gift)
	public TextView item_beatbuy_gift;
	@ViewInject(id = R.id.item_beatbuy_price)
	public TextView item_beatbuy_price;
	@ViewInject(id = R.id.item_beatbuy_btn)
	public TextView item_beatbuy_btn;
	private List<String> Urllist = new ArrayList<String>();
	View view;

	private void init(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.item_beatbuy, this);
		// This fills every @ViewInject field from the inflated view; until it runs, those fields
		// are null.
		FinalActivity.initInjectedView(this, view);
	}

	public void set(final JsonBeatAct.BeatActData beatdata, int textId) {
		// The URL list is cleared first, so calling set again on a reused item does not keep the
		// previous card's images.
		Urllist.clear();
		for (int i = 0; i < beatdata.imgList.size(); i++) {
			Urllist.add(beatdata.imgList.get(i).img_url);
		}
		// The pager's id is offset by textId, so items bound with different textId values get
		// different pager ids.
		viewPager.setId(2131231234 + textId);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The counter shows the 1-based page over the image count; for example, position 2
				// with 5 images gives "3/5".
				item_beatbuy_imgnum.setText((1 + position) + "/"
						+ beatdata.imgList.size());

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		BeatBuyPagerAdapter adapter = new BeatBuyPagerAdapter(Urllist, mcontext);
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(0);
		// Before any scrolling, the counter starts at page 1 over the number of URLs collected.
		item_beatbuy_imgnum.setText(1 + "" + "/" + Urllist.size());
		// Status 0 and 2 give a gray button with an empty listener, and status 1 gives a blue
		// button that opens the booking screen. Any other value leaves the button's text,
		// background and listener as they were.
		switch (beatdata.status) {
		case 0:
			item_beatbuy_btn.setText("未开始");
			item_beatbuy_btn.setBackgroundResource(R.drawable.gray_round_bg);
			// Setting an empty listener replaces any listener left from an earlier bind, so an
			// inactive card's button does nothing.
			item_beatbuy_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			break;
		case 1:
			item_beatbuy_btn.setText("我要预定");
			item_beatbuy_btn.setBackgroundResource(R.drawable.blue_round_bg);
			item_beatbuy_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mcontext, BeatOrderBuyAct.class);
					// The first image URL is passed when there is one; otherwise an empty string
					// goes in the intent.
					if (Urllist.size() > 0) {
						intent.putExtra("imgurl", Urllist.get(0));
					} else {
						intent.putExtra("imgurl", "");
					}
					intent.putExtra("act_id", beatdata.act_id);
					intent.putExtra("zh_act_name", beatdata.zh_act_name);
					intent.putExtra("join_charge", beatdata.join_charge);
					intent.putExtra("join_asset", beatdata.join_asset);
					intent.putExtra("gift_number", beatdata.gift_number);
					intent.putExtra("gift_asset", beatdata.gift_asset);
					mcontext.startActivity(intent);

				}
			});
			break;
		case 2:
			item_beatbuy_btn.setText("待摇号");
			item_beatbuy_btn.setBackgroundResource(R.drawable.gray_round_bg);
			item_beatbuy_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			break;
		}
		item_beatbuy_title.setText(beatdata.zh_act_name);
		// Only literal <p> and </p> tags are removed; any other markup in the description stays in
		// the text.
		String str = beatdata.zh_act_description.replace("<p>", "");
		String str2 = str.replace("</p>", "");
		item_beatbuy_info.setText(str2);

		item_beatbuy_buynum.setText(beatdata.act_num + "个");
		// The price text is the charge passed through F.EightDivlide, followed by the asset name
		// with every "THSC" replaced by "THC". The gift line below is built the same way.
		item_beatbuy_price.setText(F.EightDivlide(beatdata.join_charge)
				+ beatdata.join_asset.replace("THSC", "THC"));
		item_beatbuy_begin.setText(F.getSqlTimeQ(beatdata.start_time));
		item_beatbuy_end.setText(F.getSqlTimeQ(beatdata.end_time));
		item_beatbuy_gift.setText(F.EightDivlide(beatdata.gift_number)
				+ beatdata.gift_asset.replace("THSC", "THC"));

	}
}
