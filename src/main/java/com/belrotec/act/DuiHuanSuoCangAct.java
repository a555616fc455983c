/*
 * Screen for converting EHOX balance into EHOX lock. It shows the balance and lock amounts passed
 * in by the launching screen and fetches the conversion rate each time the screen resumes. It
 * checks the typed amount as the user types and then opens the confirmation screen. When that
 * screen returns RESULT_OK, its returned balance and lock replace the displayed ones. The fields
 * balance, lock and rate are shared by init, the request callbacks, the click handler and
 * onActivityResult.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonBalance;
import com.belrotec.bean.JsonDuiHuan;
import com.belrotec.view.ItemHeadView;

import java.math.BigDecimal;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * EHOX兑换锁仓.
 * 
 */
public class DuiHuanSuoCangAct extends MyFinalActivity {

	@ViewInject(id = R.id.dazongtrading_head)
	private ItemHeadView dazongtrading_head;

	/**
	 * These views and cash_balance show balance and lock; both init and onActivityResult refresh
	 * them, so a change to how the amounts are shown must be made in both places.
	 */
	private TextView item_dazongtrading_cash;
	private TextView item_dazongtrading_cash_balance;
	private TextView item_dazongtrading_dazong;
	private TextView item_dazongtrading_dazong_balance;
	private TextView rate_text;

	private EditText count;
	private TextView commit;
	private TextView cash_balance;
	/**
	 * Both %s slots receive the same rate in loadData(0), so with rate "2" the text says one
	 * balance unit converts to 2 lock units.
	 */
	private String rateText = "EHOX余额兑换EHOX锁仓,按1:%s比例进行兑换,例如:使用1个EHOX余额可兑换成%s个EHOX锁仓。";
	private FinalHttp mHttp = new FinalHttp();

	// 余额
	private String balance;
	// 锁仓
	private String lock;

	// 兑换比例
	private String rate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_duihuansuocang);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs on every resume, including the return from the confirmation screen, so the
		// rate and its text are fetched again each time.
		loadData(0);
	}

	private void init() {
		item_dazongtrading_cash = (TextView) findViewById(R.id.item_dazongtrading_cash);
		item_dazongtrading_cash_balance = (TextView) findViewById(R.id.item_dazongtrading_cash_balance);
		item_dazongtrading_dazong = (TextView) findViewById(R.id.item_dazongtrading_dazong);
		item_dazongtrading_dazong_balance = (TextView) findViewById(R.id.item_dazongtrading_dazong_balance);
		cash_balance = (TextView) findViewById(R.id.cash_balance);
		rate_text = (TextView) findViewById(R.id.rate_text);
		count = (EditText) findViewById(R.id.count);
		commit = (TextView) findViewById(R.id.commit);
		dazongtrading_head.setTitle("EHOX兑换锁仓");
		dazongtrading_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dazongtrading_head.setRightGone();
		// balance and lock arrive as string extras and go through F.EightDivlide. The resulting
		// balance is shown and also serves as the upper limit in the text watcher.
		balance = getIntent().getStringExtra("balance");
		lock = getIntent().getStringExtra("lock");
		balance = F.EightDivlide(balance);
		lock = F.EightDivlide(lock);

		item_dazongtrading_cash_balance.setText(String.valueOf(balance));
		item_dazongtrading_dazong_balance.setText(String.valueOf(lock));
		cash_balance.setText("当前可兑换：" + balance + " EHOX (可用)");

		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (count.getText().toString() != null
						&& !"".equals(count.getText().toString())) {
					// BigDecimal accepts text such as "0.5"; compareTo then returns -1, so a toast
					// is shown and nothing opens, while "1" and larger amounts go on.
					if (new BigDecimal(count.getText().toString())
							.compareTo(new BigDecimal("1")) == -1) {
						Toast.makeText(DuiHuanSuoCangAct.this, "兑换数量必须大于等于1",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent();

						// The confirmation screen reads all four extras and builds BigDecimals
						// from them; rate stays null until a loadData(0) response has succeeded.
						intent.putExtra("balance", balance);
						intent.putExtra("lock", lock);
						intent.putExtra("rate", rate);
						intent.putExtra("count", count.getText().toString());
						intent.setClass(DuiHuanSuoCangAct.this,
								DuiHuanSuoCangQueRenAct.class);
						// Request code 1111 must match the check in onActivityResult, or the
						// returned amounts are ignored.
						startActivityForResult(intent, 1111);
					}

				} else {
					Toast.makeText(DuiHuanSuoCangAct.this, "请输入需要兑换的数量",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The watcher rewrites the field as it changes. Because setText inside onTextChanged fires
		// the watcher again, each rewrite is checked again until the text stops changing.
		count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String input = DuiHuanSuoCangAct.this.count.getText().toString();

				if (input != null && !"".equals(input)) {
					try {
						// One leading zero is stripped when no decimal point follows it: "05"
						// becomes "5", while "0.5" is kept because its point is at index 1.
						if (input.length() > 1 && input.indexOf("0") == 0
								&& (input.indexOf(".") > 1 || input.indexOf(".") == -1)) {
							DuiHuanSuoCangAct.this.count.setText(input.substring(1));
							input = DuiHuanSuoCangAct.this.count.getText()
									.toString();
						}

						if (input.indexOf(".") > 0) {
							// A point index below length minus 9 means more than eight digits
							// after the point: for "1.123456789" (length 11) the point is at 1,
							// which is below 2, so the last digit is dropped.
							if (input.indexOf(".") < (input.length() - 9))
								DuiHuanSuoCangAct.this.count.setText(input
										.substring(0, (input.length() - 1)));

							// A second point is removed by dropping the last character, so "1.2."
							// becomes "1.2".
							if (input.indexOf(".") != input.lastIndexOf("."))
								DuiHuanSuoCangAct.this.count.setText(input
										.substring(0, (input.length() - 1)));
						} else if (input.indexOf(".") == 0)
							DuiHuanSuoCangAct.this.count.setText("0.");

						// An amount above the balance is replaced by the balance: typing "12" with
						// balance "10" gives "10".
						if (Double.valueOf(input) > Double
								.parseDouble(DuiHuanSuoCangAct.this.balance))
							DuiHuanSuoCangAct.this.count
									.setText(DuiHuanSuoCangAct.this.balance);

					} catch (Exception e) {
						// Parse failures end up here. A lone "." fails Double.valueOf and has
						// length 1, so it becomes "0."; longer text that cannot be parsed loses
						// its last character.
						if (input.length() > 1)
							DuiHuanSuoCangAct.this.count.setText(input.substring(0,
									(input.length() - 1)));
						else
							DuiHuanSuoCangAct.this.count.setText("0.");
					}

					// setText puts the cursor at the start, so it is moved back to the end of the
					// text after each rewrite.
					DuiHuanSuoCangAct.this.count
							.setSelection(DuiHuanSuoCangAct.this.count
									.getText().toString().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The extras come from the confirmation screen's preview values; they replace the
		// displayed amounts, and the input is cleared for a new conversion.
		if (resultCode == RESULT_OK && requestCode == 1111) {
			balance = data.getStringExtra("balance");
			lock = data.getStringExtra("lock");

			item_dazongtrading_cash_balance.setText(String.valueOf(balance));
			item_dazongtrading_dazong_balance.setText(String.valueOf(lock));
			cash_balance.setText("当前可兑换：" + balance + " EHOX (可用)");
			count.setText("");
		}
	}

	private void loadData(int isLoadData) {
		if (isLoadData == 0) {
			// The token header is added to the shared FinalHttp instance on every call, before the
			// request is sent.
			mHttp.addHeader("x-access-token", F.TOKEN);

			mHttp.get(AppUrl.queryParams, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(DuiHuanSuoCangAct.this, "网络连接错误，请稍候重试",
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
							JsonDuiHuan json = new JsonDuiHuan(t);

							// rate changes only when status is present and success is 1; otherwise
							// the earlier rate and text stay, and parse exceptions are only
							// printed.
							if (json.status != null && json.status.success == 1) {
								rate = json.result.rate;

								rate_text.setText(String.format(rateText, rate,
										rate));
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
			params.put("no_cache", "1");

			// This posts to createConvert with only no_cache and shows a toast when success is 1.
			mHttp.post(AppUrl.createConvert, params,
					new AjaxCallBack<Object>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							Toast.makeText(DuiHuanSuoCangAct.this,
									"网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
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

										Toast.makeText(DuiHuanSuoCangAct.this,
												"网络连接错误，请稍候重试",
												Toast.LENGTH_SHORT).show();

									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	}
}
