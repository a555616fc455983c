/*
 * Shows today's commission and the total commission for two currencies, EHE and CNY. onCreate
 * fires two requests on one shared FinalHttp client, each carrying the token header. The requests
 * differ only in the symbol appended to the URL and the pair of TextViews they fill. Only the EHE
 * request opens the loading dialog, but both success handlers close it.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.GetMemberCommis;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class CommissionAct extends MyFinalActivity {

	@ViewInject(id = R.id.commission_head)
	private ItemHeadView commission_head;
	@ViewInject(id = R.id.commission_today_ehe)
	private TextView commission_today_ehe;
	@ViewInject(id = R.id.commission_all_ehe)
	private TextView commission_all_ehe;
	@ViewInject(id = R.id.commission_today_cny)
	private TextView commission_today_cny;
	@ViewInject(id = R.id.commission_all_cny)
	private TextView commission_all_cny;
	private FinalHttp http = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_commission);
		init();
		// Both requests start together, and their responses can arrive in either order.
		loadDate(1);
		loadDate(2);
	}

	private void init() {
		commission_head.setTitle("佣金统计");
		commission_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * type 1 loads EHE and type 2 loads CNY; any other value does nothing.
	 */
	private void loadDate(int type) {
		if (type == 1) {
			http.addHeader("x-access-token", F.TOKEN);
			http.get(AppUrl.getMemberCommis + "EHE",
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							DialogLoading.showLoadingDialog(CommissionAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							DialogLoading.closeLoadingDialog();
							Toast.makeText(CommissionAct.this, "网络连接错误，请稍候重试", 0)
									.show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							Log.v("结果", t.toString());
							try {
								GetMemberCommis getMemberCommis = new GetMemberCommis(
										t);
								// When the status is 1, currIncome goes to today's label and
								// totalIncome to the total, each passed through F.EightDivlide;
								// parse errors are caught and printed, leaving the labels
								// unchanged.
								if (getMemberCommis.status.success == 1) {
									commission_today_ehe
											.setText(F
													.EightDivlide(getMemberCommis.result.currIncome));
									commission_all_ehe
											.setText(F
													.EightDivlide(getMemberCommis.result.totalIncome));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							DialogLoading.closeLoadingDialog();
						}
					});
		} else if (type == 2) {
			http.addHeader("x-access-token", F.TOKEN);
			http.get(AppUrl.getMemberCommis + "CNY",
					new AjaxCallBack<Object>() {
						// This request opens no dialog of its own and relies on the one shown by
						// the type 1 request.
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast.makeText(CommissionAct.this, "网络连接错误，请稍候重试", 0)
									.show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							Log.v("结果", t.toString());
							try {
								GetMemberCommis getMemberCommis = new GetMemberCommis(
										t);
								if (getMemberCommis.status.success == 1) {
									commission_today_cny
											.setText(F
													.EightDivlide(getMemberCommis.result.currIncome));
									commission_all_cny
											.setText(F
													.EightDivlide(getMemberCommis.result.totalIncome));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Closes the shared dialog even if the EHE request is still running.
							DialogLoading.closeLoadingDialog();
						}
					});
		}

	}
}
