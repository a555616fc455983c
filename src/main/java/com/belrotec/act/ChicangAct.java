/*
 * Runs a two-stage delivery request for an asset. The first stage checks the entered fund password
 * and then asks the server to send a phone verification code. The second stage checks that code
 * and submits the amount with the current price. The screen is filled from intent extras (asset,
 * name, balance) and from the cached ticker list, which supplies the per-unit price shown in
 * shizhi. Each server step is started from the previous step's success callback (checkPwd, then
 * sendMessage, checkMessage and commit), and state passes along in the type, mcodeid and
 * mauthToken fields. A watcher on the amount field caps the typed value at the balance and trims
 * it to eight decimals.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.bean.CheckImageCode;
import com.belrotec.bean.GetUserInfo;
import com.belrotec.bean.JsonGetTickers;
import com.belrotec.bean.JsonImageCode;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.NumberUtil;
import com.belrotec.utils.StringUtil;
import com.belrotec.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class ChicangAct extends MyFinalActivity {

	private PopupWindow popupWindow;
	@ViewInject(id = R.id.count, click = "")
	private EditText countEt;
	@ViewInject(id = R.id.pwd, click = "")
	private EditText pwd;
	@ViewInject(id = R.id.msg, click = "")
	private EditText msg;
	@ViewInject(click = "ChicangClick", id = R.id.send_msg)
	private TextView send_msg;
	@ViewInject(click = "ChicangClick", id = R.id.cancel)
	private TextView cancel;
	private String balance;
	@ViewInject(id = R.id.name)
	private TextView name;
	@ViewInject(id = R.id.num)
	private TextView num;
	private String asset;
	@ViewInject(id = R.id.shizhi)
	private TextView shizhi;

	private Boolean isSetPaypwd = false;
	private Boolean 
	isGoolgeAuth = false;
	private boolean isPhone;
	private List<String> withList = new ArrayList<String>();
	/**
	 * Stage of the flow: 0 while the amount and fund password are entered, 1 after sendMessage
	 * succeeds and the screen waits for the SMS code. ChicangClick branches on it.
	 */
	private int type = 0;
	private String mobile = "";
	private String code = "";
	/**
	 * Token from a successful code check in checkMessage, sent to the final submission as
	 * authtoken_phone.
	 */
	private String mauthToken = "";
	/**
	 * Id returned by the code request in sendMessage; checkMessage sends it back with the typed
	 * code.
	 */
	private int mcodeid = 0;
	/**
	 * Per-unit price computed in init; commit reads the price back from shizhi's text, not from
	 * this field.
	 */
	private double price = 0;
	/**
	 * One client is shared by all requests on this screen, and each request method adds the token
	 * header to it before posting.
	 */
	private FinalHttp mHttp = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chicang);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		asset = getIntent().getStringExtra("asset");
		name.setText(getIntent().getStringExtra("name"));
		// Kept as a string because the amount watcher parses it again on every change to cap the
		// input.
		balance = F.EightDivlide(getIntent().getStringExtra("balance"));
		// Looks up the ticker whose market is the asset code followed by CNY and stops at the
		// first match. If none matches, price stays 0 and shizhi keeps its layout text.
		for(JsonGetTickers.TickersData data : F.hangqingList){
			if(data.market.equals(asset + "CNY")){
				// The raw last price is divided by 10^8 and then passed through
				// NumberUtil.beautifulDouble with LocalConfig.AssetDecimal and parsed back. For
				// example, a last of 250000000 gives 2.5 before formatting.
				price = data.last/100000000.00;
				price = Double.parseDouble(NumberUtil.beautifulDouble(price, LocalConfig.AssetDecimal));
				shizhi.setText(String.valueOf(price));
				break;
			}
		}
		countEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An amount above the balance is replaced by the balance, with the cursor at the
				// end. That setText re-enters this watcher, but the new value equals the balance,
				// so it stops there. Empty or non-numeric text throws and is ignored.
				try {
					double tenp = Double.parseDouble(s.toString());
					if (tenp > Double.parseDouble(balance)) {
						countEt.setText(balance.toString());
						countEt.setSelection(balance.toString().length());
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trims the amount to at most eight fractional digits after every edit.
				judgeNumber(s, 8);
			}
		});
	}

	/**
	 * Trims an edited number in place. With no dot, or with the dot first, text longer than 8
	 * characters is cut to digit characters; otherwise the part after the dot is cut to digit
	 * places. With digit 8, "1234567890" becomes "12345678", "1.123456789" becomes "1.12345678"
	 * and ".123456789" becomes ".1234567".
	 */
	public void judgeNumber(Editable s, int digit) {
		String temp = s.toString();

		int posDot = temp.indexOf(".");

		if (posDot <= 0) {

			if (temp.length() <= 8) {
				return;
			} else {

				s.delete(digit, temp.length());
				return;
			}
		}
		if (temp.length() - posDot - 1 > digit) {
			s.delete(posDot + digit + 1, temp.length());

		}

	}

	/**
	 * The same send_msg button first validates the password and amount, and after sendMessage has
	 * switched type to 1 it validates the SMS code instead.
	 */
	public void ChicangClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {

		case R.id.send_msg:
			if (type == 0) {
				if (StringUtil.isNullOrEmpty(pwd.getText().toString())) {
					ToastUtil.showToast("请输入资金密码");
				} else if (StringUtil.isNullOrEmpty(countEt.getText().toString())) {
					ToastUtil.showToast("请输入提货数量");
				} else if ("0".equals(countEt.getText().toString())) {
					ToastUtil.showToast("提货数量不可为0");
				} else {
					checkPwd();
				}
			} else {
				if (StringUtil.isNullOrEmpty(msg.getText().toString())) {
					ToastUtil.showToast("请输入手机验证码");
				} else {
					checkMessage();
				}
			}
			break;
		case R.id.cancel:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Stage one posts the fund password. On status success 1 it goes on to sendMessage; otherwise
	 * it shows a wrong-password toast. The loading dialog is closed after the response is handled,
	 * even when parsing throws.
	 */
	private void checkPwd() {
		mHttp.addHeader("x-access-token", F.TOKEN);
		AjaxParams params = new AjaxParams();
		params.put("transaction_password", pwd.getText().toString());
		mHttp.post(AppUrl.checkTransactionPermission, params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogLoading.showLoadingDialog(ChicangAct.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogLoading.closeLoadingDialog();
				Toast.makeText(ChicangAct.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.v("结果", t.toString());
				if (t != null) {
					try {
						GetUserInfo bean = new GetUserInfo(t);
						if (bean.status.success == 1) {
							sendMessage();
						} else {
							ToastUtil.showToast("资金密码错误");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				DialogLoading.closeLoadingDialog();
			}
		});
	}

	/**
	 * Requests a verification code for request type WIDPH. On success it records the code id,
	 * advances type to 1 and switches the screen to the code stage. The amount field is hidden but
	 * keeps its text, which commit later sends, and num shows the same amount.
	 */
	private void sendMessage() {
		mHttp.addHeader("x-access-token", F.TOKEN);
		AjaxParams params = new AjaxParams();
		params.put("language", F.language);
		params.put("request_type", "WIDPH");
		mHttp.post(AppUrl.GetImageCode, params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogLoading.showLoadingDialog(ChicangAct.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogLoading.closeLoadingDialog();
				Toast.makeText(ChicangAct.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.v("结果", t.toString());
				try {
					JsonImageCode bean = new JsonImageCode(t);
					if (bean.status.success == 1) {
						mcodeid = bean.data.id;
						type ++;
						countEt.setVisibility(View.GONE);
						num.setText(countEt.getText().toString());
						pwd.setVisibility(View.GONE);
						msg.setVisibility(View.VISIBLE);
						send_msg.setText("确认提货");
						Toast.makeText(ChicangAct.this, getResources().getString(R.string.ACCOUNTcSUCCESS_SENT), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ChicangAct.this, getResources().getString(R.string.ACCOUNTcERROR_ASK), Toast.LENGTH_SHORT).show();
					}
					DialogLoading.closeLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts the typed code with mcodeid. Only when the server reports success and also returns
	 * data does it store the token and call commit.
	 */
	private void checkMessage() {
		mHttp.addHeader("x-access-token", F.TOKEN);
		AjaxParams params = new AjaxParams();
		params.put("secret", msg.getText().toString());
		params.put("id", mcodeid + "");
		mHttp.post(AppUrl.CheckImageCode, params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogLoading.showLoadingDialog(ChicangAct.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogLoading.closeLoadingDialog();
				Toast.makeText(ChicangAct.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					CheckImageCode bean = new CheckImageCode(t);
					if (bean.status.success == 1) {
						if (bean.data != null) {
							mauthToken = bean.data.token;
							commit();
						}
					} else {
						Toast.makeText(ChicangAct.this, getResources().getString(R.string.CodeErro), Toast.LENGTH_SHORT).show();
					}
					DialogLoading.closeLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Final request: sends the amount still held by the hidden amount field, the price text from
	 * shizhi, the asset symbol and the phone auth token, then closes the screen on success.
	 */
	private void commit() {
		mHttp.addHeader("x-access-token", F.TOKEN);
		AjaxParams params = new AjaxParams();
		params.put("amount", countEt.getText().toString());
		params.put("price", shizhi.getText().toString());
		params.put("symbol", asset);
		params.put("authtoken_phone", mauthToken);
		params.put("type", "true");
		mHttp.post(AppUrl.gotoStore, params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogLoading.showLoadingDialog(ChicangAct.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogLoading.closeLoadingDialog();
				Toast.makeText(ChicangAct.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.v("结果", t.toString());
				try {
					CheckImageCode bean = new CheckImageCode(t);
					if (bean.status.success == 1) {
						ToastUtil.showToast("转提货成功");
						finish();
					} else {
						Toast.makeText(ChicangAct.this, "转提货失败", Toast.LENGTH_SHORT).show();
					}
					DialogLoading.closeLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * On status success it clears the token and stored user name and password, calls F.setMobile
	 * and F.setLoginData, starts MainAct and then calls MainAct.toHome().
	 */
	private void LoginOut() {
		mHttp.addHeader("x-access-token", F.TOKEN);
		mHttp.post(AppUrl.Loginout, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogLoading.showLoadingDialog(ChicangAct.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogLoading.closeLoadingDialog();
				Toast.makeText(ChicangAct.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.v("结果", t.toString());
				if (t != null) {
					try {
						GetUserInfo bean = new GetUserInfo(t);
						if (bean.status.success == 1) {
							F.TOKEN = "";
							F.USER_Name = "";
							F.USER_PWD = "";
							F.setMobile(ChicangAct.this);
							F.setLoginData(ChicangAct.this);
							Intent i = new Intent();
							i.setClass(ChicangAct.this, MainAct.class);
							startActivity(i);
							MainAct.toHome();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				DialogLoading.closeLoadingDialog();
			}
		});
	}

	private void cancelGoogle(String code) {

	}

	public void showAlertCancel() {

	}

	public void getRealname() {

	}
}
