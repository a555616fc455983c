/*
 * Collects a new bank card's details and posts them to the server. On creation it fetches the
 * province list and then, on success, the district list, and joins them into per-province city
 * lists in prefrencelist that back a two-wheel popup picker. The bank and sub-branch come back
 * from separate picker activities through onActivityResult, and the popup stores the province and
 * city codes. All these values live in fields that BankCardAddClick checks before LoadData(2)
 * sends them with the stored token. The server's status then picks a toast, and a success closes
 * the screen.
 */
package com.belrotec.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.AddressModel;
import com.belrotec.bean.CityModel;
import com.belrotec.bean.JsonBankCode;
import com.belrotec.bean.JsonPCity;
import com.belrotec.bean.JsonProvince;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;
import com.belrotec.wheeview.ArrayWheelAdapter;
import com.belrotec.wheeview.ArrayWheelCityAdapter;
import com.belrotec.wheeview.OnWheelChangedListener;
import com.belrotec.wheeview.WheelView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyBankCardAddAct extends MyFinalActivity {

	@ViewInject(id = R.id.bacardadd_head)
	private ItemHeadView bacardadd_head;
	@ViewInject(id = R.id.bacardadd_bankno)
	private EditText bacardadd_bankno;
	@ViewInject(id = R.id.bacardadd_name)
	private EditText bacardadd_name;
	@ViewInject(id = R.id.bacardadd_bankname, click = "BankCardAddClick")
	private TextView bacardadd_bankname;
	@ViewInject(id = R.id.bacardadd_subbank, click = "BankCardAddClick")
	private TextView bacardadd_subbank;
	@ViewInject(id = R.id.bacardadd_city, click = "BankCardAddClick")
	private TextView bacardadd_city;
	@ViewInject(id = R.id.bacardadd_btn, click = "BankCardAddClick")
	private Button bacardadd_btn;

	/**
	 * Codes and names picked on this screen; each stays empty until its picker returns, and the
	 * submit check treats an empty string as not chosen.
	 */
	private String bankCode = "";
	private String subBankName = "";
	private String subBankCode = "";
	/**
	 * Filled from the text fields, trimmed, only when submit is tapped, so they hold exactly the
	 * values LoadData(2) sends.
	 */
	private String name = "";
	private String banknum = ""; // 银行卡号
	private String cityCode = "";
	private String provinceCode = "";

	/**
	 * One client serves the province, district and submit requests.
	 */
	private FinalHttp mHttp = new FinalHttp();

	private PopupWindow popWindow;

	private WheelView wvProv;
	private WheelView wvCity;

	/**
	 * Index of the selected province in prefrencelist, kept between popups so the picker reopens
	 * at the last choice.
	 */
	private int provalue = 0;
	/**
	 * Index of the selected city within that province's city list; only the city wheel listener
	 * assigns it, so the confirm button checks it against the list size.
	 */
	private int cityvalue = 0;
	// 地区
	private List<AddressModel> prefrencelist = new ArrayList<AddressModel>();

	// 省
	public List<JsonProvince.Province> prefrence = new ArrayList<JsonProvince.Province>();

	// 城市
	public List<JsonPCity.City> city = new ArrayList<JsonPCity.City>();

	private String mprovince = "";
	private String mcity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bacardadd);
		init();
		// Starts the chain of province request, then district request, then address(), which fills
		// the picker data.
		LoadData(0);
	}

	private void init() {
		bacardadd_head.setTitle("添加银行卡");
		bacardadd_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Click handler tied to the bank, sub-branch, city and submit views through their ViewInject
	 * click attribute; one Intent is made per click, and only the picker branches use it.
	 */
	public void BankCardAddClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.bacardadd_btn:
			name = bacardadd_name.getText().toString().trim();
			banknum = bacardadd_bankno.getText().toString().trim();
			// Checks run in a fixed order and stop at the first empty field, so only one toast
			// shows; for example, with no bank chosen the user is told to pick a bank even if
			// every other field is empty too.
			if (bankCode.length() == 0) {
				Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
				return;
			}

			if (subBankCode.length() == 0) {
				Toast.makeText(this, "请选择开户支行", Toast.LENGTH_SHORT).show();
				return;
			}

			if (cityCode.length() == 0) {
				Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
				return;
			}

			if (name.length() == 0) {
				Toast.makeText(this, "请输入开户姓名", Toast.LENGTH_SHORT).show();
				return;
			}
			if (banknum.length() == 0) {
				Toast.makeText(this, "请输入银行卡卡号", Toast.LENGTH_SHORT).show();
				return;
			}

			LoadData(2);
			break;
		case R.id.bacardadd_bankname:
			// Request code 2 matches the bank branch of onActivityResult.
			it.setClass(this, BankNameAct.class);
			startActivityForResult(it, 2);
			break;
		case R.id.bacardadd_city:
			showAreaSeletor();
			break;
		case R.id.bacardadd_subbank:
			// Sub-branches belong to a bank, so its code is passed along and this picker stays
			// blocked until a bank is chosen.
			if (bankCode.length() != 0) {
				it.setClass(this, SubBankNameAct.class);
				it.putExtra("bankCode", bankCode);
				startActivityForResult(it, 1);
			} else {
				Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request and result code must be 2; any other result code, such as a cancel, changes
		// nothing.
		if (requestCode == 2 && resultCode == 2) {
			bacardadd_bankname.setText(data.getStringExtra("name"));
			bankCode = data.getStringExtra("code");

			// A new bank invalidates the earlier sub-branch, so its label and both values are
			// reset and must be picked again.
			bacardadd_subbank.setText("开户支行");
			subBankName = "";
			subBankCode = "";

		}
		// Sub-branch results come back with request and result code 1, carrying the name and the
		// code.
		if (requestCode == 1 && resultCode == 1) {
			bacardadd_subbank.setText(data.getStringExtra("subName"));
			subBankName = data.getStringExtra("subName");
			subBankCode = data.getStringExtra("subCode");

		}
	}

	/**
	 * Runs one request chosen by id: 0 loads provinces, 1 loads districts, 2 submits the card;
	 * each failure closes the loading dialog and shows a network error toast.
	 */
	private void LoadData(int id) {
		switch (id) {
		case 0:
			mHttp.get(AppUrl.province, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					// The loading dialog opened here also covers the start of the district
					// request, which opens none of its own.
					DialogLoading.showLoadingDialog(MyBankCardAddAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(MyBankCardAddAct.this, "网络连接错误，请稍候重试",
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
							// Cleared before adding so a repeated load does not duplicate
							// provinces.
							prefrence.clear();
							JsonProvince json = new JsonProvince(t);
							prefrence.addAll(json.resultlist);
							// Districts are requested only after the provinces parse, since
							// address() needs both lists; a parse error stops the chain and leaves
							// the picker empty.
							LoadData(1);
						} catch (Exception e) {
							e.printStackTrace();

						}
						DialogLoading.closeLoadingDialog();
					}

				}
			});

			break;
		case 1:
			mHttp.get(AppUrl.district, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(MyBankCardAddAct.this, "网络连接错误，请稍候重试",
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
							city.clear();
							JsonPCity json = new JsonPCity(t);
							city.addAll(json.resultlist);
							// Joins the two lists into prefrencelist; address() appends, so each
							// successful run of this step adds every province again.
							address(prefrence, city);
						} catch (Exception e) {
							e.printStackTrace();

						}

						DialogLoading.closeLoadingDialog();
					}

				}
			});
			break;
		case 2:
			// 银行卡提交
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("opttype", "1");
			params.put("cardNum", banknum);
			params.put("cardName", name);
			params.put("bankCode", bankCode);
			params.put("subBankCode", subBankCode);
			params.put("subBankName", subBankName);
			params.put("cityCode", cityCode);
			params.put("provinceCode", provinceCode);
			// Sends the fields checked by BankCardAddClick; the province and city codes come from
			// the popup's confirm button.
			mHttp.post(AppUrl.regBankCard, params, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(MyBankCardAddAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(MyBankCardAddAct.this, "网络连接错误，请稍候重试",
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
							JsonBankCode mjson = new JsonBankCode(t);
							// Only a status with success 1 counts as added and closes the screen;
							// success 0 with a listed message code gets its own toast, and
							// anything else gets the general failure toast. With no status, no
							// toast is shown.
							if (mjson.status != null) {
								if (mjson.status.success == 1) {
									Toast.makeText(MyBankCardAddAct.this,
											"银行卡添加成功", Toast.LENGTH_SHORT).show();
									finish();
								} else if (mjson.status.success == 0
										&& mjson.status.message.equals("001")) {
									Toast.makeText(MyBankCardAddAct.this,
											"APIKEY不存在", Toast.LENGTH_SHORT)
											.show();

								} else if (mjson.status.success == 0
										&& mjson.status.message.equals("002")) {
									Toast.makeText(MyBankCardAddAct.this, "时间外",
											Toast.LENGTH_SHORT).show();

								} else if (mjson.status.success == 0
										&& mjson.status.message.equals("003")) {
									Toast.makeText(MyBankCardAddAct.this,
											"签名验证错误", Toast.LENGTH_SHORT)
											.show();

								} else if (mjson.status.success == 0
										&& mjson.status.message.equals("004")) {
									Toast.makeText(MyBankCardAddAct.this, "请求重复",
											Toast.LENGTH_SHORT).show();

								} else if (mjson.status.success == 0
										&& mjson.status.message.equals("009")) {
									Toast.makeText(MyBankCardAddAct.this,
											"其他错误", Toast.LENGTH_SHORT).show();

								} else if (mjson.status.success == 0
										&& mjson.status.message.equals("101")) {
									Toast.makeText(MyBankCardAddAct.this,
											"用户不存在", Toast.LENGTH_SHORT).show();

								} else if (mjson.status.success == 0
										&& mjson.status.message.equals("102")) {
									Toast.makeText(MyBankCardAddAct.this,
											"银行卡信息重复", Toast.LENGTH_SHORT)
											.show();

								} else if (mjson.status.success == 0
										&& mjson.status.message
												.equals("ERR_USER_NOT_EXIST")) {
									Toast.makeText(MyBankCardAddAct.this,
											"用户不存在", Toast.LENGTH_SHORT).show();

								} else if (mjson.status.success == 0
										&& mjson.status.message
												.equals("ERR_USER_NOT_RL")) {
									Toast.makeText(MyBankCardAddAct.this,
											"请使用青禾钱包进行人脸识别后进行此操作",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(MyBankCardAddAct.this,
											"银行卡添加失败", Toast.LENGTH_SHORT)
											.show();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();

						}

						// Reached whether or not parsing threw, so the dialog closes after any
						// non-null response.
						DialogLoading.closeLoadingDialog();
					}

				}
			});
			break;
		}
	}

	/**
	 * 显示地区选择
	 */
	@SuppressLint("InflateParams")
	private void showAreaSeletor() {
		// There is nothing to show until address() has filled the list, for example while the
		// district request is pending or after it failed.
		if (prefrencelist.isEmpty()) {
			return;
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_address_selector, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.pop_writeadd_layout);
		Button btnSure = (Button) view.findViewById(R.id.pop_writeadd_btnSure);
		Button btnCancel = (Button) view
				.findViewById(R.id.pop_writeadd_btnCancel);

		popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// The wheels are rebuilt each time the popup opens, so the container is emptied first.
		layout.removeAllViews();
		wvProv = new WheelView(MyBankCardAddAct.this);
		wvCity = new WheelView(MyBankCardAddAct.this);

		wvProv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		wvCity.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		wvProv.setVisibleItems(5);
		wvCity.setVisibleItems(5);

		wvProv.addChangingListener(changedProvinceListener);
		wvCity.addChangingListener(changedCityListener);

		ArrayWheelAdapter<AddressModel> prov = new ArrayWheelAdapter<AddressModel>(
				MyBankCardAddAct.this, prefrencelist);

		prov.setTextSize(16);
		prov.setTextColor(0xFFFFFFFF);

		// 绑定adapter
		wvProv.setViewAdapter(prov);
		// Restores the previous province; the city adapter below is also built from provalue, so
		// both wheels start out matching.
		wvProv.setCurrentItem(provalue);

		ArrayWheelCityAdapter<CityModel> city = new ArrayWheelCityAdapter<CityModel>(
				MyBankCardAddAct.this,
				prefrencelist.get(provalue).getCity_list());

		city.setTextSize(16);
		city.setTextColor(0xFFFFFFFF);

		// 绑定adapter
		wvCity.setViewAdapter(city);
		wvCity.setCurrentItem(cityvalue);

		layout.addView(wvProv);
		layout.addView(wvCity);

		// Giving the popup a background together with outside-touchable lets a tap outside it
		// dismiss the popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		popWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads both indexes as they stand at the moment of the tap, not as they were when
				// the popup opened.
				AddressModel addressModels = prefrencelist.get(provalue);
				// Guards a province with no cities or a stale index; for example, cityvalue 3
				// after switching to a province with two cities gives 3 >= 2, which shows the
				// toast instead of throwing.
				if (cityvalue >= addressModels.getCity_list().size()) {
					Toast.makeText(MyBankCardAddAct.this, "请选择城市", Toast.LENGTH_SHORT).show();
					return;
				}
				mprovince = prefrencelist.get(provalue).getName();
				mcity = addressModels.getCity_list().get(cityvalue)
						.getCityName();

				popWindow.dismiss();

				// Codes become strings by concatenation with an empty string, whatever their type
				// in the models.
				provinceCode = "" + prefrencelist.get(provalue).getCode();

				cityCode = ""
						+ addressModels.getCity_list().get(cityvalue).getCode();

				// Shows the chosen province and city joined by a full-width comma.
				bacardadd_city.setText(mprovince + "，" + mcity);

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
	}

	// 省改变事件
	private OnWheelChangedListener changedProvinceListener = new OnWheelChangedListener() {
		// Remembers the province and swaps the city wheel's adapter to that province's cities.
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			provalue = newValue;
			setCityData(newValue);
		}
	};
	// 市改变事件
	private OnWheelChangedListener changedCityListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			cityvalue = newValue;
		}
	};

	/**
	 * 设置城市
	 * 
	 * @param index 省的位置
	 */
	private void setCityData(int index) {
		List<CityModel> city = prefrencelist.get(index).getCity_list();
		ArrayWheelCityAdapter<CityModel> cityss = new ArrayWheelCityAdapter<CityModel>(
				this, city);
		wvCity.setViewAdapter(cityss);
		// 选中第一个城市
		if (city.size() > 0) {
			// The reset is skipped for a province with no cities.
			wvCity.setCurrentItem(0);
		}
	}

	/**
	 * Builds one AddressModel per province, in the province list's order, giving each the cities
	 * whose parent code matches its code; this costs provinces times cities comparisons.
	 */
	public void address(List<JsonProvince.Province> str, List<JsonPCity.City> city) {
		try {
			for (int i = 0; i < str.size(); i++) {
				AddressModel addressModel = new AddressModel();
				addressModel.setName(str.get(i).name);
				addressModel.setCode(str.get(i).code);

				List<CityModel> mcity = new ArrayList<CityModel>();
				for (int j = 0; j < city.size(); j++) {

					if (city.get(j).pcode == str.get(i).code) {
						CityModel citymodel = new CityModel();
						citymodel.setCityName(city.get(j).name);
						citymodel.setCode(city.get(j).code);
						mcity.add(citymodel);
					}
				}
				addressModel.setCity_list(mcity);

				// Positions in prefrencelist are what provalue indexes, so the order of provinces
				// here is the order on the wheel.
				prefrencelist.add(addressModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
