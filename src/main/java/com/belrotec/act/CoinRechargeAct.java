/*
 * Shows the deposit address and QR code for one coin, and lets the user switch coins from a
 * scrollable row of radio buttons. Each onResume calls LoadData(0), which fetches the coin list
 * and builds the buttons. That step calls LoadData(4) for the current coin's address, and the
 * address success handler in turn calls LoadData(2) for the deposit limits. The fields coin,
 * address and the four limit strings are shared between these callbacks, the labels written by
 * change() and the copy button. A password dialog is built in init() and given its buttons in
 * setDialog().
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonCnyWithDraw;
import com.belrotec.bean.JsonCoinType;
import com.belrotec.bean.JsonUserUnusedLimit;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.dialog.RechargePayPwdD;
import com.belrotec.utils.ImageUtil;
import com.belrotec.utils.StringUtil;
import com.belrotec.utils.TextUtil;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class CoinRechargeAct extends MyFinalActivity {

	@ViewInject(id = R.id.coinrecharge_head)
	private ItemHeadView coinrecharge_head;
	@ViewInject(click = "CoinRechargeClick", id = R.id.history)
	private TextView history;
	@ViewInject(id = R.id.radio_group)
	private RadioGroup radioGroup;

	@ViewInject(id = R.id.hsv)
	private HorizontalScrollView hsv;
	@ViewInject(id = R.id.title)
	private TextView title;
	@ViewInject(id = R.id.address_text)
	private TextView address_text;
	@ViewInject(id = R.id.alert_text)
	private TextView alert_text;
	@ViewInject(id = R.id.qrcode)
	private ImageView qrcode;
	@ViewInject(id = R.id.qrcode_li)
	private LinearLayout qrcode_li;
	@ViewInject(click = "CoinRechargeClick", id = R.id.copy)
	private TextView copy;
	@ViewInject(id = R.id.min_amount)
	private TextView min_amount;

	/**
	 * Server symbol of the selected coin, first read from the "coin" intent extra and later
	 * replaced by a radio button tap; requests send it unchanged, while labels show "THSC" as
	 * "THC".
	 */
	private String coin = "";

	/**
	 * The limits stay "0" until a LoadData(2) response overwrites them with values passed through
	 * F.EightDivlide; change() and checkNum() read them.
	 */
	public String minimal_limit = "0";
	public String simgle_limit = "0";
	public String accumulate_limit = "0";
	public String surplus_limit = "0";

	private FinalHttp mHttp = new FinalHttp();

	private String num = "";
	private String balance = "0";
	private String password = "";
	/**
	 * Deposit address from the latest LoadData(4) response; the copy button copies it only when
	 * StringUtil.isNotNull accepts it.
	 */
	private String address = "";

	private RechargePayPwdD payDialog;
	/**
	 * Stays true until the user taps a coin, so only the address load started from the list
	 * response scrolls the row to the preselected coin.
	 */
	private boolean isFirst = true;
	/**
	 * Position of the preselected coin in the server list; the row is scrolled by index * 100.
	 */
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_coinrecharge);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rebuilds the coin list and the address each time the screen returns to
		// the foreground.
		LoadData(0);
	}

	/**
	 * Inflated with a null parent, so the caller must add the button to the RadioGroup itself.
	 */
	private RadioButton addRadioButton(String text) {
		RadioButton radioButton = (RadioButton) LayoutInflater
				.from(CoinRechargeAct.this).inflate(
						R.layout.chongbi_radiobutton, null);
		radioButton.setText(text);

		return radioButton;
	}

	private void init() {
		payDialog = new RechargePayPwdD(CoinRechargeAct.this, R.style.Trandialog);
		setDialog();
		coin = getIntent().getStringExtra("coin");
		coinrecharge_head.setTitle("充币");
		coinrecharge_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Rewrites the three labels from coin and minimal_limit, so it must run again after either one
	 * changes; for example, coin "THSC" with minimal_limit "5" shows the minimum as "5THC".
	 */
	private void change() {
		title.setText(coin.replace("THSC", "THC") + "充币地址");
		alert_text.setText(String.format("请勿向以下地址充值非%s资产，否则资产将不可找回",
				coin.replace("THSC", "THC")));
		min_amount.setText(String.format("最小充值金额为：%s%s，小于最小金额的充值将不会上账且无法退回",
				minimal_limit, coin.replace("THSC", "THC")));
	}

	/**
	 * Trims the text in place. With a dot after the first character, digits beyond leng after the
	 * dot are removed: "1.23456" with leng 2 has dotIndex 1 and five decimals, so characters from
	 * index 4 on are deleted, leaving "1.23". Without such a dot, text longer than 8 characters is
	 * cut back to its first leng characters.
	 */
	public void judgeNumber(Editable s, int leng)// 输入是否合法
	{
		String numberString = s.toString();
		int dotIndex = numberString.indexOf(".");
		if (dotIndex <= 0)// 超过8位，自动去掉
		{
			if (numberString.length() <= 8) {

			} else {
				s.delete(leng, numberString.length());
			}
		} else {
			if (numberString.length() - dotIndex - 1 > leng) {
				s.delete(dotIndex + leng + 1, numberString.length());
			}
		}
	}

	private void setDialog() {
		payDialog.setNoOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the field keeps a cancelled password from showing when the dialog opens
				// again.
				payDialog.getPwdEdit().setText("");
				payDialog.dismiss();
			}
		});
		payDialog.setYesOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				password = payDialog.getPwdEdit().getText().toString().trim();
				// An empty trimmed password only shows a toast and leaves the dialog open.
				if (password.length() <= 0) {
					Toast.makeText(CoinRechargeAct.this, "请输入密码", 0).show();
					return;
				} else {
					LoadData(3);
				}
			}
		});
	}

	public void CoinRechargeClick(View v) {
		switch (v.getId()) {
		case R.id.copy:
			if (StringUtil.isNotNull(address)) {

				TextUtil.onClickCopy(address, this);

			}

			break;
		case R.id.history:
			startActivity(new Intent(CoinRechargeAct.this, ChongTiLogAct.class)
					.putExtra("type", 1).putExtra("coin", coin));
			break;
		}
	}

	/**
	 * The checks run in order, and the first failure shows its toast and returns false: empty, not
	 * positive, below minimal_limit, above simgle_limit, above surplus_limit. For example, with
	 * limits 0.1 to 100 and a surplus of 50, an input of 60 passes the range checks but fails on
	 * the surplus.
	 */
	private Boolean checkNum() {
		if (num.length() <= 0) {
			Toast.makeText(CoinRechargeAct.this, "请输入充币数量", 0).show();
			return false;
		}
		if (F.decimalMoney(num).compareTo(F.decimalMoney("0")) <= 0) {
			Toast.makeText(CoinRechargeAct.this, "请输入数量", 0).show();
			return false;
		}
		if (F.decimalMoney(num).compareTo(
				F.decimalMoney(minimal_limit)) < 0) {
			Toast.makeText(CoinRechargeAct.this,
					"单笔充币额度" + minimal_limit + "~" + simgle_limit, 0).show();
			return false;
		}
		if (F.decimalMoney(num).compareTo(
				F.decimalMoney(simgle_limit)) > 0) {
			Toast.makeText(CoinRechargeAct.this,
					"单笔充币额度" + minimal_limit + "~" + simgle_limit, 0).show();
			return false;
		}
		if (F.decimalMoney(num).compareTo(
				F.decimalMoney(surplus_limit)) > 0) {
			Toast.makeText(CoinRechargeAct.this, "剩余充币额度：" + surplus_limit, 0)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param type
	 *            0币种列表,2充币额度,4充币地址
	 */
	private void LoadData(final int type) {
		if (type == 0) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			// The loading dialog for this request is closed only when the response object is
			// non-null.
			mHttp.get(AppUrl.symbols, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(CoinRechargeAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(CoinRechargeAct.this, "网络连接错误，请稍候重试", 0)
							.show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					if (t != null) {
						if (t != null) {
							try {
								JsonCoinType jsonCoinType = new JsonCoinType(t);
								if (jsonCoinType.status != null
										&& jsonCoinType.status.success == 1) {
									if (jsonCoinType.result.resultlist.size() > 0) {
										// The group is cleared first so that repeated onResume
										// calls don't duplicate the buttons.
										radioGroup.removeAllViews();
										for (int i = 0; i < jsonCoinType.result.resultlist
												.size(); i++) {
											final JsonCoinType.CoinTypeData ctd = jsonCoinType.result.resultlist
													.get(i);
											// Only coins whose deposit flag is 0 and whose symbol
											// is not CNY, AHMB, CAOL or EHEB get a button.
											if (!"CNY".equals(ctd.symbol)
													&&!"AHMB".equals(ctd.symbol)
													&& !"CAOL".equals(
															ctd.symbol)
													&& !"EHEB".equals(
														ctd.symbol)
													&& ctd.deposit == 0) {
												final RadioButton radioButton = addRadioButton(ctd.symbol.replace("THSC","THC"));
												radioGroup
														.addView(radioButton);
												if (coin.equals(ctd.symbol)) {
													// i counts positions in the full server list,
													// skipped symbols included.
													index = i;
													radioButton
															.setChecked(true);
												}
												radioButton
														.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																radioButton
																		.setChecked(true);
																coin = ctd.symbol;
																// Resetting the minimum keeps the previous coin's
																// value from showing until the new limits arrive
																// through LoadData(4) and then LoadData(2).
																minimal_limit = "0";
																change();
																isFirst = false;
																LoadData(4);
															}
														});
											}
										}

										// The first and last buttons get end-cap backgrounds; with
										// a single button, the last background replaces the first.
										radioGroup.getChildAt(0).setBackground(
												getResources()
														.getDrawable(
																R.drawable.beatnew_chongbi_check_first));
										radioGroup
												.getChildAt(
														radioGroup
																.getChildCount() - 1)
												.setBackground(
														getResources()
																.getDrawable(
																		R.drawable.beatnew_chongbi_check_last));
										// Starts the address-then-limits chain for the coin taken
										// from the intent.
										LoadData(4);
										change();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						DialogLoading.closeLoadingDialog();
					}
				}
			});
		} else if (type == 2) {// 获取单币单次最小充币额度，单日充币额度，累计充币额度

			mHttp.addHeader("x-access-token", F.TOKEN);
			mHttp.get(AppUrl.userUnusedLimit + coin, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(CoinRechargeAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(CoinRechargeAct.this, "网络连接错误，请稍候重试", 0)
							.show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					if (t != null) {
						try {
							JsonUserUnusedLimit jsonUserUnusedLimit = new JsonUserUnusedLimit(
									t);
							if (jsonUserUnusedLimit.status != null
									&& jsonUserUnusedLimit.status.success == 1) {
								if (jsonUserUnusedLimit.data != null) {
									minimal_limit = F
											.EightDivlide(jsonUserUnusedLimit.data.minimal_limit);
									simgle_limit = F
											.EightDivlide(jsonUserUnusedLimit.data.simgle_limit);
									accumulate_limit = F
											.EightDivlide(jsonUserUnusedLimit.data.accumulate_limit);
									surplus_limit = F
											.EightDivlide(jsonUserUnusedLimit.data.surplus_limit);
									// The labels are refreshed here because minimal_limit is part
									// of the minimum-amount text.
									change();
								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
					DialogLoading.closeLoadingDialog();
				}
			});
		} else if (type == 4) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			mHttp.get(String.format(AppUrl.getChongbiAddress, coin),
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							// Scrolls only for the load started from the coin list; a user tap
							// leaves the row where it is.
							if (isFirst) {
								hsv.scrollTo(index * 100, 0);
							}
							DialogLoading.showLoadingDialog(CoinRechargeAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							DialogLoading.closeLoadingDialog();
							Toast.makeText(CoinRechargeAct.this, "网络连接错误，请稍候重试", 0)
									.show();
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							Log.v("mHttp", mHttp.toString());
							Log.v("结果", t.toString());
							if (t != null) {
								try {
									JsonCnyWithDraw jsonChongbi = new JsonCnyWithDraw(
											t);
									if (jsonChongbi.status != null
											&& jsonChongbi.status.success == 1) {
										address = jsonChongbi.result;
										// An empty address hides the QR block and blanks the text.
										if (StringUtil.isNullOrEmpty(address)) {
											qrcode_li.setVisibility(View.GONE);
											address_text.setText("");
										} else {
											qrcode_li
													.setVisibility(View.VISIBLE);
											address_text.setText(address);
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// Draws the address as a QR code of size 400 into
													// the qrcode view.
													ImageUtil.createQRcodeImage(
															address,
															qrcode,
															400);
												}
											});

										}
									}
								} catch (JSONException e) {

									e.printStackTrace();
								}
								DialogLoading.closeLoadingDialog();
							}
							// Runs after every successful callback whatever the status, so a
							// limits load always follows the address load.
							LoadData(2);// 单币单次最小充币额度，单日充币额度，累计充币额度
						}
					});
		}
	}
}
