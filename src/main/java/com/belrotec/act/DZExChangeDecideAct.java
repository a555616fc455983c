/*
 * An Android screen that confirms one exchange between two assets of a trading pair, previews
 * balances before and after it, and submits it with a fund password. onCreate starts a chain of
 * three GET requests: symbols fill coinTypelist, balances are merged into it, then the pair list
 * is matched against it and written into the before/after views. All three requests and the submit
 * share one FinalHttp client and the fields side, pair, amount and pwd. The submit request runs
 * only from the confirm button, after a non-empty password is typed.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonBalance;
import com.belrotec.bean.JsonCoinType;
import com.belrotec.bean.JsonDaZongList;
import com.belrotec.dialog.DialogLoading;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Opened with extras "side", "pair" and "amount"; on a successful submit it calls setResult(1)
 * before finishing, so the caller can tell success from a plain close.
 */
public class DZExChangeDecideAct extends MyFinalActivity {
	/**
	 * The four *_befor and four *_after TextViews form two columns: a label and a balance for the
	 * "cash" side and for the "dazong" side, before and after the exchange.
	 */
	@ViewInject(id = R.id.dzchdecide_cash_befor)
	private TextView dzchdecide_cash_befor;
	@ViewInject(id = R.id.dzchdecide_dazong_befor)
	private TextView dzchdecide_dazong_befor;
	@ViewInject(id = R.id.dzchdecide_cash_balance_befor)
	private TextView dzchdecide_cash_balance_befor;
	@ViewInject(id = R.id.dzchdecide_dazong_balance_befor)
	private TextView dzchdecide_dazong_balance_befor;
	@ViewInject(id = R.id.dzchdecide_cash_after)
	private TextView dzchdecide_cash_after;
	@ViewInject(id = R.id.dzchdecide_dazong_after)
	private TextView dzchdecide_dazong_after;
	@ViewInject(id = R.id.dzchdecide_cash_balance_after)
	private TextView dzchdecide_cash_balance_after;
	@ViewInject(id = R.id.dzchdecide_dazong_balance_after)
	private TextView dzchdecide_dazong_balance_after;
	@ViewInject(id = R.id.dzchdecide_paypwd)
	private EditText dzchdecide_paypwd;
	/**
	 * Both the confirm button and the close icon route to DZExChangeDecideClick through the click
	 * attribute, which switches on the view id.
	 */
	@ViewInject(click = "DZExChangeDecideClick", id = R.id.dzchdecide_btn)
	private Button dzchdecide_btn;
	@ViewInject(click = "DZExChangeDecideClick", id = R.id.dzchdecide_close)
	private ImageView dzchdecide_close;
	/**
	 * Shared between the chained requests: loadData(2) replaces its entries, loadData(1) writes
	 * balance, frozen and lock into them, and loadData(0) reads them to enrich each pair.
	 */
	public List<JsonCoinType.CoinTypeData> coinTypelist = new ArrayList<JsonCoinType.CoinTypeData>();
	/**
	 * side is expected to be "B" or "S"; loadData(0) fills the views only for those two values.
	 */
	private String side = "";
	private String pair = "";
	/**
	 * Decimal amount as the user entered it; shown in the preview as is and sent through
	 * F.DotMultiply on submit.
	 */
	private String amount="";
	private String pwd = "";
	/**
	 * One client for every request, so the token header is added to the same instance before each
	 * call.
	 */
	private FinalHttp mHttp = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dzchdecide);
		// init must run before the request chain, because loadData(0) compares against pair and
		// side once the responses arrive.
		init();
		// Starts with symbols (type 2); each step's success handler triggers the next step, 2 then
		// 1 then 0.
		loadData(2);
	}

	/**
	 * getStringExtra returns null for a missing extra, so each field becomes null if the caller
	 * left that extra out.
	 */
	private void init() {
		side = getIntent().getStringExtra("side");
		pair = getIntent().getStringExtra("pair");
		amount = getIntent().getStringExtra("amount");
	}

	/**
	 * Handler named in the ViewInject click attributes; closing slides the screen out with the
	 * same animation pair used by the back key and a successful submit.
	 */
	public void DZExChangeDecideClick(View v) {
		switch (v.getId()) {
		case R.id.dzchdecide_close:
			this.finish();
			overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
			break;
		case R.id.dzchdecide_btn:
			pwd = dzchdecide_paypwd.getText().toString();
			// Only checks that the password is non-empty; the server gives all other verdicts on
			// the value.
			if (pwd.length() > 0) {
				loadData(3);
			} else {
				Toast.makeText(this, "请输入资金密码", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DZExChangeDecideAct.this.finish();
			overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
		}
		return false;
	}

	/**
	 * 0: commodity pairs, 1: balances, 2: coin symbols, 3: submit the exchange.
	 */
	private void loadData(int type) {
		// Last step of the chain: fetches pairs, copies the matching coin balances onto each pair,
		// then fills the views for the pair equal to the pair field.
		if (type == 0) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			String url = AppUrl.CommodityPairs;
			mHttp.get(url, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(DZExChangeDecideAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					// The loading dialog shown by the type 2 request is closed here, after the
					// views are filled or parsing failed.
					if (t != null) {
						try {
							JsonDaZongList jsondazonglist = new JsonDaZongList(
									t);
							if (jsondazonglist.status != null) {
								if (jsondazonglist.status.success == 1) {
									// For each pair, every coin is checked against both the ask
									// and the bid asset, so one coin can fill both sides of a
									// pair; assets with no matching symbol keep their parsed
									// defaults.
									for (int i = 0; i < jsondazonglist.data.datalist
											.size(); i++) {
										for (int j = 0; j < coinTypelist.size(); j++) {
											if (jsondazonglist.data.datalist
													.get(i).ask_asset
													.equals(coinTypelist.get(j).symbol)) {
												jsondazonglist.data.datalist
														.get(i).ask_balance = coinTypelist
														.get(j).balance;
												jsondazonglist.data.datalist
														.get(i).ask_fozen = coinTypelist
														.get(j).frozen;
												jsondazonglist.data.datalist
														.get(i).ask_lock = coinTypelist
														.get(j).lock;
												jsondazonglist.data.datalist
														.get(i).ask_decimals = coinTypelist
														.get(j).decimals;
											}
											if (jsondazonglist.data.datalist
													.get(i).bid_asset
													.equals(coinTypelist.get(j).symbol)) {
												jsondazonglist.data.datalist
														.get(i).bid_balance = coinTypelist
														.get(j).balance;
												jsondazonglist.data.datalist
														.get(i).bid_fozen = coinTypelist
														.get(j).frozen;
												jsondazonglist.data.datalist
														.get(i).bid_lock = coinTypelist
														.get(j).lock;
												jsondazonglist.data.datalist
														.get(i).bid_decimals = coinTypelist
														.get(j).decimals;
											}
										}
									}
								
								// Every pair is scanned with no break, so if pairs repeat, the
								// last match wins; an unmatched pair or a side other than "B"/"S"
								// leaves the views unchanged.
								for (int i = 0; i < jsondazonglist.data.datalist
										.size(); i++) {
									// For "B" the cash column shows the ask asset and the dazong
									// column the bid asset, with the lock icon on the dazong
									// labels.
									if (pair.equals(jsondazonglist.data.datalist
											.get(i).pair) && side.equals("B")) {
										dzchdecide_cash_befor
												.setText(jsondazonglist.data.datalist
														.get(i).ask_asset);
										dzchdecide_dazong_befor
												.setText(jsondazonglist.data.datalist
														.get(i).bid_asset);
										dzchdecide_dazong_befor
												.setCompoundDrawablesWithIntrinsicBounds(
														R.drawable.dazong_lock,
														0, 0, 0);
										dzchdecide_cash_befor
												.setCompoundDrawablesWithIntrinsicBounds(
														0, 0, 0, 0);
										// The cash balance here is only the ask asset's lock
										// amount, while the dazong balance sums balance, frozen
										// and lock of the bid asset.
										dzchdecide_cash_balance_befor
												.setText(F
														.EightDivlide(jsondazonglist.data.datalist
																.get(i).ask_lock
																+ ""));
										// Example: with balance 1.5, frozen 0.2 and lock 0.3 after
										// F.EightDivlide, the before value is 2.0; with amount "2"
										// the after value below becomes 4.0.
										dzchdecide_dazong_balance_befor
												.setText(F.decimalMoney(F
														.EightDivlide(jsondazonglist.data.datalist
																.get(i).bid_balance
																+ ""))
														.add(F.decimalMoney(F
																.EightDivlide(jsondazonglist.data.datalist
																		.get(i).bid_fozen
																		+ "")))
														.add(F.decimalMoney(F
																.EightDivlide(jsondazonglist.data.datalist
																		.get(i).bid_lock
																		+ "")))
														+ "");
										dzchdecide_cash_after
												.setText(jsondazonglist.data.datalist
														.get(i).ask_asset);
										dzchdecide_dazong_after
												.setText(jsondazonglist.data.datalist
														.get(i).bid_asset);
										dzchdecide_cash_after
												.setCompoundDrawablesWithIntrinsicBounds(
														0, 0, 0, 0);
										dzchdecide_dazong_after
												.setCompoundDrawablesWithIntrinsicBounds(
														R.drawable.dazong_lock,
														0, 0, 0);
										// For "B" the amount moves out of the cash column: ask
										// lock 10 with amount 2 shows 8 after.
										dzchdecide_cash_balance_after
												.setText(F.decimalMoney(F
														.EightDivlide(jsondazonglist.data.datalist
																.get(i).ask_lock+""))
														.subtract(F.decimalMoney(amount))
														+ "");

										// The same bid total as before, plus the amount, so the
										// dazong column grows by exactly the amount entered.
										dzchdecide_dazong_balance_after
												.setText(F.decimalMoney(F
														.EightDivlide(jsondazonglist.data.datalist
																.get(i).bid_balance
																+ ""))
														.add(F.decimalMoney(F
																.EightDivlide(jsondazonglist.data.datalist
																		.get(i).bid_fozen
																		+ "")))
														.add(F.decimalMoney(F
																.EightDivlide(jsondazonglist.data.datalist
																		.get(i).bid_lock
																		+ "")))
														.add(F.decimalMoney(amount))
														+ "");
									} else if (pair
											.equals(jsondazonglist.data.datalist
													.get(i).pair)
											&& side.equals("S")) {
										// For "S" the roles swap: cash shows the bid asset with
										// the lock icon, and dazong shows the ask asset without
										// one.
										dzchdecide_cash_befor
												.setText(jsondazonglist.data.datalist
														.get(i).bid_asset);
										dzchdecide_dazong_befor
												.setText(jsondazonglist.data.datalist
														.get(i).ask_asset);
										dzchdecide_cash_befor
												.setCompoundDrawablesWithIntrinsicBounds(
														R.drawable.dazong_lock,
														0, 0, 0);
										dzchdecide_dazong_befor
												.setCompoundDrawablesWithIntrinsicBounds(
														0, 0, 0, 0);
										// Cash before is the bid asset's balance, frozen and lock
										// summed; the dazong side uses only the ask lock.
										dzchdecide_cash_balance_befor
												.setText(F.decimalMoney(F
														.EightDivlide(jsondazonglist.data.datalist
																.get(i).bid_balance
																+ ""))
														.add(F.decimalMoney(F
																.EightDivlide(jsondazonglist.data.datalist
																		.get(i).bid_fozen
																		+ "")))
														.add(F.decimalMoney(F
																.EightDivlide(jsondazonglist.data.datalist
																		.get(i).bid_lock
																		+ "")))
														+ "");
										dzchdecide_dazong_balance_befor
												.setText(F
														.EightDivlide(jsondazonglist.data.datalist
																.get(i).ask_lock
																+ ""));
										dzchdecide_cash_after
												.setText(jsondazonglist.data.datalist
														.get(i).bid_asset);
										dzchdecide_dazong_after
												.setText(jsondazonglist.data.datalist
														.get(i).ask_asset);
										dzchdecide_cash_after
												.setCompoundDrawablesWithIntrinsicBounds(
														R.drawable.dazong_lock,
														0, 0, 0);
										dzchdecide_dazong_after
												.setCompoundDrawablesWithIntrinsicBounds(
														0, 0, 0, 0);
										// Cash after is the bid total minus the amount; with a
										// total of 5 and amount 2 it shows 3.
										dzchdecide_cash_balance_after
												.setText(F.decimalMoney(F
														.EightDivlide(jsondazonglist.data.datalist
																.get(i).bid_balance
																+ ""))
														.add(F.decimalMoney(F
																.EightDivlide(jsondazonglist.data.datalist
																		.get(i).bid_fozen
																		+ "")))
														.add(F.decimalMoney(F
																.EightDivlide(jsondazonglist.data.datalist
																		.get(i).bid_lock
																		+ "")))
														.subtract(F.decimalMoney(amount))
														+ "");

										// Dazong after is the ask lock plus the amount, the
										// reverse of the "B" case.
										dzchdecide_dazong_balance_after
												.setText(F.decimalMoney(F
														.EightDivlide(jsondazonglist.data.datalist
																.get(i).ask_lock
																+ ""))
														.add(F.decimalMoney(amount))
														+ "");
									}

								}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogLoading.closeLoadingDialog();
					}
				}
			});
		} else if (type == 1) {
			// Second step: balances requested with no_cache=1, then merged into coinTypelist by
			// symbol before the pairs are fetched.
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams ajaxparams = new AjaxParams();
			String url = AppUrl.getBalances;
			ajaxparams.put("no_cache", "1");
			mHttp.get(url, ajaxparams, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(DZExChangeDecideAct.this, "网络连接错误，请稍候重试",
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
							JsonBalance jsonbalance = new JsonBalance(t);
							if (jsonbalance.status != null) {
								if (jsonbalance.status.success == 1) {
									// Matches each coin to a balance entry by symbol; coins
									// missing from the response keep whatever balance fields they
									// already had.
									for (int i = 0; i < coinTypelist.size(); i++) {
										for (int j = 0; j < jsonbalance.resultlist
												.size(); j++) {
											if (coinTypelist.get(i).symbol
													.equals(jsonbalance.resultlist
															.get(j).asset)) {
												coinTypelist.get(i).balance = jsonbalance.resultlist
														.get(j).balance;
												coinTypelist.get(i).frozen = jsonbalance.resultlist
														.get(j).frozen;
												coinTypelist.get(i).lock = jsonbalance.resultlist
														.get(j).lock;
											}
										}
									}
									}
							}
							// Runs whether or not status.success is 1, as long as parsing raised
							// no JSONException, so the pair step can still run on stale or empty
							// balances.
							loadData(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else if (type == 2) {
			// First step of the chain, and the only one of the three GETs that opens the loading
			// dialog.
			mHttp.addHeader("x-access-token", F.TOKEN);
			String url = AppUrl.symbols;
			mHttp.get(url, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(DZExChangeDecideAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(DZExChangeDecideAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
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
								JsonCoinType jsoncointype = new JsonCoinType(t);
								if (jsoncointype.status != null) {
									if (jsoncointype.status.success == 1) {
										// The list is cleared only on success, so a failed status
										// keeps the previous entries; the size check just skips an
										// empty addAll.
										coinTypelist.clear();
										if (jsoncointype.result.resultlist
												.size() > 0) {
											coinTypelist
													.addAll(jsoncointype.result.resultlist);
										}
									}
									// Called for any non-null status, including a failure, so the
									// balance step still runs after a failed symbol fetch.
									loadData(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				}
			});

		} else if (type == 3) {
			// Submits the exchange; side, pair and password go as they are, and amount is
			// converted by F.DotMultiply first.
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams ajaxparams = new AjaxParams();
			String url = AppUrl.CommoditySubmit;
			ajaxparams.put("language", F.language);
			ajaxparams.put("pair", pair+"");
			ajaxparams.put("side", side);
			ajaxparams.put("amount", F.DotMultiply(amount));
			ajaxparams.put("password", pwd);
			mHttp.post(url, ajaxparams, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(DZExChangeDecideAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(DZExChangeDecideAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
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
								JsonCoinType jsoncointype = new JsonCoinType(t);
								if (jsoncointype.status != null) {
									// Only status.success == 1 counts as done: a toast, result
									// code 1 for the caller, and the slide-out animation.
									if (jsoncointype.status.success == 1) {
										Toast.makeText(
												DZExChangeDecideAct.this, "兑换成功",
												Toast.LENGTH_SHORT).show();
										setResult(1);
										DZExChangeDecideAct.this.finish();
										overridePendingTransition(
												R.anim.bottom_silent,
												R.anim.bottom_out);
									} else {

										// Maps each error code in status.message to a localized
										// toast; a code not listed here shows nothing, and the
										// dialog is still closed below.
										if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_AMOUNT")) {
											Toast.makeText(
													DZExChangeDecideAct.this,
													"请输入转账金额",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_PAIR")) {
											Toast.makeText(
													DZExChangeDecideAct.this,
													"请选择兑换主键",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_SIDE")) {
											Toast.makeText(
													DZExChangeDecideAct.this,
													"请选择方向",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_PASSWORD")) {

											Toast.makeText(
													DZExChangeDecideAct.this,
													"请输入资金密码",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("TPASS_NOT_SET")) {

											Toast.makeText(
													DZExChangeDecideAct.this,
													"账户还未设置资金密码",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_TPASS_WRONG")) {

											Toast.makeText(
													DZExChangeDecideAct.this,
													"密码错误",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_AMOUNT_DECIMALS")) {

											Toast.makeText(
													DZExChangeDecideAct.this,
													"小数位错误",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_CHANNEL_CLOSE")) {

											Toast.makeText(
													DZExChangeDecideAct.this,
													"通道关闭",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_PARAM_ERROR")) {

											Toast.makeText(
													DZExChangeDecideAct.this,
													"参数错误",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_PAIR_OFFLINE")) {

											Toast.makeText(
													DZExChangeDecideAct.this,
													"市场已下线",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_USER_NOT_EXIST")) {

											Toast.makeText(
													DZExChangeDecideAct.this,
													"用户不存在",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_LESS_THAN_ASK")) {

											// ERR_LESS_THAN_ASK and ERR_LESS_THAN_BID share one
											// message about the amount being too small.
											Toast.makeText(
													DZExChangeDecideAct.this,
													"兑换数量过小",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_BID_NOT_ENOUGH")) {

											// ERR_BID_NOT_ENOUGH, ERR_ASK_NOT_ENOUGH and
											// ERROR_BALANCE_NOT_ENOUGH all show the same
											// insufficient-position toast.
											Toast.makeText(
													DZExChangeDecideAct.this,
													"仓位不足",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_ASK_NOT_ENOUGH")) {

											Toast.makeText(
													DZExChangeDecideAct.this,
													"仓位不足",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_LESS_THAN_BID")) {

											Toast.makeText(
													DZExChangeDecideAct.this,
													"兑换数量过小",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERR_GREATER_THAN_BID_PROPORTION")) {

											Toast.makeText(
													DZExChangeDecideAct.this,
													"大宗仓位占比过大,禁止兑换",
													Toast.LENGTH_SHORT).show();
										} else if (jsoncointype.status.success == 0
												&& jsoncointype.status.message
														.equals("ERROR_BALANCE_NOT_ENOUGH")) {

											Toast.makeText(
													DZExChangeDecideAct.this,
													"仓位不足",
													Toast.LENGTH_SHORT).show();
										}

									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Closed after both outcomes, including a thrown parse error, since the
						// catch above does not return.
						DialogLoading.closeLoadingDialog();
					}
				}
			});

		}

	}
}
