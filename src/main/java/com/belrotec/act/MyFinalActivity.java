/*
 * Adds each screen to F.activityList after creation and removes it before destruction; subclasses
 * keep this behaviour only by calling super in both methods.
 */
package com.belrotec.act;

import android.os.Bundle;

import com.belrotec.F;

import net.tsz.afinal.FinalActivity;

/**
 * 所有界面的基类：打开时记入F.activityList，关闭时移除，退出程序时由此逐个关闭
 */
public class MyFinalActivity extends FinalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		F.activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		F.activityList.remove(this);
		super.onDestroy();
	}
}
