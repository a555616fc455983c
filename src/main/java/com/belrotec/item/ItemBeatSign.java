/*
 * Inflates the item_beatsign layout and shows the code field of one JsonBeatSign.BeatSignData in a
 * single text view.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.bean.JsonBeatSign;

public class ItemBeatSign extends RelativeLayout {
	private Context mcontext;

	public ItemBeatSign(Context context) {
		super(context);
		mcontext = context;
		init(context);

	}

	View view;
	private TextView item_beatsign_num;

	private void init(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.item_beatsign,
				this);
		item_beatsign_num = (TextView) view.findViewById(R.id.item_beatsign_num);
	}

	/**
	 * Only data.code is shown, and each call overwrites the previous text.
	 */
	public void set(JsonBeatSign.BeatSignData data) {
		item_beatsign_num.setText(data.code);
	}
}
