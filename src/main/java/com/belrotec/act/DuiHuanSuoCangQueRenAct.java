/*
 * Confirmation step for converting EHOX balance into EHOX lock. It takes balance, lock, count and
 * rate from the calling screen and previews the balance and lock after conversion using BigDecimal
 * arithmetic. After a funds password is entered, it posts the scaled amount and the password to
 * createConvert. On success it returns the previewed amounts to the caller with RESULT_OK and
 * closes. On failure it re-enables the button and turns the server status message into a toast.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonAccBalance;
import com.belrotec.bean.JsonBalance;
import com.belrotec.view.ItemHeadView;

import java.math.BigDecimal;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * EHOX兑换锁仓确认.
 * 
 */
public class DuiHuanSuoCangQueRenAct extends MyFinalActivity {

	@ViewInject(id = R.id.dazongtrading_head)
	private ItemHeadView dazongtrading_head;

	private TextView item_dazongtrading_cash;
	private TextView item_dazongtrading_cash_balance;
	private TextView item_dazongtrading_dazong;
	private TextView item_dazongtrading_dazong_balance;
	private TextView dazongtrading_cash_balance;
	private TextView dazongtrading_dazong_balance;
	private EditText pwd;
	private TextView commit;
	private FinalHttp mHttp = new FinalHttp();

	// 余额
	private String balance;
	// 锁仓
	private String lock;

	// 兑换数量
	private String count;

	private String rate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_duihuansuocangqueren);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		item_dazongtrading_cash = (TextView) findViewById(R.id.item_dazongtrading_cash);
		item_dazongtrading_cash_balance = (TextView) findViewById(R.id.item_dazongtrading_cash_balance);
		item_dazongtrading_dazong = (TextView) findViewById(R.id.item_dazongtrading_dazong);
		item_dazongtrading_dazong_balance = (TextView) findViewById(R.id.item_dazongtrading_dazong_balance);
		dazongtrading_cash_balance = (TextView) findViewById(R.id.dazongtrading_cash_balance);
		dazongtrading_dazong_balance = (TextView) findViewById(R.id.dazongtrading_dazong_balance);
		pwd = (EditText) findViewById(R.id.pwd);
		commit = (TextView) findViewById(R.id.commit);
		dazongtrading_head.setTitle("兑换信息确认");
		dazongtrading_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dazongtrading_head.setRightGone();
		balance = getIntent().getStringExtra("balance");
		lock = getIntent().getStringExtra("lock");
		// balance, lock, count and rate must be numeric strings, because the BigDecimal
		// constructor below throws on null or non-numeric text and init would stop there.
		count = getIntent().getStringExtra("count");
		item_dazongtrading_cash_balance.setText(balance);
		item_dazongtrading_dazong_balance.setText(lock);

		// The preview is worked out locally before any request: with balance "10", count "2", lock
		// "3" and rate "1.5", the balance becomes 8 and the lock becomes 3 + 2 × 1.5 = 6.
		BigDecimal bnew = new BigDecimal(balance).subtract(new BigDecimal(
				count));

		rate = getIntent().getStringExtra("rate");

		// doubleValue gives texts such as "8.0" and "6.0"; these exact texts are what gets
		// returned to the caller on success.
		dazongtrading_cash_balance.setText(String.valueOf(bnew.doubleValue()));
		dazongtrading_dazong_balance.setText(String.valueOf(new BigDecimal(lock).add(
				new BigDecimal(count).multiply(new BigDecimal(rate)))
				.doubleValue()));

		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pwd.getText().toString() != null
						&& !"".equals(pwd.getText().toString())) {
					// The button stays disabled while the request runs, so one tap sends one
					// request; each failure path turns it back on.
					commit.setEnabled(false);
					loadData(1);

				} else {
					Toast.makeText(DuiHuanSuoCangQueRenAct.this, "请输入资金密码",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void loadData(int isLoadData) {
		// Branch 0 fetches the EHOX account balance by adding the coin code to the accountBalance
		// URL and reads only the response status.
		if (isLoadData == 0) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			String url = AppUrl.accountBalance + "EHOX";
			mHttp.get(url, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(DuiHuanSuoCangQueRenAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());

					if (t != null) {
						try {
							JsonAccBalance json = new JsonAccBalance(t);

							if (json.status != null) {
								int success = json.status.success;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else if (isLoadData == 1) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			BigDecimal b = new BigDecimal(count);
			BigDecimal b1 = new BigDecimal("100000000");
			// BigDecimal keeps the product exact: count "1.5" is sent as "150000000.0".
			params.put("convert_num", b.multiply(b1).toString());
			// The password is sent exactly as typed; the click handler has already rejected empty
			// text.
			params.put("password", pwd.getText().toString());

			mHttp.post(AppUrl.createConvert, params,
					new AjaxCallBack<Object>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							Toast.makeText(DuiHuanSuoCangQueRenAct.this,
									"网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
							commit.setEnabled(true);
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							Log.v("mHttp", mHttp.toString());
							Log.v("结果", t.toString());

							if (t != null) {
								try {
									JsonBalance json = new JsonBalance(t);

									if (json.status.success == 1) {

										Toast.makeText(
												DuiHuanSuoCangQueRenAct.this,
												"兑换成功", Toast.LENGTH_SHORT)
												.show();

										Intent intent = new Intent();

										// The caller receives the previewed texts from this
										// screen, not balances reported by the server.
										intent.putExtra(
												"balance",
												dazongtrading_cash_balance
														.getText().toString());
										intent.putExtra("lock",
												dazongtrading_dazong_balance
														.getText().toString());
										// RESULT_OK together with the caller's request code 1111
										// makes the first screen refresh its amounts and clear its
										// input.
										setResult(RESULT_OK, intent);
										finish();

									} else {
										commit.setEnabled(true);

										// Known status.message codes map to fixed toasts; any
										// other message is shown as it came from the server.
										if ("ERR_TPASS_WRONG"
												.equals(json.status.message)) {
											Toast.makeText(
													DuiHuanSuoCangQueRenAct.this,
													"密码错误", Toast.LENGTH_SHORT)
													.show();
										} else if ("CONVERT_OFF"
												.equals(json.status.message)) {
											Toast.makeText(
													DuiHuanSuoCangQueRenAct.this,
													"暂时无法兑换",
													Toast.LENGTH_SHORT).show();
										} else if ("ERR_CONVERT_NUM"
												.equals(json.status.message)) {
											Toast.makeText(
													DuiHuanSuoCangQueRenAct.this,
													"兑换数量不能为0",
													Toast.LENGTH_SHORT).show();
										} else if ("ERR_PASSWORD"
												.equals(json.status.message)) {
											Toast.makeText(
													DuiHuanSuoCangQueRenAct.this,
													"资金密码不能为空",
													Toast.LENGTH_SHORT).show();
										} else if ("TPASS_NOT_SET"
												.equals(json.status.message)) {
											Toast.makeText(
													DuiHuanSuoCangQueRenAct.this,
													"资金密码未设置",
													Toast.LENGTH_SHORT).show();
										} else if ("ERR_BALANCE_NOT_ENOUGH"
												.equals(json.status.message)) {
											Toast.makeText(
													DuiHuanSuoCangQueRenAct.this,
													"余额不足", Toast.LENGTH_SHORT)
													.show();
										} else if ("ERR_SYSTEM"
												.equals(json.status.message)) {
											Toast.makeText(
													DuiHuanSuoCangQueRenAct.this,
													"系统异常，稍后再试",
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(
													DuiHuanSuoCangQueRenAct.this,
													json.status.message,
													Toast.LENGTH_SHORT).show();
										}

									}

								} catch (JSONException e) {
									// If the JSON cannot be parsed, the button is re-enabled so
									// the user can retry; only the stack trace is printed and no
									// toast appears.
									commit.setEnabled(true);
									e.printStackTrace();
								}
							}
						}
					});
		}
	}
}
