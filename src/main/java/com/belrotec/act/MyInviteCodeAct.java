/*
 * Invite screen. On creation it asks getRecommendMember for the member count and writes it into
 * the count text. Tapping copy builds a link from AppUrl.tuiguang plus F.USER_ID and puts it on
 * the clipboard. Three rows open the invite record, code and poster screens.
 */
package com.belrotec.act;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonRecommendMenber;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

// 我的邀请码
public class MyInviteCodeAct extends MyFinalActivity {

	@ViewInject(id = R.id.myinvitecode_head)
	private ItemHeadView myinvitecode_head;
	@ViewInject(id = R.id.myinvitecode_copy, click = "MyInviteCodeClick")
	private TextView myinvitecode_copy;
	@ViewInject(id = R.id.myinvitecode_personnum, click = "MyInviteCodeClick")
	private TextView myinvitecode_personnum;
	
	/**
	 * This instance is used only by LoadData and receives the token header there.
	 */
	private FinalHttp mHttp = new FinalHttp();
	@ViewInject(id=R.id.ll_invite_num, click = "MyInviteCodeClick")
	private RelativeLayout ll_invite_num;
	@ViewInject(id=R.id.ll_invite_code, click = "MyInviteCodeClick")
	private RelativeLayout ll_invite_code;
	@ViewInject(id=R.id.haibao_re, click = "MyInviteCodeClick")
	private RelativeLayout haibao_re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myinvitecode);
		init();
	}

	private void init() {
		// 标题
		myinvitecode_head.setTitle("我的邀请码");
		// 返回
		myinvitecode_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Action 0 is the only one LoadData handles; it fetches the invited-member count.
		LoadData(0);
	}

	// 点击事件
	public void MyInviteCodeClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.myinvitecode_copy:
			ClipboardManager myClipboard;
			// Uses android.content.ClipboardManager, whose setText stores plain text.
			myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			String text;
			// The copied link is the base address with the current user id appended.
			text = AppUrl.tuiguang + F.USER_ID;
			myClipboard.setText(text);
			Toast.makeText(this, "链接已复制到剪切板",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_invite_num:// 邀请人数			
			intent.setClass(this, InviteRecordAct.class);
			startActivity(intent);
			break;
		case R.id.ll_invite_code:// 我的邀请码
			intent.setClass(this, MyCodeAct.class);
			startActivity(intent);
			break;
		case R.id.haibao_re:// 邀请海报
			intent.setClass(this, MyCodeHaiBaoAct.class);
			startActivity(intent);
			break;

		}
	}

	/**
	 * Chooses a request by action code; any code other than 0 sends nothing.
	 */
	private void LoadData(int action) {
		switch (action) {
		case 0:// 获取我的邀请码人数
			mHttp.addHeader("x-access-token", F.TOKEN);
			mHttp.get(AppUrl.getRecommendMember, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				// Failure only calls super, so the count text keeps whatever the layout shows.
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					if (t != null) {
						try {
							JsonRecommendMenber dataZoomInInfo = new JsonRecommendMenber(t);
							// Both the status object and a success value of 1 are checked before
							// the result is read. A totalMember of 12 displays as "12人".
							if (dataZoomInInfo.status != null) {
								if (dataZoomInInfo.status.success == 1) {
									myinvitecode_personnum.setText(dataZoomInInfo.result.totalMember + "人");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			break;
		}

	}
}
