/*
 * Loads the platform's bank receiving account when the screen is created and, after the form
 * passes its checks, posts the user's transfer details. OBankPayClick handles two views: tapping
 * the account number copies it, and tapping commit checks name, account and amount in that order,
 * reports the first one that fails, and then calls loadData(1). loadData(0) fills the four account
 * labels only when the response has status success 1 and a bank object. loadData(1) clears the
 * amount and opens PaySucessAct on success, or turns known error messages into toasts.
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
import com.belrotec.bean.JsonAccSetting;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.StringUtil;
import com.belrotec.utils.TextUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 线下充值：银行转账（OutRechargeAct 的一页）。显示平台的收款账户，用户转账后填写付款人、付款账号和金额提交，等待审核
 */
public class OBankPayBuyAct extends MyFinalActivity {
	@ViewInject(id = R.id.obankpay_bank_name)
	private TextView obankpay_bank_name;		// 收款银行
	@ViewInject(id = R.id.obankpay_sub_name)
	private TextView obankpay_sub_name;			// 开户支行
	@ViewInject(id = R.id.obankpay_account_name)
	private TextView obankpay_account_name;		// 收款户名
	@ViewInject(id = R.id.obankpay_code, click = "OBankPayClick")
	private TextView obankpay_code;				// 收款账号，点击复制
	@ViewInject(id = R.id.obankpay_name)
	private EditText obankpay_name;				// 付款人姓名
	@ViewInject(id = R.id.obankpay_account)
	private EditText obankpay_account;			// 付款账号
	@ViewInject(id = R.id.obankpay_amount)
	private EditText obankpay_amount;			// 转账金额
	@ViewInject(id = R.id.obankpay_commit, click = "OBankPayClick")
	private TextView obankpay_commit;
	private FinalHttp mHttp = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_obankpaybuy);
		loadData(0);
	}

	public void OBankPayClick(View v) {
		switch (v.getId()) {
		case R.id.obankpay_code:
			// Copies only when the label has text, which is not the case until loadData(0) has
			// filled it.
			if (StringUtil.isNotNull(obankpay_code.getText().toString())) {
				TextUtil.onClickCopy(obankpay_code.getText().toString(), this);
			}
			break;
		case R.id.obankpay_commit:
			String amount = obankpay_amount.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(obankpay_name.getText().toString().trim())) {
				Toast.makeText(this, "请输入付款人姓名", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isNullOrEmpty(obankpay_account.getText().toString().trim())) {
				Toast.makeText(this, "请输入付款账号", Toast.LENGTH_SHORT).show();
			} else if (!amount.matches("\\d+(\\.\\d+)?") || F.decimalMoney(amount).signum() <= 0) {
				Toast.makeText(this, "请输入转账金额", Toast.LENGTH_SHORT).show();
			} else {
				loadData(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @param type 0：平台收款账户，1：提交转账信息
	 */
	private void loadData(int type) {
		// 作为 OutRechargeAct 的一页时，对话框挂在外层的窗口上
		final android.content.Context host = getParent() != null ? getParent() : this;
		// Type 0 is a plain GET with no dialog; type 1 posts the form while a loading dialog is
		// shown.
		if (type == 0) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			mHttp.get(AppUrl.accountSetting, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(OBankPayBuyAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("结果", t.toString());
					try {
						JsonAccSetting json = new JsonAccSetting(t);
						// The labels are left unchanged unless every level down to the bank object
						// is present.
						if (json.status != null && json.status.success == 1 && json.result != null && json.result.bank != null) {
							obankpay_bank_name.setText(json.result.bank.name);
							obankpay_sub_name.setText(json.result.bank.sub_name);
							obankpay_account_name.setText(json.result.bank.account_name);
							obankpay_code.setText(json.result.bank.code);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else if (type == 1) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("pay_name", obankpay_name.getText().toString().trim());
			params.put("pay_account", obankpay_account.getText().toString().trim());
			// The amount is sent as returned by F.DotMultiply, not as typed.
			params.put("pay_amount", F.DotMultiply(obankpay_amount.getText().toString().trim()));
			params.put("pay_type", "1");// 1：银行转账
			mHttp.post(AppUrl.offline, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					// The dialog is shown on host, which is set above.
					DialogLoading.showLoadingDialog(host);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					DialogLoading.closeLoadingDialog();
					Toast.makeText(OBankPayBuyAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					DialogLoading.closeLoadingDialog();
					Log.v("结果", t.toString());
					try {
						JSONObject status = new JSONObject(t.toString()).getJSONObject("status");
						if (status.getInt("success") == 1) {
							// Only the amount is cleared, so the name and account stay filled for
							// a later submission.
							obankpay_amount.setText("");
							startActivity(new Intent(OBankPayBuyAct.this, PaySucessAct.class));
						} else if ("ERR_LIMIT_EXCEED".equals(status.getString("message"))) {
							Toast.makeText(OBankPayBuyAct.this, "小于最小充值额或超过充值额度", Toast.LENGTH_SHORT).show();
						} else if ("ERR_AMOUNT_DECIMALS".equals(status.getString("message"))) {
							Toast.makeText(OBankPayBuyAct.this, "小数位错误", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(OBankPayBuyAct.this, "提交失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
