/*
 * Walks the user through binding a phone number to the account in a chain of server calls. Typing
 * a number that passes F.isMobileNO triggers a phone check, and its result gates the code button.
 * That button checks the number again and then requests a code. Six typed characters plus a valid
 * number unlock the submit button, which verifies the code and, with the returned token, binds the
 * number under the chosen dialling code. A country list fetched at start-up fills the popup picker
 * and the dialling-code label. The steps share state through the fields below and all go through
 * one FinalHttp instance.
 */
package com.belrotec.act;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.CheckImageCode;
import com.belrotec.bean.Country;
import com.belrotec.bean.JsonImageCode;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.ToastUtil;
import com.belrotec.view.ItemHeadView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Fields are bound by the ViewInject annotations; the views carrying a click attribute route their
 * taps to PhoneAuthClick.
 */
public class PhoneAuthAct extends MyFinalActivity {
	@ViewInject(id = R.id.phone_head)
	private ItemHeadView phone_head;
	@ViewInject(id = R.id.phone_mobile)
	private EditText phone_mobile;
	@ViewInject(id = R.id.phone_codep, click = "PhoneAuthClick")
	private TextView phone_codep;
	@ViewInject(id = R.id.phone_pcode)
	private EditText phone_pcode;
	@ViewInject(id = R.id.phone_btn, click = "PhoneAuthClick")
	private Button phone_btn;
	@ViewInject(id = R.id.quhao_re, click = "PhoneAuthClick")
	private RelativeLayout quhao_re;
	/**
	 * Shows the dialling code as "+" plus the country number, and its text is sent as countryNo
	 * when binding.
	 */
	@ViewInject(id = R.id.quhao)
	private TextView quhao;
	/**
	 * Hidden-or-visible country input whose text is matched exactly against the fetched country
	 * names to pick the dialling code.
	 */
	@ViewInject(id = R.id.country)
	private EditText country;
	@ViewInject(id = R.id.country_name)
	private TextView country_name;
	/**
	 * One client is reused for every request, so the access-token header is added on it before the
	 * authenticated calls.
	 */
	private FinalHttp http = new FinalHttp();
	private InputMethodManager imm;

	/**
	 * Mirrors the mobile input and is refreshed by MyTextWatcher on every keystroke in either
	 * field.
	 */
	private String mobile = "";// 手机号
	private String code = "";// 验证码
	/**
	 * Filled only by a successful code check and passed on to the binding request.
	 */
	private String mauthToken = "";// 返回的token
	/**
	 * Stays 0 until a code request succeeds and stores the id the server returns for it.
	 */
	private int mcodeid = 0;// 验证码ID
	/**
	 * Becomes true only after the server's phone check reports success; it gates the code button.
	 */
	private Boolean isMobile = false;
	private Boolean iscode = false;
	/**
	 * Full country records from the server; autoString holds just their names, in the same order,
	 * for the picker.
	 */
	private List<Country.CountryData> list = new ArrayList<Country.CountryData>();
	private PopupWindow popupWindow;
	private List<String> autoString = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_phoneauth);
		init();
		// Fetches the country list so the picker and the default dialling code are ready before
		// the user needs them.
		loadData(6);
	}

	private void init() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		phone_head.setTitle("手机认证");
		phone_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				finish();
			}
		});
		// Both buttons start disabled and are enabled only by the watcher or phone-check results.
		phone_codep.setClickable(false);
		phone_btn.setClickable(false);
		// Each watcher gets the id of the field it watches, so one class can branch on which input
		// changed.
		phone_mobile.addTextChangedListener(new MyTextWatcher(R.id.phone_mobile));
		phone_pcode.addTextChangedListener(new MyTextWatcher(R.id.phone_pcode));
		country.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Only an exact name match updates the code label and name; the first match wins,
				// and text matching no entry leaves both as they were.
				String coun = country.getText().toString();
				for(Country.CountryData data : list){
					if(data.country.equals(coun)){
						quhao.setText("+" + data.countryNo);
						country_name.setText(data.country);
						break;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {


			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	/**
	 * Hides the keyboard first, then dispatches on the tapped view's id.
	 */
	public void PhoneAuthClick(View v) {
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		switch (v.getId()) {
		// The code button does not request a code directly; loadData(7) first checks the number
		// and only then calls loadData(1).
		case R.id.phone_codep:
			loadData(7);
			break;
		// Verifying the code leads to binding through loadData(2) then loadData(3), both inside
		// the callbacks.
		case R.id.phone_btn:
			loadData(2);
			break;
		case R.id.quhao_re:
			showCountry();
			break;
		default:
			break;
		}
	}

	// 弹出国家列表供选择
	public void showCountry() {
		// A new popup is built on every tap, reading autoString as it is at that moment.
		popupWindow = new PopupWindow();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.show_country, null);
		LinearLayout all = (LinearLayout) view.findViewById(R.id.all);
		// The root layout fills the screen, so tapping anywhere outside the list closes the popup.
		all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.show_country_text, autoString));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Setting the country text fires the country watcher, which looks up the chosen
				// name and updates the dialling code and label.
				country.setText(autoString.get(position));
				popupWindow.dismiss();
			}
		});
		popupWindow.setContentView(view);
		// Outside touch, focus and a background drawable are set together so taps outside the
		// popup and the back key can dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Anchored on the activity's root content view and centred, filling the screen.
		popupWindow.showAtLocation(
				((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
				Gravity.CENTER, 0, 0);
	}

	// 根据 load_code 发起对应的网络请求
	private void loadData(final int load_code) {
		if (load_code == 0) {// 检查手机号
			// Codes 0 to 3 set the user token header; the country list and username check set none
			// themselves.
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("user_phone", mobile);
			http.get(AppUrl.checkPhone, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							DialogLoading.showLoadingDialog(PhoneAuthAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							DialogLoading.closeLoadingDialog();
							Toast.makeText(
									PhoneAuthAct.this,
									PhoneAuthAct.this.getResources().getString(
											R.string.network_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								CheckImageCode ic = new CheckImageCode(t);
								// Any status other than 1 counts as failure and disables the code
								// button.
								if (ic.status.success == 1) {// 成功可以发送验证码
									isMobile = true;
								} else {
									isMobile = false;
								}
								if (isMobile) {
									phone_codep.setClickable(true);
								} else {
									phone_codep.setClickable(false);
								}
								DialogLoading.closeLoadingDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else if (load_code == 1) {// 获取验证码
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			quhao.getText().toString();
			params.put("phone", mobile);
			// The request type is sent as given; the response id is needed later to verify the
			// code.
			params.put("request_type", "ADPHO");
			http.post(AppUrl.GetImageCode, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							DialogLoading.showLoadingDialog(PhoneAuthAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							DialogLoading.closeLoadingDialog();
							Toast.makeText(
									PhoneAuthAct.this,
									PhoneAuthAct.this.getResources().getString(
											R.string.network_error),// 网络链接错误
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							Log.v("结果", t.toString());
							try {
								JsonImageCode status = new JsonImageCode(t);
								if (status.status.success == 1) {
									// Starts the countdown on the code button via F.downTime once
									// the server accepts the request.
									F.downTime(phone_codep,
											PhoneAuthAct.this);
									// The verification step sends this id with the typed code, so
									// a code is only checkable after this succeeds.
									mcodeid = status.data.id;

									Toast.makeText(
											PhoneAuthAct.this,
											PhoneAuthAct.this
													.getResources()
													.getString(
															R.string.ACCOUNTcSUCCESS_SENT),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											PhoneAuthAct.this,
											PhoneAuthAct.this
													.getResources()
													.getString(
															R.string.ACCOUNTcERROR_ASK),
											Toast.LENGTH_SHORT).show();
								}
								DialogLoading.closeLoadingDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else if (load_code == 2) {// 检验验证码
			// Sends the typed six-character code as secret with the id saved by code 1.
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("secret", code);
			params.put("id", "" + mcodeid);
			http.post(AppUrl.CheckImageCode, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							DialogLoading.showLoadingDialog(PhoneAuthAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							DialogLoading.closeLoadingDialog();
							Toast.makeText(
									PhoneAuthAct.this,
									PhoneAuthAct.this.getResources().getString(
											R.string.network_error),// 网络链接错误
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							Log.v("结果", t.toString());
							try {
								CheckImageCode status = new CheckImageCode(t);
								if (status.status.success == 1) {
									// A success without data sends no binding request and shows no
									// message.
									if (status.data != null) {
										mauthToken = status.data.token;
										// Binding starts only after the token is stored, since
										// code 3 sends it as authtoken.
										loadData(3);
									}
								} else {
									Toast.makeText(
											PhoneAuthAct.this,
											PhoneAuthAct.this.getResources()
													.getString(
															R.string.CodeErro),// 验证码错误
											Toast.LENGTH_SHORT).show();
								}
								DialogLoading.closeLoadingDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else if (load_code == 3) {// 手机绑定
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("phone", mobile);
			// The label text is sent as shown, so a country number of 44 goes out as "+44".
			params.put("countryNo", quhao.getText().toString());
			params.put("authtoken", "" + mauthToken);
			http.post(AppUrl.securityPhone, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							DialogLoading.showLoadingDialog(PhoneAuthAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							DialogLoading.closeLoadingDialog();
							Toast.makeText(
									PhoneAuthAct.this,
									PhoneAuthAct.this.getResources().getString(
											R.string.network_error),// 网络链接错误
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							Log.v("结果", t.toString());
							try {
								CheckImageCode status = new CheckImageCode(t);
								if (status.status.success == 1) {
									Toast.makeText(
											PhoneAuthAct.this,
											PhoneAuthAct.this.getResources()
													.getString(
															R.string.bindingSuccess),// 绑定成功
											Toast.LENGTH_SHORT).show();
									// Stores the bound number globally before closing the screen.
									F.USER_MOBILE_ALL = mobile;
									finish();
								} else {
									Toast.makeText(
											PhoneAuthAct.this,
											PhoneAuthAct.this.getResources().getString(R.string.MobileAlreadyBind),// 手机号已经被绑定了
											Toast.LENGTH_SHORT).show();
								}
								DialogLoading.closeLoadingDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else if (load_code == 6) {// 获取国家代码
			// The only request that shows no loading dialog when it starts.
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			http.post(AppUrl.getCountryNo, params, new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							DialogLoading.closeLoadingDialog();
							Toast.makeText(
									PhoneAuthAct.this,
									PhoneAuthAct.this.getResources().getString(
											R.string.network_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								Country country = new Country(t);
								if (country.status.success == 1) {
									// Replaces the name list and records together, so index
									// positions in autoString match list.
									autoString = new ArrayList<String>();
									list = country.data;
									for (Country.CountryData rf : country.data) {
										autoString.add(rf.country);
										// The loop does not break, so the last entry named "中国" or
										// "China" sets the default; without one the label keeps
										// its layout text.
										if ("中国".equals(rf.country) || "China".equals(rf.country) ) {
											quhao.setText("+" + rf.countryNo);
											country_name.setText(rf.country);
										}
									}
								} else {
									// On failure the server's own message is shown.
									Toast.makeText(PhoneAuthAct.this,
											country.status.message,
											Toast.LENGTH_SHORT).show();
								}
								DialogLoading.closeLoadingDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else if (load_code == 7) {// 检查手机号是否已绑定其他账号
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			// The number is sent as username; status 1 means it is free to bind here.
			params.put("username", mobile);
			http.post(AppUrl.checkUsername, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
							DialogLoading.showLoadingDialog(PhoneAuthAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							DialogLoading.closeLoadingDialog();
							Toast.makeText(
									PhoneAuthAct.this,
									PhoneAuthAct.this.getResources().getString(
											R.string.network_error),// 网络链接错误
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								JsonImageCode s = new JsonImageCode(t);
								if (s.status.success == 1) {
									// Only a free number moves on to requesting a code.
									loadData(1);
								} else {
									ToastUtil.showToast("该手机号已经绑定其他账号了");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Runs after the try block, so the dialog closes even when parsing
							// throws.
							DialogLoading.closeLoadingDialog();
						}
					});
		}
	}

	/**
	 * Shared by the mobile and code inputs; it reads both fields on every change and then
	 * recomputes which buttons are enabled.
	 */
	public class MyTextWatcher implements TextWatcher {
		public int editid;

		public MyTextWatcher(int id) {
			editid = id;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both values are reread each time, so mobile and code always match the inputs
			// whichever field changed.
			mobile = phone_mobile.getText().toString();
			code = phone_pcode.getText().toString();
			switch (editid) {
			case R.id.phone_mobile:
				// Clearing the code fires the code field's watcher too, which resets code and
				// iscode before this call continues.
				phone_pcode.setText("");
				// A number that passes the format check starts a server check; isMobile changes
				// only when the response arrives.
				if (F.isMobileNO(mobile)) {
					loadData(0);
				} else {
					isMobile = false;
				}
				break;
			case R.id.phone_pcode:
				// Exactly six characters count as a complete code; both five and seven leave
				// iscode false.
				if (code.length() == 6) {
					iscode = true;
				} else {
					iscode = false;
					if (code.length() > 6) {
					}
				}
				break;
			default:
				break;
			}
			// The code button follows isMobile alone.
			if (isMobile) {
				phone_codep.setClickable(true);
			} else {
				phone_codep.setClickable(false);
			}
			// Submitting needs both a checked number and a six-character code, for example a valid
			// number with "12345" leaves it disabled.
			if (isMobile && iscode) {
				phone_btn.setClickable(true);
			} else {
				phone_btn.setClickable(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
	}
}
