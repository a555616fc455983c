/*
 * Renders one activity card from a JsonBeatAct.BeatActData, with an image pager, a page counter,
 * title, description, quantity, price, gift and times, but no action button. The constructor
 * inflates item_beatwill and injects the annotated fields, so set must come after construction. It
 * gets image pages from BeatBuyPagerAdapter, and the counter follows scrolling.
 */
package com.belrotec.item;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.BeatBuyPagerAdapter;
import com.belrotec.bean.JsonBeatAct;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ItemBeatWill extends RelativeLayout {
	private Context mcontext;

	public ItemBeatWill(Context context) {
		super(context);
		mcontext = context;
		init(context);

	}

	@ViewInject(id = R.id.item_beatwill_pager)
	public ViewPager viewPager;
	@ViewInject(id = R.id.item_beatwill_imgnum)
	public TextView item_beatwill_imgnum;
	@ViewInject(id = R.id.item_beatwill_role)
	public TextView item_beatwill_role;
	@ViewInject(id = R.id.item_beatwill_title)
	public TextView item_beatwill_title;
	@ViewInject(id = R.id.item_beatwill_info)
	public TextView item_beatwill_info;
	@ViewInject(id = R.id.item_beatwill_begin)
	public TextView item_beatwill_begin;
	@ViewInject(id = R.id.item_beatwill_end)
	public TextView item_beatwill_end;
	@ViewInject(id = R.id.item_beatwill_buynum)
	public TextView item_beatwill_buynum;
	@ViewInject(id = R.id.item_beatwill_gift)
	public TextView item_beatwill_gift;
	@ViewInject(id = R.id.item_beatwill_price)
	public TextView item_beatwill_price;
	private List<String> Urllist = new ArrayList<String>();
	View view;

	private void init(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.item_beatwill,
				this);
		// This fills each @ViewInject field from the inflated layout; set would fail on null
		// fields if this had not run.
		FinalActivity.initInjectedView(this, view);
	}

	public void set(final JsonBeatAct.BeatActData beatdata, int textId) {
		// The URL list is rebuilt on every bind, so a reused item shows only the current
		// activity's images.
		Urllist.clear();
		for (int i = 0; i < beatdata.imgList.size(); i++) {
			Urllist.add(beatdata.imgList.get(i).img_url);
		}
		// The pager id is offset by textId, so different textId values give different ids.
		viewPager.setId(2131231271 + textId);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The counter shows the scrolled position plus one over the image count; for
				// example, position 0 with 3 images gives "1/3".
				item_beatwill_imgnum.setText((1 + position) + "/"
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
		// The counter starts at "1/N", where N is the number of URLs collected above.
		item_beatwill_imgnum.setText(1 + "" + "/" + Urllist.size());
		item_beatwill_title.setText(beatdata.zh_act_name);
		// The description is shown exactly as received; no tags are stripped here.
		item_beatwill_info.setText(beatdata.zh_act_description);
		item_beatwill_buynum.setText(beatdata.act_num + "个");
		// The charge goes through F.EightDivlide, and the asset name is appended unchanged. The
		// gift line below is built the same way.
		item_beatwill_price.setText(F.EightDivlide(beatdata.join_charge)
				+ beatdata.join_asset);
		item_beatwill_begin.setText(F.getSqlTimeQ(beatdata.start_time));
		item_beatwill_end.setText(F.getSqlTimeQ(beatdata.end_time));
		item_beatwill_gift.setText(F.EightDivlide(beatdata.gift_number)
				+ beatdata.gift_asset);

	}
}
