/*
 * Shows the deposit screen for one coin, named by the "coin" extra of the starting intent. Each
 * onResume calls LoadData(0), which fetches the receiving bank account and shows either the
 * account panel (lay1) or the not-opened panel (lay2). LoadData(4) fetches the deposit address and
 * draws its QR code, then always chains to LoadData(2). LoadData(2) loads the per-coin limits into
 * the string fields and refreshes the texts through change(). All requests go through one shared
 * FinalHttp with the user token as "x-access-token", and each shows the loading dialog while it
 * runs.
 */
package com.belrotec.act;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonCnyWithDraw;
import com.belrotec.bean.JsonUserUnusedLimit;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.dialog.RechargePayPwdD;
import com.belrotec.utils.ImageUtil;
import com.belrotec.utils.StringUtil;
import com.belrotec.utils.TextUtil;
import com.belrotec.utils.ToastUtil;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * 用户资金充币
 */
public class FundDepositeAct extends MyFinalActivity{

	@ViewInject(id = R.id.coinrecharge_head)
	private ItemHeadView coinrecharge_head;		// 标题栏
	@ViewInject(id = R.id.title)
	private TextView title;
	@ViewInject(id = R.id.hsv)
	private HorizontalScrollView hsv;
	@ViewInject(id = R.id.radio_group)
	private RadioGroup radioGroup;
	@ViewInject(id = R.id.address_text)
	private TextView address_text;
	@ViewInject(id = R.id.qrcode)
	private ImageView qrcode;							// 二维码
	@ViewInject(id = R.id.lay1)
	private ScrollView lay1;
	@ViewInject(id = R.id.lay2)
	private RelativeLayout lay2;
	@ViewInject(id = R.id.qrcode_li)
	private LinearLayout qrcode_li;
	@ViewInject(id = R.id.ex_acct_no)
	private TextView ex_acct_no;			// 收款账号
	@ViewInject(id = R.id.bank_acct_name)
	private TextView bank_acct_name;		// 收款人				
	@ViewInject(id = R.id.bank_name)
	private TextView bank_name;				// 收款银行	
	@ViewInject(id = R.id.alert_text)
	private TextView alert_text;
	@ViewInject(click = "CoinRechargeClick", id = R.id.copy)
	private TextView copy;
	@ViewInject(click = "CoinRechargeClick", id = R.id.copy_re)
	private RelativeLayout copy_re;
	@ViewInject(click = "CoinRechargeClick", id = R.id.history)
	private TextView history;	
	/**
	 * Read from the "coin" intent extra in init(); change() calls coin.replace, so the extra must
	 * be present before any limit data arrives.
	 */
	private String coin="";		// 币种
	/**
	 * The four limit fields hold decimal strings written by LoadData(2). Until then they stay "0",
	 * so checkNum refuses any positive amount: "5" passes the zero and minimum checks but exceeds
	 * simgle_limit "0" and shows the range message "0~0".
	 */
	public String minimal_limit="0";	// 单笔最小额度
	public String simgle_limit="0";		// 单笔最大额度
	public String accumulate_limit="0";		// 每日累计额度
	public String surplus_limit="0";		// 当前剩余额度
	private String num="";			// 手动输入的充币数量
	private String balance="0";		// 可用余额
	private String password="";	// 交易密码
	private String address="";		// 充币地址
	/**
	 * Created in init() before setDialog() wires its buttons, so the dialog exists before any
	 * click can reach it.
	 */
	private RechargePayPwdD payDialog;
	/**
	 * While true, the address request scrolls the coin strip to the selected position when it
	 * starts.
	 */
	private boolean isFirst = true;
	/**
	 * One client for every request; the token header is added again before each call, so the
	 * current F.TOKEN is used at request time.
	 */
	private FinalHttp mHttp = new FinalHttp();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fund_deposite);
		init();
		// The help icon on the right of the title bar opens the in-app web page with the deposit
		// guide.
		coinrecharge_head.setRightDrawableLeft(R.drawable.help_btn);
		coinrecharge_head.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramAnonymousView) {
				Intent i = new Intent();
				i.setClass(FundDepositeAct.this, WebviewAppAct.class);
				i.putExtra("title", "用户入金指南");
				i.putExtra("url", "http://mtopic.example/detail.html?id=用户入金指南(APP)");
				startActivity(i);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the account details are fetched again after
		// the user leaves and comes back.
		LoadData(0);// 获取充值银行账户
	}
	
	/**
	 * Inflates one styled radio button from the chongbi_radiobutton layout and labels it with the
	 * given text.
	 */
	private RadioButton addRadioButton(String paramString) {
		RadioButton localRadioButton = (RadioButton) LayoutInflater.from(
				this).inflate(R.layout.chongbi_radiobutton, null);
		localRadioButton.setText(paramString);
		return localRadioButton;
	}	
	
	/**
	 * Position of the selected coin; the address request scrolls the strip to index*100.
	 */
	int index = 0;
	
	/**
	 * 初始化界面
	 */
	private void init() {
		payDialog = new RechargePayPwdD(this, R.style.Trandialog);
		setDialog();
		// getStringExtra gives null when the extra is absent.
		coin = getIntent().getStringExtra("coin");
		coinrecharge_head.setTitle("充值");
		coinrecharge_head.setOnBackClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ex_acct_no.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View paramAnonymousView) {
				// Tapping the account number copies its current text to the system clipboard under
				// the label "back_no".
				TextView localTextView = (TextView) paramAnonymousView;
				((ClipboardManager) FundDepositeAct.this.getSystemService("clipboard"))
									.setPrimaryClip(ClipData.newPlainText("back_no",localTextView.getText()));
				Toast.makeText(FundDepositeAct.this, "已复制卡号到剪切板", 0).show();
			}
		});
	}
	
	private void change(){
		title.setText(coin+"充币地址");
		// "THSC" is shown to the user as "THC": for coin "THSC" the warning names THC assets,
		// while the title keeps the raw coin name.
		alert_text.setText(String.format("请勿向以下地址充值非%s资产，否则资产将不可找回",coin.replace("THSC", "THC")));
		// Shows minimal_limit, so it reflects the last limits loaded by LoadData(2).
		min_amount.setText(String.format("最小充值金额为：%s%s，小于最小金额的充值将不会上账且无法退回",minimal_limit,coin.replace("THSC", "THC")));
	}
	
	
	
	@ViewInject(id = R.id.min_amount)
	private TextView min_amount;	

	/**
	 * 限制输入数字的小数位数
	 * @param str
	 * @param num
	 */
	public void judgeNumber(Editable str,int num){
		// With no dot, or a dot in first place, text up to 8 characters is kept and longer text is
		// cut to its first num characters: "123456789" with num 4 becomes "1234". With a dot,
		// digits past num are removed: "1.234567" with num 4 has posDot 1, 6 decimals, and
		// delete(6, 8) leaves "1.2345".
		String temp = str.toString();
		int posDot = temp.indexOf(".");
		if (posDot <= 0) {
			if (temp.length() <= 8) {
				return;
			}else{
				str.delete(num, temp.length());
			}
			return;
		}
		if (temp.length() - posDot - 1 > num) {
			str.delete(posDot+num+1, temp.length());
		}
	}	
	
	/**
	 * 设置交易密码对话框确定点击事件
	 */
	private void setDialog(){
		payDialog.setNoOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View paramAnonymousView) {
				// Cancelling clears the typed password, so it is not shown again when the dialog
				// reopens.
				payDialog.getPwdEdit().setText("");
				payDialog.dismiss();
			}
		});
		payDialog.setYesOnclick(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				// The trimmed input is kept in the password field; a blank entry only shows a
				// toast and leaves the dialog open.
				password = payDialog.getPwdEdit().getText().toString().trim();
				if (password.length()<=0) {
					Toast.makeText(FundDepositeAct.this, "请输入密码",Toast.LENGTH_SHORT).show();
				}else{
					LoadData(3);	
				}
			}
		});
	}

	public void CoinRechargeClick(View view){
		switch (view.getId()) {
		case R.id.copy_re:{
			// Copies only when an account number has been filled in by LoadData(0).
			if (StringUtil.isNotNull(ex_acct_no.getText().toString())) {
				TextUtil.onClickCopy(ex_acct_no.getText().toString(), this);
			}
			break;
		}
		case R.id.history:{
			// Opens the deposit and withdrawal log with type 1.
			startActivity(new Intent(this, ChongTiLogAct.class).putExtra("type", 1));
			break;
		}
		}
	}
	
	/**
	 * 验证数量是否正确
	 * @return
	 */
	private Boolean checkNum(){
		// Checks run in order and stop at the first failure, so only one toast is shown: empty,
		// not positive, below minimal_limit, above simgle_limit, then above surplus_limit. Amounts
		// are compared through F.decimalMoney rather than as strings.
		if (num.length()<=0) {
			Toast.makeText(this, "请输入充币数量", 0).show();
			return false;
		}
		if (F.decimalMoney(num).compareTo(F.decimalMoney("0"))<=0) {
			Toast.makeText(this, "请输入数量", 0).show();
			return false;
		}
		if (F.decimalMoney(num).compareTo(F.decimalMoney(minimal_limit))<0) {
			Toast.makeText(this, "单笔充币额度"+minimal_limit+"~"+simgle_limit, 0).show();
			return false;
		}	
		if (F.decimalMoney(num).compareTo(F.decimalMoney(simgle_limit))>0) {
			Toast.makeText(this, "单笔充币额度"+minimal_limit+"~"+simgle_limit, 0).show();
			return false;
		}	
		if (F.decimalMoney(num).compareTo(F.decimalMoney(surplus_limit))>0) {
			Toast.makeText(this, "剩余充币额度："+surplus_limit, 0).show();
			return false;
		}		
		return true;
	}	
	
	
	/**
	  * 加载后台数据
	  *@param paramInt // 0获取充值银行账户、2用户可用额度、4充币地址
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	private void LoadData(final int paramInt) {
		// The int selects the request: 0 for the bank account, 2 for the coin limits, 4 for the
		// deposit address; other values send no request.
		if (paramInt==0) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			mHttp.get(AppUrl.getAccount,new AjaxCallBack<Object>() {
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(FundDepositeAct.this);
				}
				public void onFailure(Throwable t, int strMsg,String msg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(FundDepositeAct.this, "网络连接错误，请稍候重试", 0).show();
					super.onFailure(t, strMsg, msg);
				}
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					JSONObject jsonObject = JSONObject.parseObject(t.toString());
					try {
						// Success is read from status.success equal to 1; any parse error, such as
						// a missing status object, is caught below and leaves the screen
						// unchanged.
						if ((jsonObject.getJSONObject("status").getIntValue("success")) == 1) {
							ex_acct_no.setText(jsonObject.getJSONObject("result").getString("ex_acct_no"));
							bank_acct_name.setText(jsonObject.getJSONObject("result").getString("ex_bank_acct_name"));
							bank_name.setText(jsonObject.getJSONObject("result").getString("bank_name"));
							lay1.setVisibility(View.VISIBLE);
							lay2.setVisibility(View.GONE);
						} else {
							// ERR_ACCT_NOT_FOUND means the user has no deposit bank card yet, so
							// the second panel is shown instead of the account details.
							if ((jsonObject.getJSONObject("status").getString("message")).equals("ERR_ACCT_NOT_FOUND"))	{	// 用户尚未开通充值银行卡
								lay2.setVisibility(View.VISIBLE);
								lay1.setVisibility(View.GONE);
							} else {
								ToastUtil.showToast("系统异常,请稍后重试");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Closed after the try block, so the loading dialog goes away even when
					// parsing throws.
					DialogLoading.closeLoadingDialog();
				}
			});
		}else if (paramInt==2) {	// 获取用户的充币额度
			mHttp.addHeader("x-access-token", F.TOKEN);
			// The coin is appended directly to the limits URL.
			mHttp.get(AppUrl.userUnusedLimit+coin,new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(FundDepositeAct.this);
				}
				@Override
				public void onFailure(Throwable t, int strMsg, String msg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(FundDepositeAct.this, "网络连接错误，请稍候重试", 0).show();
					super.onFailure(t, strMsg, msg);
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					if(t!=null) {
						try {
							JsonUserUnusedLimit testAlibabaJson= new JsonUserUnusedLimit(t);
							if (testAlibabaJson.status!=null) {
								if (testAlibabaJson.status.success==1) {
									if (testAlibabaJson.data!=null) {
										// Each raw limit is passed through F.EightDivlide before
										// being stored as a string.
										minimal_limit = F.EightDivlide(testAlibabaJson.data.minimal_limit);
										simgle_limit = F.EightDivlide(testAlibabaJson.data.simgle_limit);
										accumulate_limit = F.EightDivlide(testAlibabaJson.data.accumulate_limit);
										surplus_limit = F.EightDivlide(testAlibabaJson.data.surplus_limit);
										// Texts are refreshed only when status, success and data
										// are all present; otherwise the old limits stay in place.
										change();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					DialogLoading.closeLoadingDialog();
				}
			});
		}else if (paramInt==4) {	// 获取充币地址
			mHttp.addHeader("x-access-token", F.TOKEN);
			// The address URL is a format string with the coin inserted by String.format.
			mHttp.get(String.format(AppUrl.getChongbiAddress, coin),new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					if (isFirst) {
						// The horizontal offset is index*100 pixels; index 2 scrolls to 200.
						hsv.scrollTo(index*100, 0);
					}
					DialogLoading.showLoadingDialog(FundDepositeAct.this);
				}
				@Override
				public void onFailure(Throwable t, int strMsg, String msg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(FundDepositeAct.this, "网络连接错误，请稍候重试", 0).show();
					super.onFailure(t, strMsg, msg);
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					if(t!=null) {
						try {
							JsonCnyWithDraw testAlibabaJson= new JsonCnyWithDraw(t);
							if (testAlibabaJson.status!=null) {
								if (testAlibabaJson.status.success==1) {
									address = testAlibabaJson.result;
									// An empty address hides the QR code block and clears the text
									// instead of drawing a code for nothing.
									if (StringUtil.isNullOrEmpty(address)) {
										qrcode_li.setVisibility(View.GONE);
										address_text.setText("");
									}else {
										qrcode_li.setVisibility(View.VISIBLE);
										address_text.setText(address);
										FundDepositeAct.this.runOnUiThread(new Runnable(){
											@Override
											public void run() {
												// The address is drawn as a 400-pixel QR code into
												// the qrcode image view.
												ImageUtil.createQRcodeImage(address, qrcode, 400);
											}
										});
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The dialog is closed only inside the non-null branch.
						DialogLoading.closeLoadingDialog();
					}
					// Runs after every successful response, even when parsing failed, so the
					// limits are always requested after the address.
					LoadData(2);
				}
			});
		}
	}
}
