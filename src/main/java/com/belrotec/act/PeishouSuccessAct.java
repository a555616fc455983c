/*
 * Holds the order details and delivery address handed over after a successful payment and, when
 * the button is tapped, passes them unchanged to PeishouFinishAct and closes itself. The values
 * are only stored in fields for forwarding, not written to any view.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

//配售数量
public class PeishouSuccessAct extends MyFinalActivity {

	@ViewInject(id = R.id.peishousuccess_head)
	private ItemHeadView peishousuccess_head;
	
	@ViewInject(click = "PeishouFinishClick",id = R.id.peishousuccess_btn)
	private Button peishousuccess_btn;

	private String order_no = "";
	private String hands = "";
	private String bid_asset = "";
	private String bid_quantity = "";
	private String ask_quantity = "";
	private String ask_asset = "";
	private String year = "";
	private String day = "";
	private String hour = "";
	private String address = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_peishousuccess);

		init();
	}

	/**
	 * The fields are filled from the same extra keys that PeishouNumAct sets, plus "address",
	 * which carries the address label as it was displayed.
	 */
	private void init() {
		
		peishousuccess_head.setTitle("配售数量");
		peishousuccess_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		order_no = getIntent().getStringExtra("order_no");
		hands = getIntent().getStringExtra("hands");
		bid_asset = getIntent().getStringExtra("bid_asset");
		bid_quantity = getIntent().getStringExtra("bid_quantity");
		ask_quantity = getIntent().getStringExtra("ask_quantity");
		ask_asset = getIntent().getStringExtra("ask_asset");
		year = getIntent().getStringExtra("year");
		day = getIntent().getStringExtra("day");
		hour = getIntent().getStringExtra("hour");
		address = getIntent().getStringExtra("address");
	}
	
	/**
	 * The id check matters only if more views get this handler; the only view bound to it is the
	 * button.
	 */
	public void PeishouFinishClick(View v){
		final int id = v.getId();
		if(id == R.id.peishousuccess_btn){
			Intent intent = new Intent();
			intent.setClass(PeishouSuccessAct.this,
					PeishouFinishAct.class);
			intent.putExtra("order_no", order_no);
			intent.putExtra("hands", hands);
			intent.putExtra("bid_asset", bid_asset);
			intent.putExtra("bid_quantity", bid_quantity);
			intent.putExtra("ask_quantity", ask_quantity);
			intent.putExtra("ask_asset", ask_asset);
			intent.putExtra("year", year);
			intent.putExtra("day", day);
			intent.putExtra("hour", hour);
			intent.putExtra("address", address);
			startActivity(intent);
			// Finishing here removes this screen from the back stack, so back from the finish
			// screen does not return to it.
			finish();
		}
	}

}
