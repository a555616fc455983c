/*
 * Binds a RecyclerView whose rows are inflated from R.layout.item_beatshake, one row per string in
 * the list given to the constructor. Each holder gets its views through afinal's @ViewInject
 * annotations, which FinalActivity.initInjectedView fills in the holder's constructor. Binding
 * sets only the title, to a fixed text, so the list decides just the row count.
 */
package com.belrotec.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotec.R;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/** 
 * @Description: 摇拍列表适配器
 */
public class BeatShakeAda extends
		RecyclerView.Adapter<BeatShakeAda.MViewHolder> {
	private List<String> mlist;
	private Activity mcontext;

	public BeatShakeAda(Activity mcontext, List<String> mlist) {
		super();
		// The list is held by reference, so getItemCount follows whatever size it has when the
		// RecyclerView asks.
		this.mlist = mlist;
		this.mcontext = mcontext;
	}

	@Override
	public int getItemCount() {
		return mlist.size();
	}

	@Override
	public void onBindViewHolder(MViewHolder holder, int position) {
		// Every bound row gets the same literal title; position is not read here.
		holder.item_beatshake_title.setText("景德镇陶瓷花瓶窑变黄色蓝色瓷器客厅插花");
	}

	@Override
	public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; parent is still
		// passed so the layout's params resolve against it.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_beatshake, parent, false);
		return new MViewHolder(v);
	}

	/**
	 * Fields are public and filled by annotation lookup rather than findViewById, and they stay
	 * null until initInjectedView runs.
	 */
	class MViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(id = R.id.item_beatshake_img)
		public ImageView item_beatshake_img;
		@ViewInject(id = R.id.item_beatshake_title)
		public TextView item_beatshake_title;
		@ViewInject(id = R.id.item_beatshake_address)
		public TextView item_beatshake_address;
		@ViewInject(id = R.id.item_beatshake_detail)
		public TextView item_beatshake_detail;
		@ViewInject(id = R.id.item_beatshake_price)
		public TextView item_beatshake_price;
		@ViewInject(id = R.id.item_beatshake_price_coin)
		public TextView item_beatshake_price_coin;
		@ViewInject(id = R.id.item_beatshake_allgift)
		public TextView item_beatshake_allgift;
		@ViewInject(id = R.id.item_beatshake_allgift_coin)
		public TextView item_beatshake_allgift_coin;
		@ViewInject(id = R.id.item_beatshake_pay)
		public TextView item_beatshake_pay;
		@ViewInject(id = R.id.item_beatshake_pay_coin)
		public TextView item_beatshake_pay_coin;
		@ViewInject(id = R.id.item_beatshake_gift)
		public TextView item_beatshake_gift;
		@ViewInject(id = R.id.item_beatshake_gift_coin)
		public TextView item_beatshake_gift_coin;
		@ViewInject(id = R.id.item_beatshake_num)
		public TextView item_beatshake_num;

		public MViewHolder(View itemView) {
			super(itemView);
			// Finds each @ViewInject id inside itemView and assigns it to the matching field of
			// this holder.
			FinalActivity.initInjectedView(this, itemView);
		}

	}
}
