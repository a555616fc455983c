/*
 * Menu screen: the header back button finishes it, and each of three rows opens another screen.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyBeatAct extends MyFinalActivity{
	
	//标题栏
	@ViewInject(id=R.id.mybeat_head)
	private ItemHeadView mybeat_head;
	
	@ViewInject(click="MybeatClick",id=R.id.mybeat_mine)
	private RelativeLayout mybeat_mine;
	@ViewInject(click="MybeatClick",id=R.id.mybeat_address)
	private RelativeLayout mybeat_address;
	@ViewInject(click="MybeatClick",id=R.id.mybeat_peishou)
	private RelativeLayout mybeat_peishou;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mybeat);
		init();
	}
	private void init(){
		mybeat_head.setTitle("打新抢购");
		mybeat_head.setOnBackClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Bound through the ViewInject click attribute on the three rows. Each row id starts one
	 * activity without expecting a result, and any other id does nothing.
	 */
	public void MybeatClick(View v){
		Intent i=new Intent();
		switch (v.getId()) {
		case R.id.mybeat_mine:
			i.setClass(MyBeatAct.this, MyBeatListAct.class);
			startActivity(i);
			break;
		case R.id.mybeat_address:
			i.setClass(MyBeatAct.this, MyAddressAct.class);
			startActivity(i);
			break;
		case R.id.mybeat_peishou:
			i.setClass(MyBeatAct.this, MyPeishouAct.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
