/*
 * Runs the screen that moves the account to a new phone number by chaining HTTP calls through one
 * loadData switch. Two taps request SMS codes: one for the stored old number (action 3), and one
 * for the new number, which is first checked by checkUsername (action 1) before its code is sent
 * (action 5). Each successful send saves the returned code id in mcodeid or newCodeId. Submitting
 * validates the inputs, then verifies the old code (4), which on success verifies the new code
 * (6), which on success posts the change (0) with both returned tokens.
 */
package com.belrotec.act;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.CheckImageCode;
import com.belrotec.bean.GetTokenData;
import com.belrotec.bean.JsonImageCode;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.StringUtil;
import com.belrotec.utils.ToastUtil;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Fields marked ViewInject are bound by id, and the click attribute routes taps on three views to
 * ChangePhoneClick.
 */
public class ChangePhoneAct extends MyFinalActivity{
	@ViewInject(id = R.id.logingoole_head)
	private ItemHeadView logingoole_head;
	@ViewInject(id = R.id.logingoole_goglecode)
	private EditText logingoole_goglecode;
	@ViewInject(click = "ChangePhoneClick", id = R.id.logingoole_btn)
	private Button logingoole_btn;
	@ViewInject(id = R.id.old_phone)
	private TextView old_phone;
	@ViewInject(id = R.id.phone_mobile)
	private EditText phone_mobile;// 手机号码
	@ViewInject(id = R.id.phone_pcode)
	private EditText phone_pcode;// 手机验证码
	@ViewInject(id = R.id.pwd)
	private EditText pwd;// 资金密码
	@ViewInject(click = "ChangePhoneClick", id = R.id.phone_codep)
	private TextView phone_codep;// 新手机获取验证码
	@ViewInject(click = "ChangePhoneClick", id = R.id.register_codep)
	private TextView register_codep;// 原手机获取验证码
	@ViewInject(id = R.id.register_pcode_error)
	private TextView register_pcode_error;
	@ViewInject(id = R.id.quhao)
	private TextView quhao;// 国家区号
	private InputMethodManager imm;
	/**
	 * Code typed for the old number, sent as secret by action 4.
	 */
	private String googleCode = "";
	private String type;
	private String token = "";
	private String username;// 用户名
	private boolean pcodeError;
	/**
	 * Token returned when the old-number code checks out, sent as authtoken by action 0.
	 */
	private String pcodeAuthtoken = "";
	/**
	 * Code typed for the new number, sent as secret by action 6.
	 */
	private String googleCode2 = "";
	/**
	 * Token returned when the new-number code checks out, sent as newauthtoken by action 0.
	 */
	private String pcodeAuthtoken2 = "";
	/**
	 * Stays 0 until action 3 succeeds, so verifying before requesting sends the id "0".
	 */
	private int mcodeid;// 记录获取旧手机的短信验证码ID
	/**
	 * Stays 0 until action 5 succeeds; action 6 sends it as the id.
	 */
	private int newCodeId;// 记录获取新手机的短信验证码ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_phone);
		init();
	}

	/**
	 * Reads the launch extras, shows the stored number, and wires the header's back tap to hide
	 * the keyboard before finishing.
	 */
	private void init() {
		username = getIntent().getStringExtra("username");
		old_phone.setText(F.USER_MOBILE_ALL);
		type = getIntent().getStringExtra("type");
		logingoole_head.setTitle("更换手机号");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		token = getIntent().getStringExtra("token");
		logingoole_head
				.setOnBackClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						finish();
					}
				});
		// Keeps googleCode in step with each edit; the submit branch also reads the field again
		// before checking it.
		logingoole_goglecode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				googleCode = logingoole_goglecode.getText().toString().trim();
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

	/**
	 * Hides the keyboard first, then picks the flow by view id; each branch only starts requests,
	 * and results arrive later in the callbacks.
	 */
	public void ChangePhoneClick(View v) {
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.logingoole_btn:
			googleCode = logingoole_goglecode.getText().toString().trim();
			googleCode2 = phone_pcode.getText().toString().trim();
			// Checks run in screen order and stop at the first empty input; the 0 passed to
			// makeText is Toast.LENGTH_SHORT.
			if (googleCode.length() <= 0) {
				Toast.makeText(ChangePhoneAct.this, "请输入旧手机号的验证码", 0).show();
			} 
			else if (StringUtil.isNullOrEmpty(phone_mobile.getText().toString())) {
				ToastUtil.showToast("请输入新手机号码");
			} 
			else if (googleCode2.length() <= 0) {
				Toast.makeText(ChangePhoneAct.this, "请输入新手机号的验证码", 0).show();
			} 
			else if (StringUtil.isNullOrEmpty(pwd.getText().toString())) {
				Toast.makeText(ChangePhoneAct.this, "请输入资金密码", 0).show();
			}
			else {
				// Starts the chain 4, then 6, then 0; each step runs only if the one before it
				// succeeded.
				loadData(4);
			}
			break;
		case R.id.phone_codep: {// 新手机
			// The new number must be typed before it can be checked and sent a code.
			if (StringUtil.isNullOrEmpty(phone_mobile.getText().toString())) {
				ToastUtil.showToast("请输入新手机号码");
			} else {
				loadData(1);
			}
		}
			break;
		
		case R.id.register_codep: {// 旧手机
			// Needs no input, as action 3 sends to the number already stored in F.USER_MOBILE_ALL.
			loadData(3);
		}
			break;
		}
	}

	/**
	 * 调上传数据的接口
	 */
	private FinalHttp http = new FinalHttp();

	/**
	 * Each action posts one request on the shared http object; some success callbacks call
	 * loadData again, so the action numbers form the chains 1 then 5, and 4 then 6 then 0.
	 */
	private void loadData(final int action) {
		if (action == 0) {
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("authtoken", pcodeAuthtoken);
			params.put("newauthtoken", pcodeAuthtoken2);
			params.put("password", pwd.getText().toString());
			// Strips the plus sign from the country-code label, so "+44" is sent as "44".
			params.put("countryNo", quhao.getText().toString().replace("+", ""));
			params.put("phone", phone_mobile.getText().toString());
			// Unlike the other actions, this one adds no header itself; it runs only from action
			// 6's success callback on the same http object.
			http.post(AppUrl.modifyPhone, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							DialogLoading.showLoadingDialog(ChangePhoneAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							DialogLoading.closeLoadingDialog();
							Toast.makeText(
									ChangePhoneAct.this,
									getResources()
											.getString(R.string.network_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								GetTokenData data = new GetTokenData(t);
								// Success replaces the stored number, the value that init shows
								// and action 3 sends a code to, and closes the screen.
								if (data.status.success == 1) {
									F.USER_MOBILE_ALL = phone_mobile.getText().toString() ;
									ToastUtil.showToast("更换手机号成功");
									finish();
								} else if (data.status.success == 0
										&& data.status.message.equals("ERR_PASSWORD")) {
									ToastUtil.showToast("资金密码错误");
								} else if (data.status.success == 0
										&& data.status.message
												.equals("ERR_COUNTRYNO_MISSING")) {
									ToastUtil.showToast("国际区号必须存在");
								} else if (data.status.success == 0
										&& data.status.message
												.equals("ERR_PHONE_NUMBER_MISSING")) {
									ToastUtil.showToast("手机号码缺失");
								} else if (data.status.success == 0
										&& data.status.message
												.equals("ERR_PHONE_NUMBER_INVALID")) {
									ToastUtil.showToast("手机格式错误");
								} else if (data.status.success == 0
										&& data.status.message
												.equals("ERR_PHONESAME")) {
									ToastUtil.showToast("手机号码不能与旧号码一致");
								} else if (data.status.success == 0
										&& data.status.message
												.equals("ERR_OLD_NEW_SAME")) {
									ToastUtil.showToast("号码发送验证码与请求号码不一致");
								} else if (data.status.success == 0
										&& data.status.message
												.equals("TPASS_NOT_SET")) {
									ToastUtil.showToast("资金密码未设置");
								} else if (data.status.success == 0
										&& data.status.message
												.equals("ERR_TPASS_WRONG")) {
									ToastUtil.showToast("资金密码错误");
								}else if (data.status.success == 0
										&& data.status.message
												.equals("ERR_PHONE_DUPLICATE")) {
									ToastUtil.showToast("手机号码已存在");
								}else if (data.status.success == 0
										&& data.status.message
												.equals("ERR_AUTHTOKEN_MISSMATCH")) {
									ToastUtil.showToast("验证码异常");
								}
								
								else {
									Toast.makeText(ChangePhoneAct.this,
											"系统异常", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Sits outside the try, so the loading dialog closes even when parsing
							// throws.
							DialogLoading.closeLoadingDialog();
						}
					});
		} else if (action == 1) {// 新手机
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("username", phone_mobile.getText().toString());
			// Sends the new number as username; a success status means it is free, which leads to
			// sending it a code.
			http.post(AppUrl.checkUsername, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							DialogLoading.showLoadingDialog(ChangePhoneAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							DialogLoading.closeLoadingDialog();
							Toast.makeText(
									ChangePhoneAct.this,
									getResources()
											.getString(R.string.network_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {

								CheckImageCode imageCode = new CheckImageCode(t);
								if (imageCode.status.success == 1) {
									// Action 5 opens no dialog of its own, and the line after this
									// call closes the one this action opened.
									loadData(5);
								} else {
									Toast.makeText(ChangePhoneAct.this,
											"手机号已存在！", Toast.LENGTH_SHORT)
											.show();
								}
								DialogLoading.closeLoadingDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
		else if (action == 3) {											//发送手机短信验证码，（原手机）
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			// SAUTH is the request type used for the old number; action 5 uses ADPHO for the new
			// one.
			params.put("request_type", "SAUTH");
			params.put("phone", F.USER_MOBILE_ALL);
			String httpUrl = AppUrl.GetImageCode;
			http.post(httpUrl, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					// No loading dialog is shown here, though both result callbacks still call
					// closeLoadingDialog.
					super.onStart();

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					DialogLoading.closeLoadingDialog();
					Toast.makeText(
							ChangePhoneAct.this,
							getResources()
									.getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						JsonImageCode impimageData = new JsonImageCode(t);
						if (impimageData.status.success == 1) {
							// The id must be kept, because action 4 sends it with the typed code
							// to verify it.
							mcodeid = impimageData.data.id;
							// Only a successful send passes the tap target to F.downTime.
							F.downTime(register_codep,
									ChangePhoneAct.this);
							Toast.makeText(
									ChangePhoneAct.this,
									getResources().getString(
											R.string.ACCOUNTcSUCCESS_SENT),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									ChangePhoneAct.this,
									getResources().getString(
											R.string.ACCOUNTcERROR_ASK),
									Toast.LENGTH_SHORT).show();
						}
						DialogLoading.closeLoadingDialog();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		else if (action == 4) {
			/**
			 * 旧手机的手机验证码校验
			 */
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			// The typed code and the id from action 3 are checked together.
			params.put("secret", googleCode);
			params.put("id", mcodeid + "");
			http.post(AppUrl.CheckImageCode, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							DialogLoading.showLoadingDialog(ChangePhoneAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							DialogLoading.closeLoadingDialog();
							Toast.makeText(
									ChangePhoneAct.this,
									getResources().getString(
											R.string.network_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {

								CheckImageCode checkimageData = new CheckImageCode(
										t);
								if (checkimageData.status.success == 1) {
									// The returned token is kept for action 0, then the new
									// number's code is checked next.
									pcodeAuthtoken = checkimageData.data.token;
									
									loadData(6);

								} else {
									Toast.makeText(ChangePhoneAct.this,
											"旧手机号的手机验证码错误",
											Toast.LENGTH_SHORT).show();
								}
								DialogLoading.closeLoadingDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}

		else if (action == 5) {													//发送手机短信验证码，（新手机）
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("request_type", "ADPHO");
			params.put("phone", phone_mobile.getText().toString());
			String httpUrl = AppUrl.GetImageCode;
			http.post(httpUrl, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					DialogLoading.closeLoadingDialog();
					Toast.makeText(
							ChangePhoneAct.this,
							getResources()
									.getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						JsonImageCode impimageData = new JsonImageCode(t);
						if (impimageData.status.success == 1) {
							// Kept for action 6, which pairs it with the code typed for the new
							// number.
							newCodeId = impimageData.data.id;
							F.downTime(phone_codep,
									ChangePhoneAct.this);
							Toast.makeText(
									ChangePhoneAct.this,
									getResources().getString(
											R.string.ACCOUNTcSUCCESS_SENT),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									ChangePhoneAct.this,
									getResources().getString(
											R.string.ACCOUNTcERROR_ASK),
									Toast.LENGTH_SHORT).show();
						}
						DialogLoading.closeLoadingDialog();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
		}
		else if (action == 6) {//新手机验证码是否匹配
			/**
			 * 新手机的手机校验
			 */
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			// Uses googleCode2 and newCodeId, both set before this runs: one by the submit branch
			// and the other by action 5.
			params.put("secret", googleCode2);
			params.put("id", newCodeId + "");
			http.post(AppUrl.CheckImageCode, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							DialogLoading.showLoadingDialog(ChangePhoneAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							DialogLoading.closeLoadingDialog();
							Toast.makeText(
									ChangePhoneAct.this,
									getResources().getString(
											R.string.network_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {

								CheckImageCode checkimageData = new CheckImageCode(
										t);
								if (checkimageData.status.success == 1) {
									// The second token completes what action 0 needs, so the
									// number change is posted right away.
									pcodeAuthtoken2 = checkimageData.data.token;
									loadData(0);

								} else {
									Toast.makeText(ChangePhoneAct.this,
											"新手机号的手机验证码错误",
											Toast.LENGTH_SHORT).show();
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
