/*
 * Screen that converts an amount of one asset of a trading pair into the other, in direction "B"
 * or "S" taken from the launching intent. On start it chains three requests through loadData: the
 * symbol list (flag 2) fills coinTypelist, the balances request (flag 1) copies each asset's
 * balance, frozen and lock values into that list, and the commodity pair request (flag 0) copies
 * those values onto the pair entries and fills the labels, exchangeable balance and minimum
 * amounts for the matching pair. The loading dialog opens when the first request starts and closes
 * at the end of the chain or when a request fails. An amount that passes checkEdit opens
 * DZExChangeDecideAct, and a result code of 1 from it clears the input and reruns the chain.
 */
package com.belrotec.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonBalance;
import com.belrotec.bean.JsonCoinType;
import com.belrotec.bean.JsonDaZongList;
import com.belrotec.dialog.MyLoadingD;
import com.belrotec.view.ItemHeadView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class DaZongExChangeAct extends MyFinalActivity {

	@ViewInject(id = R.id.dazongexchange_head)
	private ItemHeadView dazongexchange_head;
	/**
	 * The click attribute routes this button's clicks to DaZongExChangeClick, which is why that
	 * method is public and takes a View.
	 */
	@ViewInject(id = R.id.dazongexchange_btn, click = "DaZongExChangeClick")
	private Button dazongexchange_btn;
	@ViewInject(id = R.id.dazongexchange_num)
	private EditText dazongexchange_num;
	@ViewInject(id = R.id.dazongexchange_cash)
	private TextView dazongexchange_cash;
	@ViewInject(id = R.id.dazongexchange_cash_balance)
	private TextView dazongexchange_cash_balance;
	@ViewInject(id = R.id.dazongexchange_dazong)
	private TextView dazongexchange_dazong;
	@ViewInject(id = R.id.dazongexchange_dazong_balance)
	private TextView dazongexchange_dazong_balance;

	@ViewInject(id = R.id.dazongexchange_balance)
	private TextView dazongexchange_balance;
	@ViewInject(id = R.id.dazongexchange_balance_text)
	private TextView dazongexchange_balance_text;

	@ViewInject(id = R.id.dazongexchange_coin)
	private TextView dazongexchange_coin;

	@ViewInject(id = R.id.dazongexchange_percent0)
	private TextView dazongexchange_percent0;
	@ViewInject(id = R.id.dazongexchange_percent0_text)
	private TextView dazongexchange_percent0_text;
	@ViewInject(id = R.id.dazongexchange_percent100)
	private TextView dazongexchange_percent100;
	@ViewInject(id = R.id.dazongexchange_percent100_text)
	private TextView dazongexchange_percent100_text;

	@ViewInject(id = R.id.dazongexchange_percent_rbt0)
	private RadioButton dazongexchange_percent_rbt0;
	@ViewInject(id = R.id.dazongexchange_percent_rbt1)
	private RadioButton dazongexchange_percent_rbt1;
	@ViewInject(id = R.id.dazongexchange_percent_rbt2)
	private RadioButton dazongexchange_percent_rbt2;
	@ViewInject(id = R.id.dazongexchange_percent_rbt3)
	private RadioButton dazongexchange_percent_rbt3;
	@ViewInject(id = R.id.dazongexchange_percent_rbt4)
	private RadioButton dazongexchange_percent_rbt4;
	@ViewInject(id = R.id.dazongexchange_percent_rgp)
	private RadioGroup dazongexchange_percent_rgp;

	/**
	 * Radio button that last filled the amount field, or null. Typing in the field unchecks it, so
	 * a checked button means the field still holds exactly the value that button wrote.
	 */
	private RadioButton checkedRbt;

	/**
	 * Direction from the intent; the code branches on "B" and "S", and any other value gets the
	 * "S" title but no pair data and no minimum check.
	 */
	private String side = "";
	/**
	 * Matched against each pair entry's pair field in loadData(0) and forwarded unchanged to the
	 * confirm screen.
	 */
	private String pair = "";
	/**
	 * Maximum amount that may be exchanged, set in loadData(0); it caps the amount in checkEdit
	 * and is the base for the percentage buttons. Stays empty until the chain finishes.
	 */
	private String balance = "";
	/**
	 * Sum of the bid asset's balance, frozen and lock values, each first passed through
	 * F.EightDivlide.
	 */
	private String dazongbalance = "";// 大宗币余额
	/**
	 * Trimmed copy of the amount field, refreshed on every text change, so checkEdit and the click
	 * handler read it instead of the view.
	 */
	private String num = "";
	/**
	 * Minimums from the matching pair entry; checkEdit uses min_bid for "B" and min_ask for "S".
	 */
	private String min_bid = "";
	private String min_ask = "";

	/**
	 * Starts at 8 and is replaced by ask_decimals for "B" or bid_decimals for "S" once pair data
	 * loads; it is passed to judgeNumber on each edit.
	 */
	private int decimals = 8;

	/**
	 * Shared by the request chain: flag 2 replaces its contents, flag 1 writes balance fields into
	 * its items by symbol, flag 0 reads them.
	 */
	public List<JsonCoinType.CoinTypeData> coinTypelist = new ArrayList<JsonCoinType.CoinTypeData>();

	/**
	 * One client for all three requests; the token header is added to it before each request.
	 */
	private FinalHttp mHttp = new FinalHttp();

	/**
	 * Created in init and shown only when the flag 2 request starts; it cannot be cancelled by the
	 * user, so the callbacks must dismiss it.
	 */
	MyLoadingD dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dazongexchange);

		// init must run first: it creates the dialog and reads side and pair, which loadData's
		// callbacks use.
		init();
		loadData(2);
	}

	private void init() {
		// Not cancelable by back press or outside touch, so input stays blocked until a callback
		// dismisses it.
		dialog = new MyLoadingD(DaZongExChangeAct.this, R.style.loadingdialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setIndeterminate(true);
		side = getIntent().getStringExtra("side");
		pair = getIntent().getStringExtra("pair");

		// Only "B" gets the first title; every other side value, including "S", gets the second.
		if (side.equals("B")) {
			dazongexchange_head.setTitle("兑换成大宗");
		} else {
			dazongexchange_head.setTitle("兑换成现货");
		}
		dazongexchange_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 输入框限制小数点后八位
		dazongexchange_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Keeps num in step with the field for checkEdit and the click handler.
				num = dazongexchange_num.getText().toString().trim();
				F.StartDot(dazongexchange_num, num);
				// Any edit, typed or set by a percentage button, unchecks the remembered button;
				// the button cases clear checkedRbt before writing so their own setText does not
				// uncheck them.
				if (checkedRbt != null) {
					checkedRbt.setChecked(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after the edit is applied, so trimming extra decimals here edits the final
				// text.
				judgeNumber(s, decimals);
			}
		});

		dazongexchange_percent_rgp
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						// Every case nulls checkedRbt, writes the field (which fires the text
						// watcher), then stores the chosen button, so the watcher finds nothing to
						// uncheck.
						case R.id.dazongexchange_percent_rbt0:
							checkedRbt = null;
							dazongexchange_num.setText("0");
							F.SetTextLocation(dazongexchange_num);

							checkedRbt = dazongexchange_percent_rbt0;
							break;
						case R.id.dazongexchange_percent_rbt1:
							checkedRbt = null;
							// The amount is F.DotMultiply of the current exchangeable balance and
							// the fraction for this button; rbt2 and rbt3 use 0.5 and 0.75 the
							// same way.
							dazongexchange_num.setText(F.DotMultiply(
									balance, "0.25"));
							F.SetTextLocation(dazongexchange_num);

							checkedRbt = dazongexchange_percent_rbt1;
							break;
						case R.id.dazongexchange_percent_rbt2:
							checkedRbt = null;
							dazongexchange_num.setText(F.DotMultiply(
									balance, "0.5"));
							checkedRbt = dazongexchange_percent_rbt2;
							F.SetTextLocation(dazongexchange_num);
							break;
						case R.id.dazongexchange_percent_rbt3:
							checkedRbt = null;
							dazongexchange_num.setText(F.DotMultiply(
									balance, "0.75"));
							F.SetTextLocation(dazongexchange_num);

							checkedRbt = dazongexchange_percent_rbt3;
							break;
						case R.id.dazongexchange_percent_rbt4:
							checkedRbt = null;
							// The full exchangeable balance is written as-is, without
							// F.DotMultiply.
							dazongexchange_num.setText(balance);
							F.SetTextLocation(dazongexchange_num);

							checkedRbt = dazongexchange_percent_rbt4;
							break;
						}
					}
				});

	}

	/**
	 * 输入框限制：小数点后最多八位，无小数点时最多九位
	 * */
	public void judgeNumber(Editable s, int decimals) {
		// The limits are fixed in the body: at most eight digits after a dot, at most nine
		// characters without one. Example: "1.123456789" has dot at 1 and nine decimals, so
		// everything from index 10 is deleted, leaving "1.12345678".
		String temp = s.toString();
		int posDot = temp.indexOf(".");
		// A leading dot (index 0) is treated like no dot, so ".5" falls under the nine-character
		// rule.
		if (posDot <= 0) {
			if (temp.length() <= 8) {
				return;
			}
			// Example: "1234567890" has ten characters and is cut to "123456789"; a nine-character
			// string enters this branch but the delete removes nothing.
			s.delete(9, temp.length());
			return;
		}
		if (temp.length() - posDot - 1 > 8) {
			s.delete(posDot + 8 + 1, temp.length());
		}
	}

	// 判断输入框
	private Boolean checkEdit() {
		// Checks run in order and stop at the first failure with a toast: empty, zero or negative,
		// above balance, then below the side's minimum.
		if (num.length() <= 0) {
			Toast.makeText(DaZongExChangeAct.this, "请输入数量", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (F.decimalMoney(num).compareTo(
				F.decimalMoney("0")) <= 0) {
			Toast.makeText(DaZongExChangeAct.this, "请输入数量", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (F.decimalMoney(num).compareTo(
				F.decimalMoney(balance)) > 0) {
			Toast.makeText(DaZongExChangeAct.this, "仓位不足", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		// For "B" the minimum is min_bid and for "S" min_ask; any other side skips the minimum
		// check.
		if (side.equals("B")) {
			if (F.decimalMoney(num).compareTo(
					F.decimalMoney(min_bid)) < 0) {
				Toast.makeText(DaZongExChangeAct.this, "兑换数量过小",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else if (side.equals("S")) {
			if (F.decimalMoney(num).compareTo(
					F.decimalMoney(min_ask)) < 0) {
				Toast.makeText(DaZongExChangeAct.this, "兑换数量过小",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		return true;
	}

	/**
	 * 点击事件
	 * */
	public void DaZongExChangeClick(View v) {
		switch (v.getId()) {
		case R.id.dazongexchange_btn:// 兑换
			if (checkEdit()) {
				Intent mIntent = new Intent();
				// The confirm screen receives pair, side and the trimmed amount text as string
				// extras.
				mIntent.setClass(DaZongExChangeAct.this, DZExChangeDecideAct.class);
				mIntent.putExtra("pair", pair);// 交易对
				mIntent.putExtra("side", side);// 方向
				mIntent.putExtra("amount", num);// 数量
				// Request code 0 is what onActivityResult checks before reloading.
				startActivityForResult(mIntent, 0);
				overridePendingTransition(R.anim.bottom_in,
						R.anim.bottom_silent);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1 from the confirm screen triggers a reset; other results leave the
		// field and balances unchanged.
		if (requestCode == 0 && resultCode == 1) {
			dazongexchange_num.setText("");
			if (checkedRbt != null) {
				checkedRbt.setChecked(false);
			}
			// Reruns the whole chain from the symbol list so balances and the exchangeable amount
			// reflect the completed exchange.
			loadData(2);
		}
	}

	/**
	 * flag selects one step of a chain: 2 loads symbols then calls 1, 1 loads balances then calls
	 * 0, 0 loads pair settings and fills the screen. Callers start at 2, since 1 and 0 depend on
	 * coinTypelist filled by the earlier steps.
	 */
	private void loadData(int flag) {

		// 现货币对配置
		if (flag == 0) {

			mHttp.addHeader("x-access-token", F.TOKEN);
			String url = AppUrl.CommodityPairs;
			mHttp.get(url, new AjaxCallBack<Object>() {

				public void onStart() {
					super.onStart();
				};

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dialog.dismiss();
					Toast.makeText(DaZongExChangeAct.this, "网络连接错误，请稍候重试",
							0).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);

					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());

					if (t != null) {
						JsonDaZongList daZong;
						try {
							daZong = new JsonDaZongList(t);
							if (daZong.status != null) {
								if (daZong.status.success == 1) {

									// For every pair entry, copies balance, frozen, lock and
									// decimals from the coinTypelist item whose symbol equals its
									// ask asset and from the one equal to its bid asset; entries
									// with no matching symbol keep their existing values.
									for (int i = 0; i < daZong.data.datalist
											.size(); i++) {
										for (int j = 0; j < coinTypelist.size(); j++) {
											if (daZong.data.datalist.get(i).ask_asset
													.equals(coinTypelist.get(j).symbol)) {
												daZong.data.datalist.get(i).ask_balance = coinTypelist
														.get(j).balance;
												daZong.data.datalist.get(i).ask_fozen = coinTypelist
														.get(j).frozen;
												daZong.data.datalist.get(i).ask_lock = coinTypelist
														.get(j).lock;
												daZong.data.datalist.get(i).ask_decimals = coinTypelist
														.get(j).decimals;
											}
											if (daZong.data.datalist.get(i).bid_asset
													.equals(coinTypelist.get(j).symbol)) {
												daZong.data.datalist.get(i).bid_balance = coinTypelist
														.get(j).balance;
												daZong.data.datalist.get(i).bid_fozen = coinTypelist
														.get(j).frozen;
												daZong.data.datalist.get(i).bid_lock = coinTypelist
														.get(j).lock;
												daZong.data.datalist.get(i).bid_decimals = coinTypelist
														.get(j).decimals;
											}
										}
									}

									// Only the entry whose pair equals the intent's pair is used;
									// the side picks which asset is shown as source and which as
									// target.
									for (int i = 0; i < daZong.data.datalist
											.size(); i++) {
										if (pair.equals(daZong.data.datalist
												.get(i).pair)
												&& side.equals("B")) {
											dazongexchange_cash
													.setText(daZong.data.datalist
															.get(i).ask_asset);
											dazongexchange_dazong
													.setText(daZong.data.datalist
															.get(i).bid_asset);

											dazongexchange_dazong
													.setCompoundDrawablesWithIntrinsicBounds(
															R.drawable.dazong_lock,
															0, 0, 0);
											dazongexchange_cash
													.setCompoundDrawablesWithIntrinsicBounds(
															0, 0, 0, 0);
											// For "B" the source shown is the ask asset's lock
											// value, passed through F.EightDivlide.
											dazongexchange_cash_balance.setText(F.EightDivlide(""+daZong.data.datalist.get(i).ask_lock));
											dazongbalance = ""
													+ F
															.decimalMoney(
																	F.EightDivlide(""+daZong.data.datalist
																			.get(i).bid_balance))
															.add(F
																	.decimalMoney(F.EightDivlide(""+daZong.data.datalist
																			.get(i).bid_fozen)))
															.add(F
																	.decimalMoney(F.EightDivlide(""+daZong.data.datalist
																			.get(i).bid_lock)));
											dazongexchange_dazong_balance
													.setText(dazongbalance);

											// Decimal limit follows the ask asset for "B".
											decimals = daZong.data.datalist.get(i).ask_decimals;

											// For "B" the exchangeable amount is (ask lock +
											// dazongbalance) × bid_proportion − dazongbalance,
											// kept only if positive. Example: lock 100,
											// dazongbalance 20, proportion 0.5 gives 120 × 0.5 −
											// 20 = 40; proportion 0.1 gives 12 − 20 = −8, so
											// balance becomes "0".
											if (F
													.decimalMoney(
															F.DotMultiply(
																	""
																			+ F
																					.decimalMoney(F.EightDivlide(daZong.data.datalist
																							.get(i).ask_lock))
																					.add(F
																							.decimalMoney(dazongbalance)),
																	daZong.data.datalist
																			.get(i).bid_proportion))
													.subtract(
															F.decimalMoney(dazongbalance))
													.compareTo(
															F.decimalMoney("0")) > 0) {
												// Truncates to eight decimals with ROUND_DOWN, so
												// the shown maximum never rounds above the computed
												// value.
												balance = F
														.FormatEMoney(""
																+ F
																		.decimalMoney(F.EightDivlide(daZong.data.datalist
																				.get(i).ask_lock))
																		.add(F
																				.decimalMoney(dazongbalance))
																		.multiply(
																				F.decimalMoney(daZong.data.datalist
																						.get(i).bid_proportion))
																		.subtract(
																				F.decimalMoney(dazongbalance))

																		.setScale(
																				8,
																				BigDecimal.ROUND_DOWN));

											} else {
												balance = "0";
											}

											dazongexchange_balance
													.setText("当前可兑换：" + balance);

											dazongexchange_balance_text
													.setText(daZong.data.datalist
															.get(i).bid_asset);
											dazongexchange_balance_text
													.setCompoundDrawablesWithIntrinsicBounds(
															R.drawable.dazong_lock_l,
															0, 0, 0);
											dazongexchange_coin
													.setText(daZong.data.datalist
															.get(i).bid_asset);
											dazongexchange_coin
													.setCompoundDrawablesWithIntrinsicBounds(
															R.drawable.dazong_lock_l,
															0, 0, 0);

											dazongexchange_percent0.setText("0");
											dazongexchange_percent0_text
													.setText(daZong.data.datalist
															.get(i).bid_asset);
											dazongexchange_percent0_text
													.setCompoundDrawablesWithIntrinsicBounds(
															R.drawable.dazong_lock_l,
															0, 0, 0);

											dazongexchange_percent100
													.setText(balance);
											dazongexchange_percent100_text
													.setText(daZong.data.datalist
															.get(i).bid_asset);
											dazongexchange_percent100_text
													.setCompoundDrawablesWithIntrinsicBounds(
															R.drawable.dazong_lock_l,
															0, 0, 0);

											// The trailing space is a placeholder that the image
											// span replaces with the lock icon, giving a label
											// like "兑换 [icon]" followed by the bid asset.
											SpannableString spanString = new SpannableString(
													"兑换 ");
											Drawable d = ContextCompat
													.getDrawable(
															DaZongExChangeAct.this,
															R.drawable.dazong_lock);
											// 位置调整
											d.setBounds(0, 0,
													d.getIntrinsicWidth(),
													d.getIntrinsicHeight());
											// ImageSpan draws using the drawable's bounds, which
											// is why setBounds is set to the intrinsic size before
											// this; ALIGN_BASELINE sits the icon on the text
											// baseline.
											ImageSpan span = new ImageSpan(d,
													ImageSpan.ALIGN_BASELINE);
											spanString
													.setSpan(
															span,
															spanString.length() - 1,
															spanString.length(),
															Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
											// setText first, so a reload after an exchange does not
											// add the label a second time.
											dazongexchange_btn
													.setText(spanString);
											dazongexchange_btn
													.append(daZong.data.datalist
															.get(i).bid_asset);
											
											// Both minimums are stored on either side, but
											// checkEdit reads min_bid for "B".
											min_bid = F.EightDivlide(daZong.data.datalist
													.get(i).min_bid);
											min_ask = F.EightDivlide(daZong.data.datalist
													.get(i).min_ask);
										} else if (pair
												.equals(daZong.data.datalist
														.get(i).pair)
												&& side.equals("S")) {
											
											min_bid = F.EightDivlide(daZong.data.datalist
													.get(i).min_bid);
											min_ask = F.EightDivlide(daZong.data.datalist
													.get(i).min_ask);
											// Decimal limit follows the bid asset for "S".
											decimals = daZong.data.datalist.get(i).bid_decimals;

											dazongexchange_cash
													.setText(daZong.data.datalist
															.get(i).bid_asset);
											dazongexchange_dazong
													.setText(daZong.data.datalist
															.get(i).ask_asset);

											dazongexchange_cash
													.setCompoundDrawablesWithIntrinsicBounds(
															R.drawable.dazong_lock,
															0, 0, 0);
											dazongexchange_dazong
													.setCompoundDrawablesWithIntrinsicBounds(
															0, 0, 0, 0);

											// Same sum as for "B", but here it is shown as the
											// source balance.
											dazongbalance = ""
													+ F
															.decimalMoney(
																	F.EightDivlide(""+daZong.data.datalist
																			.get(i).bid_balance))
															.add(F
																	.decimalMoney(F.EightDivlide(""+daZong.data.datalist
																			.get(i).bid_fozen)))
															.add(F
																	.decimalMoney(F.EightDivlide(""+daZong.data.datalist
																			.get(i).bid_lock)));
											dazongexchange_cash_balance
													.setText(dazongbalance);
											dazongexchange_dazong_balance
													.setText(F.EightDivlide(""+daZong.data.datalist
															.get(i).ask_lock));

											// For "S" the exchangeable amount is just the bid
											// balance through F.EightDivlide, with no proportion
											// or truncation.
											balance = F.EightDivlide(daZong.data.datalist
													.get(i).bid_balance);

											// On this side the asset name is appended to the
											// numbers in the labels and the button text, with no
											// lock icon span.
											dazongexchange_balance
													.setText("当前可兑换："
															+ balance
															+ daZong.data.datalist
																	.get(i).ask_asset);
											dazongexchange_coin
													.setText(daZong.data.datalist
															.get(i).ask_asset);
											dazongexchange_percent0.setText("0"
													+ daZong.data.datalist
															.get(i).ask_asset);
											dazongexchange_percent100
													.setText(balance
															+ daZong.data.datalist
																	.get(i).ask_asset);
											dazongexchange_btn
													.setText("兑换"
															+ daZong.data.datalist
																	.get(i).ask_asset);
										}
									}

								}
							}
							// The dialog is dismissed here when parsing gets this far. A parse
							// exception dismisses it in the catch below.
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							dialog.dismiss();
						}
					}
				}
			});
		}
		// 我的持仓接口
		else if (flag == 1) {

			mHttp.addHeader("x-access-token", F.TOKEN);

			AjaxParams params = new AjaxParams();
			// Sent as a query parameter on the balances request.
			params.put("no_cache", "1");
			mHttp.get(AppUrl.getBalances, params, new AjaxCallBack<Object>() {
				public void onStart() {
					super.onStart();
				};

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dialog.dismiss();
					Toast.makeText(DaZongExChangeAct.this, "网络连接错误，请稍候重试",
							0).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);

					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());

					if (t != null) {
						JsonBalance balance;
						try {
							balance = new JsonBalance(t);
							if (balance.status != null) {
								if (balance.status.success == 1) {
									// Matches each coinTypelist symbol against the asset of each
									// balance row and overwrites balance, frozen and lock on a
									// match; symbols with no row keep prior values.
									for (int i = 0; i < coinTypelist.size(); i++) {
										for (int j = 0; j < balance.resultlist
												.size(); j++) {
											if (coinTypelist.get(i).symbol
													.equals(balance.resultlist
															.get(j).asset)) {
												coinTypelist.get(i).balance = balance.resultlist
														.get(j).balance;
												coinTypelist.get(i).frozen = balance.resultlist
														.get(j).frozen;
												coinTypelist.get(i).lock = balance.resultlist
														.get(j).lock;
											}
										}
									}
								}
							}
							// The pair request runs whether or not the balance reply had status or
							// success, so the screen is still filled from whatever coinTypelist
							// holds.
							loadData(0);
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
						}
					}
				}
			});
		} else if (flag == 2) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			String url = AppUrl.symbols;
			mHttp.get(url, new AjaxCallBack<Object>() {

				public void onStart() {
					super.onStart();
					// The only place the dialog is shown, so a reload must start from flag 2 to
					// get one.
					dialog.show();
				};

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dialog.dismiss();
					Toast.makeText(DaZongExChangeAct.this, "网络连接错误，请稍候重试",
							0).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);

					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());

					if (t != null) {
						if (t != null) {
							JsonCoinType coinType;
							try {
								coinType = new JsonCoinType(t);
								if (coinType.status != null) {
									if (coinType.status.success == 1) {

										// The list is cleared and refilled only on success, so a
										// failed status leaves the previous symbols in place for
										// the next steps.
										coinTypelist.clear();
										if (coinType.result.resultlist.size() > 0) {
											coinTypelist
													.addAll(coinType.result.resultlist);
										}
									}
									// Runs whenever status is present, even if success is not 1.
									loadData(1);
								} else {
									// With no status the chain stops here, so the dialog is closed
									// and the balance fields stay as they were.
									dialog.dismiss();
								}
							} catch (Exception e) {
								e.printStackTrace();
								dialog.dismiss();
							}
						}
					}
				}
			});
		}
	}
}
