/*
 * Lets the user edit a saved bank card. It fills the form from intent extras and then starts two
 * loads at once: provinces followed by cities (LoadData 0 then 1), and the branch name for the
 * passed branch code (LoadData 3). The bank and branch are picked in child activities, and the
 * city is picked in a two-wheel popup built from province and city data merged by address(). The
 * string fields hold the current selection, and every step reads or overwrites them. The submit
 * button checks those fields and posts them with LoadData(2).
 */
package com.belrotec.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.AddressModel;
import com.belrotec.bean.CityModel;
import com.belrotec.bean.JsonBankCode;
import com.belrotec.bean.JsonBankSubName;
import com.belrotec.bean.JsonPCity;
import com.belrotec.bean.JsonPCity.City;
import com.belrotec.bean.JsonProvince;
import com.belrotec.bean.JsonProvince.Province;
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

public class MyBankCardResetAct extends MyFinalActivity {
	// 标题
	@ViewInject(id = R.id.bacardadd_head)
	private ItemHeadView bacardadd_head;
	// 名字
	@ViewInject(id = R.id.bacardadd_name)
	private EditText bacardadd_name;
	// 银行卡信息
	@ViewInject(click = "BankCardAddClick", id = R.id.bacardadd_bankname)
	private TextView bacardadd_bankname;
	// 支行
	@ViewInject(click = "BankCardAddClick", id = R.id.bacardadd_subbank)
	private TextView bacardadd_subbank;
	// 城市
	@ViewInject(click = "BankCardAddClick", id = R.id.bacardadd_city)
	private TextView bacardadd_city;
	// 银行卡号
	@ViewInject(id = R.id.bacardadd_bankno)
	private EditText bacardadd_bankno;
	// 提交
	@ViewInject(click = "BankCardAddClick", id = R.id.bacardadd_btn)
	private Button bacardadd_btn;

	/**
	 * These hold the current selection and start empty so the length() == 0 checks in
	 * BankCardAddClick mean "not chosen". init overwrites id, subBankCode, bankCode, cityCode,
	 * name, banknum and bankName from extras. subBankName is set by the branch lookup or the
	 * branch picker. provinceCode is set by the city load or the area picker.
	 */
	private String id = "", subBankName = "", subBankCode = "", bankCode = "",
			name = "", banknum = "", cityCode = "", provinceCode = "", mprovince = "",
			mcity = "",bankName="";
	/**
	 * One client serves every request, so the token header added for types 2 and 3 goes onto this
	 * shared instance.
	 */
	private FinalHttp mHttp = new FinalHttp();
	private PopupWindow popWindow;
	/**
	 * These are indexes into prefrencelist and into the chosen province's city list. The wheel
	 * listeners update them on every scroll, not only on confirm, and showAreaSeletor reopens the
	 * wheels at these positions.
	 */
	private int provalue = 0, cityvalue = 0;

	// 城市选择器
	private WheelView wvProv, wvCity;
	/**
	 * Picker data that address() builds from prefrence and city. It stays empty until the city
	 * load succeeds, and showAreaSeletor does nothing while it is empty.
	 */
	private List<AddressModel> prefrencelist = new ArrayList<AddressModel>();

	/**
	 * Raw province and city lists from the server, cleared before each refill. The city matching
	 * in LoadData(1) searches prefrence, so provinces must be stored first.
	 */
	public List<Province> prefrence = new ArrayList<Province>();
	public List<City> city = new ArrayList<City>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bacardadd);
		init();
		// Both loads are asynchronous, so the branch lookup and the province/city chain can finish
		// in either order.
		LoadData(0);
		LoadData(3);
	}

	private void init() {
		bacardadd_head.setTitle("修改银行卡");
		bacardadd_head.setOnBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bacardadd_btn.setText("提交");
		// These extras describe the card being edited, so submit works even if the user changes
		// nothing. The branch label and city label are filled later by the lookups.
		id = getIntent().getStringExtra("id");
		subBankCode = getIntent().getStringExtra("subBankCode");
		bankCode = getIntent().getStringExtra("bankCode");
		name = getIntent().getStringExtra("cardName");
		banknum = getIntent().getStringExtra("cardNum");
		cityCode = getIntent().getStringExtra("cityCode");
		bankName = getIntent().getStringExtra("BankName");
		bacardadd_bankname.setText(bankName);
		bacardadd_name.setText(name);
		bacardadd_bankno.setText(banknum);
		
	}

	/**
	 * Bound through the ViewInject click attribute on the bank, branch, city and submit views.
	 * Request code 2 is the bank picker and 1 is the branch picker, matching the checks in
	 * onActivityResult.
	 */
	public void BankCardAddClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.bacardadd_bankname:
			i.setClass(this, BankNameAct.class);
			startActivityForResult(i, 2);
			break;
		case R.id.bacardadd_subbank:
			// The branch list is fetched for a bank code, so a bank must be known before branches
			// can be chosen.
			if (bankCode.length() != 0) {
				i.setClass(this, SubBankNameAct.class);
				i.putExtra("bankCode", bankCode);
				startActivityForResult(i, 1);
			} else {
				Toast.makeText(MyBankCardResetAct.this, "请选择开户银行",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bacardadd_city:
			showAreaSeletor();
			break;
		case R.id.bacardadd_btn:
			// The trimmed input is written back to the fields because LoadData(2) reads name and
			// banknum from there.
			name = bacardadd_name.getText().toString().trim();
			banknum = bacardadd_bankno.getText().toString().trim();
			// The checks run in a fixed order: bank, branch, city, name, card number. The first
			// empty one shows its toast and stops, and the request is sent only when all five are
			// non-empty.
			if (bankCode.length() == 0) {
				Toast.makeText(MyBankCardResetAct.this, "请选择开户银行",
						Toast.LENGTH_SHORT).show();
			} else if (subBankCode.length() == 0) {
				Toast.makeText(MyBankCardResetAct.this, "请选择开户支行",
						Toast.LENGTH_SHORT).show();
			} else if (cityCode.length() == 0) {
				Toast.makeText(MyBankCardResetAct.this, "请选择城市",
						Toast.LENGTH_SHORT).show();
			} else if (name.length() == 0) {
				Toast.makeText(MyBankCardResetAct.this, "请输入开户姓名",
						Toast.LENGTH_SHORT).show();
			} else if (banknum.length() == 0) {
				Toast.makeText(MyBankCardResetAct.this, "请输入银行卡卡号",
						Toast.LENGTH_SHORT).show();
			} else {
				LoadData(2);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request and result codes must match. A new bank clears the branch name, code
		// and label because the old branch belongs to the old bank, so submit will ask for a
		// branch again.
		if (requestCode == 2 && resultCode == 2) {
			bacardadd_bankname.setText(data.getStringExtra("name"));
			bankCode = data.getStringExtra("code");
			bacardadd_subbank.setText("开户支行");
			subBankName = "";
			subBankCode = "";
		}
		if (requestCode == 1 && resultCode == 1) {
			bacardadd_subbank.setText(data.getStringExtra("subName"));
			subBankName = data.getStringExtra("subName");
			subBankCode = data.getStringExtra("subCode");
		}
	}

	/**
	 * The type selects the request: 0 loads provinces, 1 loads cities, 2 posts the edited card,
	 * and 3 looks up the branch name for subBankCode.
	 */
	private void LoadData(int type) {
		if (type == 0) {
			mHttp.get(AppUrl.province, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(MyBankCardResetAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(MyBankCardResetAct.this, "网络连接错误，请稍候重试",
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
							prefrence.clear();
							JsonProvince data = new JsonProvince(t);
							// LoadData(1) is started only after prefrence holds the provinces,
							// because the city step looks provinces up by code.
							prefrence.addAll(data.resultlist);
							LoadData(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogLoading.closeLoadingDialog();
					}
				}

			});
		} else if (type == 1) {
			mHttp.get(AppUrl.district, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(MyBankCardResetAct.this, "网络连接错误，请稍候重试",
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
							JsonPCity data = new JsonPCity(t);
							city.addAll(data.resultlist);
							// This finds the city whose code equals cityCode, keeps its pcode as
							// provinceCode, then finds that province to build the label. For
							// example, cityCode "3" matches the city with code 3 and pcode 1, so
							// provinceCode becomes "1" and the label reads "<province 1
							// name>，<city name>".
							for (int i = 0; i < data.resultlist.size(); i++) {
								if (data.resultlist.get(i).code == F
										.getInt(cityCode)) {
									provinceCode = data.resultlist.get(i).pcode
											+ "";
									for (int j = 0; j < prefrence.size(); j++) {
										if (prefrence.get(j).code == F
												.getInt(provinceCode)) {
											bacardadd_city
													.setText(prefrence.get(j).name
															+ "，"
															+ data.resultlist
																	.get(i).name);
										}
									}
								}
							}
							// The picker data is built only here, after both lists are loaded.
							address(prefrence, city);

						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogLoading.closeLoadingDialog();
					}
				}
			});
		} else if (type == 2) {

			// The card fields are sent as they stand. provinceCode is still empty unless the city
			// load or the area picker has set it.
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("id", id);
			params.put("opttype", "2");
			params.put("cardNum", banknum);
			params.put("cardName", name);
			params.put("bankCode", bankCode);
			params.put("subBankCode", subBankCode);
			params.put("subBankName", subBankName);
			params.put("cityCode", cityCode);
			params.put("provinceCode", provinceCode);
			mHttp.post(AppUrl.regBankCard, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(MyBankCardResetAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(MyBankCardResetAct.this, "网络连接错误，请稍候重试",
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
							JsonBankCode data = new JsonBankCode(t);
							// A null status shows nothing; only the loading dialog is closed.
							// success 1 confirms and closes the screen. With success 0, each known
							// message code maps to its own toast, and any other outcome shows the
							// generic failure toast.
							if (data.status != null) {
								if (data.status.success == 1) {
									Toast.makeText(MyBankCardResetAct.this,
											"银行卡修改成功", Toast.LENGTH_SHORT)
											.show();
									finish();
								} else if (data.status.success == 0
										&& data.status.message.equals("001")) {
									Toast.makeText(MyBankCardResetAct.this,
											"APIKEY不存在", Toast.LENGTH_SHORT)
											.show();
								} else if (data.status.success == 0
										&& data.status.message.equals("002")) {
									Toast.makeText(MyBankCardResetAct.this,
											"时间外", Toast.LENGTH_SHORT).show();
								} else if (data.status.success == 0
										&& data.status.message.equals("003")) {
									Toast.makeText(MyBankCardResetAct.this,
											"签名验证错误", Toast.LENGTH_SHORT)
											.show();
								} else if (data.status.success == 0
										&& data.status.message.equals("004")) {
									Toast.makeText(MyBankCardResetAct.this,
											"请求重复", Toast.LENGTH_SHORT).show();
								} else if (data.status.success == 0
										&& data.status.message.equals("009")) {
									Toast.makeText(MyBankCardResetAct.this,
											"其他错误", Toast.LENGTH_SHORT).show();
								} else if (data.status.success == 0
										&& data.status.message.equals("101")) {
									Toast.makeText(MyBankCardResetAct.this,
											"用户不存在", Toast.LENGTH_SHORT)
											.show();
								} else if (data.status.success == 0
										&& data.status.message.equals("102")) {
									Toast.makeText(MyBankCardResetAct.this,
											"银行卡信息重复", Toast.LENGTH_SHORT)
											.show();
								} else if (data.status.success == 0
										&& data.status.message
												.equals("ERR_USER_NOT_EXIST")) {
									Toast.makeText(MyBankCardResetAct.this,
											"用户不存在", Toast.LENGTH_SHORT)
											.show();
								} else if (data.status.success == 0
										&& data.status.message
												.equals("ERR_USER_NOT_RL")) {
									Toast.makeText(MyBankCardResetAct.this,
											"请使用云途钱包进行人脸识别后进行此操作",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(MyBankCardResetAct.this,
											"银行卡修改失败", Toast.LENGTH_SHORT)
											.show();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogLoading.closeLoadingDialog();
					}
				}

			});
		}else if(type==3){
			mHttp.addHeader("x-access-token", F.TOKEN);
			// The branch code is appended to the URL path as is.
			mHttp.get(AppUrl.querySubName + subBankCode,
					new AjaxCallBack<Object>() {

						@Override
						public void onStart() {
							super.onStart();
							DialogLoading.showLoadingDialog(MyBankCardResetAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							DialogLoading.closeLoadingDialog();
							Toast.makeText(MyBankCardResetAct.this, "网络连接错误，请稍候重试",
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
									JsonBankSubName data = new JsonBankSubName(t);
									if (data.status != null) { // 请求成功
										// The branch name is stored as well as shown, so a submit
										// without picking a branch again still sends it.
										if (data.status.success == 1) {
											subBankName = data.result;
											bacardadd_subbank.setText(subBankName);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								DialogLoading.closeLoadingDialog();
							}
						}

					});
		}

	}

	/**
	 * Builds the two-wheel province/city picker each time it opens. It does nothing if the address
	 * data has not loaded yet.
	 */
	@SuppressLint("InflateParams")
	private void showAreaSeletor() {
		// The picker cannot open until address() has filled prefrencelist, so taps made while
		// loading are ignored.
		if (prefrencelist.isEmpty()) {
			return;
		}
		LayoutInflater minflater = LayoutInflater.from(this);
		View view = minflater.inflate(R.layout.pop_address_selector, null);
		// 获取界面控件
		LinearLayout parentLayout = (LinearLayout) view
				.findViewById(R.id.pop_writeadd_layout);
		Button btnsure = (Button) view.findViewById(R.id.pop_writeadd_btnSure);
		Button btncancel = (Button) view
				.findViewById(R.id.pop_writeadd_btnCancel);
		// 创建地址选择器窗口，长宽设置为填充整个屏幕
		popWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// 布局属性设置
		parentLayout.removeAllViews();
		// New wheels and a new popup are made on every opening. The listeners added below write
		// the wheel positions into provalue and cityvalue.
		wvProv = new WheelView(this);
		wvCity = new WheelView(this);
		LayoutParams paramsProv = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		LayoutParams paramsCity = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		wvProv.setLayoutParams(paramsProv);
		wvCity.setLayoutParams(paramsCity);
		wvProv.setVisibleItems(5);
		wvCity.setVisibleItems(5);
		// 添加change事件
		wvProv.addChangingListener(changedProvinceListener);
		wvCity.addChangingListener(changedCityListener);
		// 添加省份数据
		ArrayWheelAdapter<AddressModel> adapterProv = new ArrayWheelAdapter<AddressModel>(
				this, prefrencelist);

		adapterProv.setTextSize(16);
		adapterProv.setTextColor(Color.WHITE);
		wvProv.setViewAdapter(adapterProv);
		wvProv.setCurrentItem(provalue);

		// 添加城市数据
		ArrayWheelCityAdapter<CityModel> adapterCity = new ArrayWheelCityAdapter<CityModel>(
				this, prefrencelist.get(provalue).getCity_list());
		// The city wheel starts with the cities of the province at provalue.
		adapterCity.setTextSize(16);
		adapterCity.setTextColor(Color.WHITE);
		wvCity.setViewAdapter(adapterCity);
		wvCity.setCurrentItem(cityvalue);
		// 将wheel添加到界面
		parentLayout.addView(wvProv);
		parentLayout.addView(wvCity);

		// Setting a background lets the popup close on an outside touch or the back key, together
		// with the outside-touchable and focusable flags.
		popWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		// 设置PopupWindow显示在底部居中
		popWindow.showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Confirm reads the last wheel positions rather than asking the wheels again.
		btnsure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 后去省市区的数据在集合中的位置
				AddressModel Pmodel = prefrencelist.get(provalue);
				// This guards against an out-of-range city index. For example, a province with no
				// cities has size 0, so cityvalue 0 is rejected with a toast instead of reading
				// past the end.
				if (cityvalue >= Pmodel.getCity_list().size()) {
					Toast.makeText(MyBankCardResetAct.this, "请选择城市", Toast.LENGTH_SHORT).show();
					return;
				}
				mprovince = prefrencelist.get(provalue).getName();
				mcity = Pmodel.getCity_list().get(cityvalue).getCityName();
				popWindow.dismiss();
				// The codes are kept as strings so they can go straight into the request params.
				provinceCode = prefrencelist.get(provalue).getCode() + "";
				cityCode = Pmodel.getCity_list().get(cityvalue).getCode() + "";
				bacardadd_city.setText(mprovince + "，" + mcity);
			}
		});
		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

	}

	// 省份
	private OnWheelChangedListener changedProvinceListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Changing the province replaces the city wheel's data, so the old city index no
			// longer applies.
			provalue = newValue; // 将省份的索引记录
			// 当省份变更是显示城市数据
			setCityData(provalue);
		}
	};
	// 城市
	private OnWheelChangedListener changedCityListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			cityvalue = newValue;
		}
	};

	/**
	 * The parameter hides the field of the same name. A new adapter swaps in the chosen province's
	 * cities. The wheel is moved to the first entry only when there are cities; with none,
	 * confirm's size check catches it.
	 */
	private void setCityData(int provalue) {
		List<CityModel> curCityList = prefrencelist.get(provalue)
				.getCity_list();
		ArrayWheelCityAdapter<CityModel> adapterCity = new ArrayWheelCityAdapter<CityModel>(
				this, curCityList);
		wvCity.setViewAdapter(adapterCity);
		if (curCityList.size() > 0) {
			wvCity.setCurrentItem(0);
		}
	}

	/**
	 * 地址新建
	 */
	public void address(List<Province> list,List<City> list2) {
		// Each province is paired with the cities whose pcode equals its code, by checking every
		// city for every province. For example, provinces 1 and 2 with cities (10, pcode 1), (11,
		// pcode 1) and (20, pcode 2) give province 1 cities 10 and 11, and province 2 city 20. A
		// province with no match gets an empty list. Models are appended without clearing, and an
		// exception stops the loop but keeps the models already added.
		try {
			for (int i = 0; i < list.size(); i++) {
				AddressModel model = new AddressModel();
				model.setName(list.get(i).name);
				model.setCode(list.get(i).code);
				List<CityModel> alist = new ArrayList<CityModel>();
				for(int j=0;j<list2.size();j++){
					if(list2.get(j).pcode==list.get(i).code){
						CityModel cityModel = new CityModel();
						cityModel.setCityName(list2.get(j).name);
						cityModel.setCode(list2.get(j).code);
						alist.add(cityModel);
					}
				}
				
				model.setCity_list(alist);
				prefrencelist.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
