/*
 * Menu screen that sets the header title and back button, then sends taps on three text entries to
 * the invite-code, statistics and commission screens.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

//我的推广
public class MyExtensionAct extends MyFinalActivity {

	@ViewInject(id = R.id.myextension_head)
	private ItemHeadView myextension_head;
	/**
	 * All three entries share MyExtensionClick, the handler named in their annotations.
	 */
	@ViewInject(id = R.id.myextension_invitecode, click = "MyExtensionClick")
	private TextView myextension_invitecode;
	@ViewInject(id = R.id.myextension_ex, click = "MyExtensionClick")
	private TextView myextension_ex;
	@ViewInject(id = R.id.myextension_return, click = "MyExtensionClick")
	private TextView myextension_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myextension);
		init();
	}

	private void init() {
		// 标题
		myextension_head.setTitle("推广管理");
		// 返回
		myextension_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	// 点击事件
	public void MyExtensionClick(View v) {
		// One Intent is built per tap and only its target class differs between branches; a view
		// id that matches no case starts nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.myextension_invitecode:
			intent.setClass(this, MyInviteCodeAct.class);
			startActivity(intent);
			break;
		case R.id.myextension_ex:
			intent.setClass(this, MyExtensionStatisticsAct.class);
			startActivity(intent);
			break;
		case R.id.myextension_return:
			intent.setClass(this, MyReturnCommissionAct.class);
			startActivity(intent);
			break;
		}
	}
}
