/*
 * Runs a screen for withdrawing funds to the user's linked bank account. Each resume loads the
 * account (flag 0), and that request's success handler then loads the limits for the coin (flag
 * 2), which fill the limit fields and the limit text. The send-code button requests a phone code
 * (flag 4) and keeps its id. Commit checks the amount and code locally, then opens the password
 * dialog. Confirming it verifies the code (flag 5), and the token it returns is posted with the
 * account, amount and password (flag 3). One HTTP client serves all requests, and the steps pass
 * data through fields rather than parameters.
 */
package com.belrotec.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.CheckImageCode;
import com.belrotec.bean.JsonImageCode;
import com.belrotec.bean.JsonUserUnusedLimit;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.dialog.PayPwdD;
import com.belrotec.utils.StringUtil;
import com.belrotec.utils.TextUtil;
import com.belrotec.utils.ToastUtil;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class FundWithdrawAct extends MyFinalActivity {
	@ViewInject(id = R.id.title)
	private TextView title;

	@ViewInject(id = R.id.balance)
	private TextView balanceEt;

	@ViewInject(id = R.id.frozen)
	private TextView frozenEt;

	@ViewInject(id = R.id.min_amount)
	private TextView min_amountEt;

	@ViewInject(id = R.id.coinrecharge_head)
	private ItemHeadView coinrecharge_head;

	@ViewInject(id = R.id.qrcode)
	private ImageView qrcode;

	@ViewInject(click = "CoinRechargeClick", id = R.id.copy)
	private TextView copy;

	@ViewInject(click = "CoinRechargeClick", id = R.id.history)
	private TextView history;

	@ViewInject(click = "CoinRechargeClick", id = R.id.to_kaihu)
	private TextView to_kaihu;

	@ViewInject(id = R.id.amount)
	private EditText amount;

	@ViewInject(id = R.id.pwd)
	private EditText pwd;
	@ViewInject(id = R.id.fee)
	private TextView fee;

	@ViewInject(id = R.id.phone_pcode)
	private EditText phone_pcode;

	@ViewInject(click = "CoinRechargeClick", id = R.id.phone_codep)
	private TextView phone_codep;

	@ViewInject(click = "CoinRechargeClick", id = R.id.commit)
	private RelativeLayout commit;

	@ViewInject(id = R.id.qrcode_li)
	private LinearLayout qrcode_li;

	@ViewInject(id = R.id.address_text)
	private TextView address_text;

	@ViewInject(id = R.id.hsv)
	private HorizontalScrollView hsv;

	@ViewInject(id = R.id.radio_group)
	private RadioGroup radioGroup;

	@ViewInject(id = R.id.alert_text)
	private TextView alert_text;

	@ViewInject(id = R.id.lay1)
	private ScrollView lay1 ;
	@ViewInject(id = R.id.lay2)
	private RelativeLayout lay2 ;


	@ViewInject(id = R.id.min_amount)
	private TextView min_amount;


	@ViewInject(id = R.id.ex_acct_no)
	private TextView ex_acct_no;

	@ViewInject(id = R.id.bank_name)
	private TextView bank_name;


	@ViewInject(id = R.id.bank_acct_name)
	private TextView bank_acct_name;
	/**
	 * Appended as-is to the limit URL in flag 2, so the extra's value decides which limits are
	 * fetched.
	 */
	private String coin ="";

	private PayPwdD payDialog;



	/**
	 * Limits kept as text produced by F.EightDivlide from the server values. They are parsed with
	 * Double.parseDouble on commit and with F.decimalMoney in checkNum, so they must stay numeric
	 * strings.
	 */
	public String minimal_limit="0";
	public String simgle_limit="0";
	public String accumulate_limit="0";
	public String surplus_limit="0";

	/**
	 * Id of the last requested phone code, set by a successful flag 4 and sent as "id" in flag 5;
	 * it stays 0 if no code was requested.
	 */
	private int newCodeId;
	/**
	 * Raw amount text captured on commit and later sent through F.DotMultiply in flag 3, so it
	 * must not change between the dialog opening and the post.
	 */
	private String count;
	private String num = "";
	private String balance = "0";
	private String frozen = "0";
	/**
	 * Trimmed text from the password dialog, set just before flag 5 runs and read by flag 3.
	 */
	private String password = "";
	/**
	 * Read only by the copy action, which copies it only when StringUtil.isNotNull accepts it.
	 */
	private String address = "";
	/**
	 * Account number taken from the flag 0 result's ex_acct_no; it stays null if that load failed
	 * or found no account, and flag 3 sends it as-is.
	 */
	private String ex_acct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fund_withdraw);
		init();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from OpenBankAccountPersonAct reloads the account and the
		// limits.
		LoadData(0);
	}

	/**
	 * Inflating with a null parent means the layout's root attributes are not given parent layout
	 * params, which is what the lint suppression covers.
	 */
	@SuppressLint("InflateParams") private RadioButton addRadioButton(String text) {
		RadioButton rb = (RadioButton) LayoutInflater.from(this)
				.inflate(R.layout.chongbi_radiobutton, null);
		rb.setText(text);
		return rb;
	}

	private void init() {
		// The dialog must exist before setDialog, which attaches listeners to it.
		payDialog = new PayPwdD(FundWithdrawAct.this, R.style.Trandialog);
		setDialog();
		// The coin, balance and frozen extras can be missing, and then they are null. A null coin
		// ends up in the limit URL, and a null balance makes commit reject every amount.
		coin = getIntent().getStringExtra("coin");
		balance = getIntent().getStringExtra("balance");
		frozen = getIntent().getStringExtra("frozen");

		balanceEt.setText( "可用余额: ¥ " + balance);
		frozenEt.setText(  "保证金: ¥ "+frozen);


		coinrecharge_head.setTitle("提现");

		coinrecharge_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right header button opens the help page in WebviewAppAct, passing the title and URL
		// as extras.
		coinrecharge_head.setRightDrawableLeft(R.drawable.help_btn);

		coinrecharge_head.setOnRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent() ;
				intent.setClass(FundWithdrawAct.this,WebviewAppAct.class) ;
				intent.putExtra("title","用户出金指南");
				intent.putExtra("url","http://mtopic.app.example/detail.html?id=用户出金指南(APP)");
				startActivity(intent);
			}
		});

	}
	/**
	 * Called once the limits arrive, so the text shows the values just stored rather than the
	 * initial "0".
	 */
	private void change() {
		fee.setText(String.format("3.单笔提现额度%s~%s，剩余提现额度：%s",
				minimal_limit, simgle_limit, surplus_limit));
	}

	/**
	 * Trims the Editable in place. When a dot sits after the first character, at most Dot digits
	 * are kept after it; otherwise the text is capped at 8 characters. Example: "12.3456" with Dot
	 * 2 gives i = 2 and 4 decimals, so everything from index 5 is deleted, leaving "12.34". A
	 * leading dot has index 0 and falls to the length cap, so ".123456789" becomes ".1234567".
	 */
	public void judgeNumber(Editable s, int Dot) {
		String strDig = s.toString();
		int i = strDig.indexOf(".");
		if (i > 0) {
			if (strDig.length() - i - 1 > Dot) {
				s.delete(i + Dot + 1, strDig.length());
			}
		} else {
			if (strDig.length() > 8) {
				s.delete(8, strDig.length());
			}
		}
	}

	int index = 0;
	private String googleCode2 = "";
	private String pcodeAuthtoken2 = "";
	private FinalHttp mHttp = new FinalHttp();

	/**
	 * Wires the password dialog. Cancel only dismisses; confirm dismisses, reads the password and,
	 * if it is not empty, starts the code check (flag 5), which in turn submits the withdrawal.
	 * The forget link opens ForgotPayPwdAct.
	 */
	private void setDialog(){
		payDialog.setNoOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payDialog.dismiss();
			}
		});
		payDialog.setYesOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payDialog.dismiss();

				password = payDialog.getPwdEdit().getText().toString().trim();
				if (password.length()<=0) {
					ToastUtil.showToast("请输入资金密码");
				}else {
					LoadData(5);
				}

			}
		});
		payDialog.setTitle("输入资金密码完成提现");
		payDialog.setContent("");
		payDialog.setForgetPwdClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent resetPwdIntent = new Intent(
						FundWithdrawAct.this,
						ForgotPayPwdAct.class);
				startActivity(resetPwdIntent);
			}
		});

	}

	private boolean isFirst = true;

	/**
	 * Accepts any text Double.parseDouble accepts, including forms such as "1e3", so the later
	 * parseDouble calls on the same text cannot throw.
	 */
	private boolean isNumeric(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Click handler named in the click attributes of the injected views above; it dispatches on
	 * the clicked view's id.
	 */
	public void CoinRechargeClick(View v) {
		switch (v.getId()) {
		case R.id.history:
			ToastUtil.showToast("功能建设中");
			break;
			case R.id.to_kaihu:
				startActivity(new Intent(FundWithdrawAct.this, OpenBankAccountPersonAct.class));
				break;
		case R.id.commit:
			// The checks run in this order and stop at the first failure. Every limit is still "0"
			// until the limit request returns, so any positive amount is rejected as over the
			// remaining limit until then. An amount that is not a number, such as ".", is treated
			// as missing, and a null balance extra rejects the amount as over the balance.
			count = amount.getText().toString();
			googleCode2 = phone_pcode.getText().toString();
			if (StringUtil.isNullOrEmpty(count) || !isNumeric(count)) {
				ToastUtil.showToast( "请输入提现金额");
			} else if (balance == null || Double.parseDouble(count) > Double.parseDouble(balance)) {
				ToastUtil.showToast("提现金额超出可用余额");
			} else if (Double.parseDouble(count) > Double.parseDouble(surplus_limit)) {
				ToastUtil.showToast("提现金额超出剩余提现额度");
			} else if (Double.parseDouble(count) < Double
					.parseDouble(minimal_limit)) {
				ToastUtil.showToast("提现金额低于单笔最小提现额度");
			} else if (Double.parseDouble(count) > Double.parseDouble(simgle_limit)) {
				ToastUtil.showToast("提现金额超出单笔最大提现额度");
			} else if (StringUtil.isNullOrEmpty(googleCode2)) {
				ToastUtil.showToast("请输入手机验证码");
			} else {
				// The password field is cleared so that a password typed for an earlier attempt is
				// not resent.
				payDialog.clearPwd();
				payDialog.show();
			}
			break;
		case R.id.copy:
			if (StringUtil.isNotNull(address)) {
				TextUtil.onClickCopy(address, FundWithdrawAct.this);
			}

			break;

		case R.id.forget_pwd:
			Intent resetPwdIntent = new Intent(this,
					ForgotPayPwdAct.class);
			startActivity(resetPwdIntent);
			break;
		// Requests a new phone code; its id is needed by flag 5, so the code must be sent before
		// confirming the dialog.
		case R.id.phone_codep:
			LoadData(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Validates num with F.decimalMoney comparisons in a fixed order: empty, not above zero, below
	 * the single minimum, above the single maximum, above the remaining limit. The first failure
	 * shows a toast and returns false. Example: num "5" with minimal_limit "10" fails the third
	 * check and shows the single-limit range.
	 */
	private Boolean checkNum() {
		if (num.length() <= 0) {
			Toast.makeText(this, "请输入充币数量", Toast.LENGTH_SHORT).show();
			return false;
		} else if (F.decimalMoney(num).compareTo(
				F.decimalMoney("0")) <= 0) {
			Toast.makeText(this, "请输入数量", Toast.LENGTH_SHORT).show();
			return false;
		} else if (F.decimalMoney(num).compareTo(
				F.decimalMoney(minimal_limit)) < 0) {
			Toast.makeText(this, "单笔充币额度" + minimal_limit + "~" + simgle_limit, Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (F.decimalMoney(num).compareTo(
				F.decimalMoney(simgle_limit)) > 0) {
			Toast.makeText(this, "单笔充币额度" + minimal_limit + "~" + simgle_limit, Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (F.decimalMoney(num).compareTo(
				F.decimalMoney(surplus_limit)) > 0) {
			Toast.makeText(this, "剩余充币额度：" + surplus_limit, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}


	/**
	 * Dispatches one request by flag: 0 account, 2 limits, 3 submit, 4 send code, 5 verify code.
	 * Any other value does nothing. Every branch adds the access-token header to the shared client
	 * before its request.
	 */
	private void LoadData(int flg) {
		if (flg == 0) {//获取银行卡
			mHttp.addHeader("x-access-token", F.TOKEN);
			mHttp.get(AppUrl.get, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(FundWithdrawAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(FundWithdrawAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object res) {
					super.onSuccess(res);
					Log.v("mHttp",mHttp.toString());
					Log.v("结果",res.toString());
					if (res != null) {
						if (res != null) {
							// A status success of 1 fills the account fields and shows lay1; the
							// message ERR_ACCT_NOT_FOUND shows lay2 instead. Any other message
							// only shows a toast, and a missing key throws into the catch below.
							JSONObject obj = JSONObject.parseObject(res.toString());
							try {
								if (obj.getJSONObject("status").getIntValue("success") == 1) {
									ex_acct = obj.getJSONObject("result").getString("ex_acct_no");
									ex_acct_no.setText(obj.getJSONObject("result").getString("real_bank_acct"));
									bank_acct_name.setText(obj.getJSONObject("result").getString("real_acct_name"));
									bank_name.setText(obj.getJSONObject("result").getString("real_bank_name"));
									lay1.setVisibility(View.VISIBLE);
									lay2.setVisibility(View.GONE);
								}else {
									if (obj.getJSONObject("status").getString("message").equals("ERR_ACCT_NOT_FOUND")) {
										lay2.setVisibility(View.VISIBLE);
										lay1.setVisibility(View.GONE);
									}else {
										ToastUtil.showToast("系统异常,请稍后重试");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The limit request follows whenever a response body arrived, even when no
						// account was found or parsing failed.
						DialogLoading.closeLoadingDialog();
						LoadData(2);
					}
				}

			});

		} else if (flg == 2) {//获取详情
			mHttp.addHeader("x-access-token", F.TOKEN);
			mHttp.get(AppUrl.WITHDRAWAL + coin, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(FundWithdrawAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(FundWithdrawAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object res) {
					super.onSuccess(res);
					Log.v("mHttp",mHttp.toString());
					Log.v("结果",res.toString());
					if (res != null) {
						try {
							// Limits are replaced only when the status succeeds and data is
							// present; otherwise the earlier values, initially "0", remain and
							// commit keeps checking against them.
							JsonUserUnusedLimit json = new JsonUserUnusedLimit(res);

							if (json.status != null && json.status.success == 1) {
								if (json.data != null) {
									minimal_limit = F
											.EightDivlide(json.data.minimal_limit);//单笔最小限制
									simgle_limit = F
											.EightDivlide(json.data.simgle_limit);//单笔最大限制
									accumulate_limit = F
											.EightDivlide(json.data.accumulate_limit);//总限制
									surplus_limit = F
											.EightDivlide(json.data.surplus_limit);//剩余总限制
									change();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						DialogLoading.closeLoadingDialog();
					}
				}

			});

		} else if (flg == 3) {//提交提现申请
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			// ex_acct, count, password and pcodeAuthtoken2 were set by earlier steps (account
			// load, commit, dialog, code check), so this branch relies on that order.
			params.put("ex_acct_no", ex_acct);
			params.put("amount", F.DotMultiply(count));
			params.put("password", password);
			params.put("authtoken", pcodeAuthtoken2);
			mHttp.post(AppUrl.payWithdrawal, params, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(FundWithdrawAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(FundWithdrawAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object res) {
					super.onSuccess(res);
					Log.v("mHttp",mHttp.toString());
					Log.v("结果",res.toString());
					if (res != null) {
						JSONObject obj = JSONObject.parseObject(res.toString());
						try {
							// Success closes the screen. Any other status is mapped by its message
							// string to a toast in the order listed, so the first matching branch
							// wins. An unlisted message gets the generic error toast.
							if (obj.getJSONObject("status").getIntValue("success") == 1) {
								ToastUtil.showToast("提交成功,请等待处理");
								finish();
							}else {
								if (obj.getJSONObject("status").getString("message").equals("E0106")) {
									ToastUtil.showToast("账户已冻结");
								}else if (obj.getJSONObject("status").getString("message").equals("E0004")) {
									ToastUtil.showToast("余额不足");
								}else if (obj.getJSONObject("status").getString("message").equals("E0018")) {
									ToastUtil.showToast("付款账户状态异常");
								}else if (obj.getJSONObject("status").getString("message").equals("E0019")) {
									ToastUtil.showToast("收款账户状态异常");
								}else if (obj.getJSONObject("status").getString("message").equals("ERR_LIMIT_EXCEED")) {
									ToastUtil.showToast("小于最小提现额或超过最大提现额");
								}else if (obj.getJSONObject("status").getString("message").equals("ERR_CTYPE")) {
									Toast.makeText(FundWithdrawAct.this,
											"通道错误", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("ERR_PID")) {
									Toast.makeText(FundWithdrawAct.this,
											"银行卡错误", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("ERR_AMOUNT_DECIMALS")) {
									Toast.makeText(FundWithdrawAct.this,
											"小数位错误", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("ERR_LIMIT_EXCEED")) {
									Toast.makeText(FundWithdrawAct.this,
											"额度不足", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("TPASS_NOT_SET")) {
									Toast.makeText(FundWithdrawAct.this,
											"未设置资金密码", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("ERR_TPASS_WRONG")) {
									Toast.makeText(FundWithdrawAct.this,
											"资金密码错误", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("ERR_FEE_NOT_ENOUGH")) {
									Toast.makeText(FundWithdrawAct.this,
											"手续费不足", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("001")) {
									Toast.makeText(FundWithdrawAct.this,
											"APIKEY不存在", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("002")) {
									Toast.makeText(FundWithdrawAct.this,
											"时间外", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("003")) {
									Toast.makeText(FundWithdrawAct.this,
											"签名验证错误", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("004")) {
									Toast.makeText(FundWithdrawAct.this,
											"请求重复", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("009")) {
									Toast.makeText(FundWithdrawAct.this,
											"其他错误", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("201")) {
									Toast.makeText(FundWithdrawAct.this,
											"积分不足", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("202")) {
									Toast.makeText(FundWithdrawAct.this,
											"交易失败", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("203")) {
									Toast.makeText(FundWithdrawAct.this,
											"提现请求已提交", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("204")) {
									Toast.makeText(FundWithdrawAct.this,
											"交易时间外", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("205")) {
									Toast.makeText(FundWithdrawAct.this,
											"账户异常", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("207")) {
									Toast.makeText(FundWithdrawAct.this,
											"订单号错误", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("208")) {
									Toast.makeText(FundWithdrawAct.this,
											"交易时间外", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("ERR_API2_ERROR")) {
									Toast.makeText(FundWithdrawAct.this,
											"系统错误", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("ERR_USER_NOT_EXIST")) {
									Toast.makeText(FundWithdrawAct.this,
											"用户不存在", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("ERR_ACCT_NOT_FOUND")) {
									Toast.makeText(FundWithdrawAct.this,
											"虚拟账号不存在", Toast.LENGTH_SHORT).show();
								}else if (obj.getJSONObject("status").getString("message").equals("BANK_INVALID")) {
									Toast.makeText(FundWithdrawAct.this,
											"银行卡不一致", Toast.LENGTH_SHORT).show();
								}else {
									ToastUtil.showToast("系统异常");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogLoading.closeLoadingDialog();
					}
				}
			});
		} else if (flg == 4) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			// The request type tells the code endpoint which action the code is for; it is sent as
			// a fixed value.
			params.put("request_type", "FIATW");

			String url = AppUrl.GetImageCode;
			mHttp.post(url, params, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Closes a loading dialog even though this request's onStart never shows one.
					DialogLoading.closeLoadingDialog();
					Toast.makeText(FundWithdrawAct.this, getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(Object res) {
					super.onSuccess(res);
					JsonImageCode json;
					try {
						json = new JsonImageCode(res);
						// On success the code id is kept for flag 5 and F.downTime is started on
						// the send-code button.
						if (json.status.success == 1) {
							newCodeId = json.data.id;
							F.downTime(phone_codep, FundWithdrawAct.this);
							Toast.makeText(FundWithdrawAct.this, getResources().getString(R.string.ACCOUNTcSUCCESS_SENT),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FundWithdrawAct.this, getResources().getString(R.string.ACCOUNTcERROR_ASK),
									Toast.LENGTH_SHORT).show();
						}
						DialogLoading.closeLoadingDialog();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		} else if (flg == 5) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			// Sends the code typed at commit time together with the id from flag 4; changing the
			// code field after opening the dialog has no effect.
			params.put("secret", googleCode2);
			params.put("id", "" + newCodeId);

			mHttp.post(AppUrl.CheckImageCode, params, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(FundWithdrawAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					DialogLoading.closeLoadingDialog();
					Toast.makeText(FundWithdrawAct.this, getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(Object res) {
					super.onSuccess(res);
					CheckImageCode json;
					try {
						json = new CheckImageCode(res);
						// Only a verified code yields the token, and only then is the withdrawal
						// posted, so a wrong code never reaches flag 3.
						if (json.status.success == 1) {
							pcodeAuthtoken2 = json.data.token;
							LoadData(3);
						} else {
							Toast.makeText(FundWithdrawAct.this, "手机验证码错误", Toast.LENGTH_SHORT).show();
						}
						DialogLoading.closeLoadingDialog();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		}

	}

}
