/*
 * Shows the new-message notification screen: init sets the header title and makes its back button
 * finish the activity, while the trading and news checkboxes are bound from the layout but receive
 * no listeners or stored state here.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 新消息通知界面
 */
public class NewMessageAct extends MyFinalActivity {
	@ViewInject(id = R.id.nmessage_head)
	private ItemHeadView nmessage_head;
	@ViewInject(id = R.id.nmessage_traiding_check)
	private CheckBox nmessage_traiding_check;
	@ViewInject(id = R.id.nmessage_news_check)
	private CheckBox nmessage_news_check;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nmessage);
		init();
	}
	private void init() {
		nmessage_head.setTitle("新消息通知");
		nmessage_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
