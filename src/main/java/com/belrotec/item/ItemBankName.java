/*
 * Inflates the item_bankname layout into this RelativeLayout and shows one bank's name taken from
 * a JsonBankCode.BankCodeData.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.bean.JsonBankCode;

public class ItemBankName extends RelativeLayout {
	private Context mcontext;

	public ItemBankName(Context context) {
		super(context);
		init(context);
		mcontext = context;
	}

	private TextView item_bankname;

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_bankname, this);
		item_bankname = (TextView) view.findViewById(R.id.item_bankname);
	}

	/**
	 * Only the name field is shown; other fields of the data object are not used.
	 */
	public void set(JsonBankCode.BankCodeData data) {
		item_bankname.setText(data.name);
	}

}
