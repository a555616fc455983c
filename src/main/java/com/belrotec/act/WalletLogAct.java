/*
 * Lets the user pick a bank from a list loaded from the server, enter an amount and submit a
 * payment request. onCreate wires the click handlers, then initData calls loadData(0) to fetch a
 * deposit limit into jgt and fetches the bank list into the parallel lists bankNames and bankIds.
 * Tapping the bank field opens a wheel picker over bankNames, and tapping commit calls
 * loadData(1), which validates the input, checks it against jgt's minimum once that limit has
 * arrived, and posts it. A redirect in a successful reply opens PayHtmlAct, and failure codes
 * become toasts. All requests share one FinalHttp instance, and each call adds the token header
 * before it sends.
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
import com.belrotec.bean.JsonBankCode;
import com.belrotec.bean.JsonLimit;
import com.belrotec.bean.JsonPay;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.StringUtil;
import com.belrotec.utils.WheelViewUtils;
import com.belrotec.view.ItemHeadView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 钱包记录
 */
public class WalletLogAct extends MyFinalActivity implements View.OnClickListener {
    @ViewInject(id = R.id.head)
    private ItemHeadView head;
    @ViewInject(id = R.id.bank_name)
    private TextView bank_name;
    private EditText bank_card;
    @ViewInject(id = R.id.amount)
    private EditText amount;
    @ViewInject(id = R.id.commit)
    private TextView commit;
    /**
     * bankNames and bankIds are parallel lists: index i of one matches index i of the other,
     * because initData appends to both in the same step. Both stay empty until the bank list reply
     * succeeds.
     */
    private List<String> bankNames = new ArrayList<>(); //银行名称集合
    private List<String> bankIds = new ArrayList<>(); //银行ID集合
    /**
     * Stays null until the limit reply parses; while it is null, commit skips the minimum-amount
     * check.
     */
    private JsonLimit jgt; //法币充值提现限额
    private FinalHttp mHttp = new FinalHttp();
    private String limitStr = "单笔充值额度%s~%s， 剩余充值额度：%s";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_walletlog);
        head.setTitle("钱包记录");
        head.setRightGone();
        initListener();
        initData();
    }

    private void initListener() {
    	commit.setOnClickListener(this);
    	bank_name.setOnClickListener(this);
        head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

	@Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bank_name: //银行名称
            	// Defaults to index 0, so the wheel opens on the first bank when the field text
            	// matches no name, for example before any choice has been made.
            	int s = 0;
				for (int i = 0; i < bankNames.size(); i++) { //银行名称
					if (bankNames.get(i).equals(bank_name.getText().toString())){
						s = i;
						break;
					}
				}
                
                WheelViewUtils.alertBottomWheelOption(this, bankNames, s, new WheelViewUtils.OnWheelViewClick() {
                    @Override
                    public void onClick(final View view, final int pos) {
                        // Posts the text update to the UI thread, so it runs there whatever thread
                        // delivers the wheel callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bank_name.setText(bankNames.get(pos));
                            }
                        });
                    }
                });
                break;
            case R.id.commit:
            	loadData(1);
            	break;
        }
    }
    
    /**
     * 充值
     * @param type 0：充值金额提示语句 1：充值
     */
    private void loadData(int type) {
		if (type==0) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			// The limit URL is filled through String.format with the values "DEPOSIT" and "CNY".
			mHttp.get(String.format(AppUrl.limit, "DEPOSIT", "CNY"), new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					DialogLoading.showLoadingDialog(WalletLogAct.this);
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(WalletLogAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					DialogLoading.closeLoadingDialog();
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					if (t != null) {
						try {
							// jgt is assigned before its status is read, so commit's minimum check
							// uses any reply that parses, whatever its status.
							jgt = new JsonLimit(t);
							if (jgt != null) {
								if (jgt.status != null) {
									if (jgt.status.success == 1) {
										
									} else {
										if ("ERR_NOT_SET_LIMIT".equals(jgt.status.message)) {
											
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
		} else if (type==1) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams param = new AjaxParams();
			param.put("ctype", "6");
			// A bank must be chosen first; otherwise the method shows a toast and returns before
			// building any request.
			if (StringUtil.isNullOrEmpty(bank_name.getText().toString())) {
				Toast.makeText(WalletLogAct.this, "请选择银行名称", Toast.LENGTH_SHORT).show();
				return;
			}
			// payId stays "0" when the field text matches no entry in bankNames. The loop has no
			// break, so if two entries share a name, the id of the last match is sent.
			String payId = "0";
			for (int i = 0; i < bankNames.size(); i++) { //银行名称
				if (bankNames.get(i).equals(bank_name.getText().toString())){
					payId = bankIds.get(i);
				}
        	}
			param.put("payId", payId);
			if (StringUtil.isNullOrEmpty(amount.getText().toString())) {
				Toast.makeText(WalletLogAct.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
				return;
			}
			BigDecimal num;
			try {
				// Text that is not a number, such as "1..2", throws NumberFormatException and gets
				// the same toast as an empty field.
				num = new BigDecimal(amount.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(WalletLogAct.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
				return;
			}
			if (jgt!=null) {
				// compareTo returns -1 only when num is strictly below the minimum, so an amount
				// equal to the minimum passes.
				if (num.compareTo(new BigDecimal(F.EightDivlide(jgt.result.minimalLimit)))==-1) {
					Toast.makeText(WalletLogAct.this, "充值金额必须大于最低额度", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The amount is sent multiplied by 10^8 and keeps the scale of the input. For example,
			// an input of "1.5" is sent as "150000000.0".
			param.put("amount", num.multiply(new BigDecimal("100000000")).toString());
			// Runs only after every check above has passed; the token header was already added at
			// the top of this branch.
			mHttp.post(AppUrl.pay, param, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					DialogLoading.showLoadingDialog(WalletLogAct.this);
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(WalletLogAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					DialogLoading.closeLoadingDialog();
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					if (t != null) {
						try {
							JsonPay jp = new JsonPay(t);
							if (jp != null) {
								if (jp.status != null) {
									if (jp.status.success == 1) {
										if (StringUtil.isNotNull(jp.result.redirect)) 
											startActivity(new Intent(WalletLogAct.this, PayHtmlAct.class)
											.putExtra("url", "https://"+jp.result.redirect));
									} else {
										 // status.message is compared with fixed codes, and any
										 // code not listed falls through to the final
										 // unknown-error toast.
										 if ("ERR_PID".equals(jp.status.message)) {
											 Toast.makeText(WalletLogAct.this, "银行卡错误", Toast.LENGTH_SHORT).show();
										} else if ("ERR_LIMIT_CHECK".equals(jp.status.message)) {
											Toast.makeText(WalletLogAct.this, "操作受限", Toast.LENGTH_SHORT).show();
										} else if ("ERR_LIMIT_EXCEED".equals(jp.status.message)) {
											Toast.makeText(WalletLogAct.this, "额度不足", Toast.LENGTH_SHORT).show();
										} else if ("001".equals(jp.status.message)) {
											Toast.makeText(WalletLogAct.this, "APIKEY 不存在", Toast.LENGTH_SHORT).show();
										} else if ("002".equals(jp.status.message)) {
											Toast.makeText(WalletLogAct.this, "处理时间外", Toast.LENGTH_SHORT).show();
										} else if ("003".equals(jp.status.message)) {
											Toast.makeText(WalletLogAct.this, "签名验证错误，请重新登录", Toast.LENGTH_SHORT).show();
										} else if ("009".equals(jp.status.message)) {
											Toast.makeText(WalletLogAct.this, "未知异常", Toast.LENGTH_SHORT).show();
										} else if ("208".equals(jp.status.message)) {
											Toast.makeText(WalletLogAct.this, "交易时间外", Toast.LENGTH_SHORT).show();
										} else if ("ERR_LIMIT_CHECK".equals(jp.status.message)) {
											Toast.makeText(WalletLogAct.this, "操作受限", Toast.LENGTH_SHORT).show();
										} else if ("ERR_LIMIT_CHECK".equals(jp.status.message)) {
											Toast.makeText(WalletLogAct.this, "操作受限", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(WalletLogAct.this, "未知错误", Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						} catch (Exception e) {
							// Parse errors are only printed; the user sees no toast, and the
							// loading dialog was already closed in this callback.
							e.printStackTrace();
						}
					}
				}

			});
			
		}
	}
    
    
    /**
     * 充值额度和银行列表
     */
    private void initData() {
        // The limit request and the bank list request go out back to back without waiting for each
        // other, so their replies may arrive in either order.
        loadData(0);
        mHttp.addHeader("x-access-token", F.TOKEN);
        mHttp.get(AppUrl.getBank, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JsonBankCode json = new JsonBankCode(t);
                    // The lists are filled only on a successful status. A failed status, a
                    // JSONException or a network failure (which has no override here) leaves them
                    // empty, and the picker then shows no banks.
                    if (json.status != null && json.status.success == 1) {
                        for (JsonBankCode.BankCodeData data : json.codelist) {
                            bankNames.add(data.name);
                            bankIds.add(data.code);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
}
