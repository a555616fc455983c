/*
 * Shows the details of one allotment order passed in through intent extras, lets the user pick a
 * delivery address and enter a payment password, then submits the payment and moves to the success
 * screen. onCreate fills the views through init and calls loadDate(1) to load the default address.
 * Tapping the address row opens MyAddressAct, and onActivityResult either takes the picked address
 * or reloads the default. Tapping the button opens the password dialog only once address_id is
 * non-empty; confirming calls loadDate(0). The fields address_id and password carry state between
 * these callbacks and the request.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonLotteryCreateOrder;
import com.belrotec.bean.JsonMyAddress;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.dialog.RechargePayPwdD;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

// 配售数量
public class PeishouNumAct extends MyFinalActivity {

	@ViewInject(id = R.id.peishounum_head)
	private ItemHeadView peishounum_head;

	@ViewInject(click = "PeishouNumClick", id = R.id.peishounum_btn)
	private Button peishounum_btn;

	@ViewInject(id = R.id.peishounum_id)
	private TextView peishounum_id;
	@ViewInject(id = R.id.peishounum_gift)
	private TextView peishounum_gift;
	@ViewInject(id = R.id.peishounum_num)
	private TextView peishounum_num;
	@ViewInject(id = R.id.peishounum_pay)
	private TextView peishounum_pay;
	@ViewInject(id = R.id.peishounum_year)
	private TextView peishounum_year;
	@ViewInject(id = R.id.peishounum_day)
	private TextView peishounum_day;
	@ViewInject(id = R.id.peishounum_hour)
	private TextView peishounum_hour;

	@ViewInject(id = R.id.peishounum_willnum)
	private TextView peishounum_willnum;
	@ViewInject(id = R.id.peishounum_willnum_ge)
	private TextView peishounum_willnum_ge;

	@ViewInject(id = R.id.peishounum_willpay)
	private TextView peishounum_willpay;
	@ViewInject(id = R.id.peishounum_willpay_asset)
	private TextView peishounum_willpay_asset;

	@ViewInject(click = "PeishouNumClick", id = R.id.peishounum_address_layout)
	private RelativeLayout peishounum_address_layout;
	@ViewInject(id = R.id.peishounum_address)
	private TextView peishounum_address;

	/**
	 * Server-side order id, sent as "id" in the payment request; order_no is only displayed and
	 * forwarded.
	 */
	private String id = "";
	private String order_no = "";
	private String hands = "";
	private String bid_asset = "";
	private String bid_quantity = "";
	private String ask_quantity = "";
	private String ask_asset = "";
	private String year = "";
	private String day = "";
	private String hour = "";
	/**
	 * Empty until an address is loaded or picked; an empty value blocks the payment dialog in
	 * PeishouNumClick.
	 */
	private String address_id = "";
	private String password = "";

	private RechargePayPwdD payDialog;

	private FinalHttp http = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_peishounum);

		init();
		loadDate(1);
	}

	/**
	 * Every order field is overwritten from the intent extras, so the empty defaults above only
	 * hold until this runs. Asset names are shown with "THSC" replaced by "THC", but the raw names
	 * are kept in the fields and forwarded unchanged.
	 */
	private void init() {
		id = getIntent().getStringExtra("id");
		order_no = getIntent().getStringExtra("order_no");
		hands = getIntent().getStringExtra("hands");
		bid_asset = getIntent().getStringExtra("bid_asset");
		bid_quantity = getIntent().getStringExtra("bid_quantity");
		ask_quantity = getIntent().getStringExtra("ask_quantity");
		ask_asset = getIntent().getStringExtra("ask_asset");
		year = getIntent().getStringExtra("year");
		day = getIntent().getStringExtra("day");
		hour = getIntent().getStringExtra("hour");

		peishounum_id.setText(order_no);
		peishounum_gift.setText(hands);
		peishounum_num.setText(bid_quantity
				+ bid_asset.replace("THSC", "THC"));
		peishounum_pay.setText(ask_quantity
				+ ask_asset.replace("THSC", "THC"));
		peishounum_year.setText(year);
		peishounum_day.setText(day);
		peishounum_hour.setText(hour);

		peishounum_willnum.setText(bid_quantity);
		peishounum_willnum_ge
				.setText(bid_asset.replace("THSC", "THC"));
		peishounum_willpay.setText(ask_quantity);
		peishounum_willpay_asset
				.setText(ask_asset.replace("THSC", "THC"));

		peishounum_head.setTitle("配售数量");
		// The dialog is built once here and reused for every payment attempt; setDialog must run
		// before it is first shown so that its buttons have listeners.
		payDialog = new RechargePayPwdD(this, R.style.Trandialog);
		setDialog();

		peishounum_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shared click handler for the button and the address row, dispatched on the view id.
	 */
	public void PeishouNumClick(View v) {
		final int id = v.getId();
		if (id == R.id.peishounum_address_layout) {
			Intent intent = new Intent();
			intent.setClass(PeishouNumAct.this, MyAddressAct.class);
			intent.putExtra("ischeck", "sdf");
			// Request code 0 is the one onActivityResult checks before reading the picked address.
			startActivityForResult(intent, 0);
		} else if (id == R.id.peishounum_btn) {
			// Payment is only offered once an address id exists, so a tap before the default
			// address has loaded shows the "choose an address" toast.
			if (address_id.length() <= 0) {
				Toast.makeText(PeishouNumAct.this, "请选择地址",
						Toast.LENGTH_SHORT).show();
			} else {
				payDialog.show();
			}
		}
	}

	private void setDialog() {
		// 取消
		payDialog.setNoOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payDialog.getPwdEdit().setText("");
				payDialog.dismiss();
			}
		});
		// 确认
		payDialog.setYesOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password is trimmed, so input made only of spaces counts as empty and is
				// rejected without any request.
				password = payDialog.getPwdEdit().getText().toString().trim();
				if (password.length() <= 0) {
					Toast.makeText(PeishouNumAct.this, "请输入密码",
							Toast.LENGTH_SHORT).show();
				} else {
					// The field is cleared before dismissing so the dialog opens empty next time;
					// the password stays in the field password for loadDate(0) to send.
					payDialog.getPwdEdit().setText("");
					payDialog.dismiss();
					loadDate(0);
				}
			}
		});
	}

	/**
	 * check 0 posts the payment and check 1 loads the address list; any other value does nothing.
	 * Both branches send F.TOKEN as the x-access-token header and show a loading dialog while the
	 * request runs.
	 */
	private void loadDate(final int check) {
		if (check == 0) {
			// 认购
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("id", id);
			params.put("addressId", address_id);
			// The password typed in the dialog is sent as-is in the POST parameters.
			params.put("password", password);
			http.post(AppUrl.rationpay, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(PeishouNumAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					DialogLoading.closeLoadingDialog();
					Toast.makeText(PeishouNumAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("结果", t.toString());
					try {
						JsonLotteryCreateOrder json = new JsonLotteryCreateOrder(
								t);
						// On success every order field, plus the address text currently shown, is
						// passed on to PeishouSuccessAct, and this screen finishes so that back
						// navigation skips it.
						if (json.status.success == 1) {
							Intent intent = new Intent();
							intent.setClass(PeishouNumAct.this,
									PeishouSuccessAct.class);
							intent.putExtra("order_no", order_no);
							intent.putExtra("hands", hands);
							intent.putExtra("bid_asset", bid_asset);
							intent.putExtra("bid_quantity", bid_quantity);
							intent.putExtra("ask_quantity", ask_quantity);
							intent.putExtra("ask_asset", ask_asset);
							intent.putExtra("year", year);
							intent.putExtra("day", day);
							intent.putExtra("hour", hour);
							intent.putExtra("address",
									peishounum_address.getText().toString());
							startActivity(intent);
							finish();
							Toast.makeText(PeishouNumAct.this, "支付成功",
									Toast.LENGTH_SHORT).show();
						} else {
							// Each known failure code reported with success 0 is turned into a
							// local message; any other failure shows the server's message text
							// as-is.
							if (json.status.success == 0
									&& json.status.message
											.equals("ERR_PAY_REPEAT")) {
								Toast.makeText(PeishouNumAct.this, "订单状态不能支付",
										Toast.LENGTH_SHORT).show();
							} else if (json.status.success == 0
									&& json.status.message
											.equals("ERR_CAN_NOT_PAY")) {
								Toast.makeText(PeishouNumAct.this, "订单状态不能支付 ",
										Toast.LENGTH_SHORT).show();
							} else if (json.status.success == 0
									&& json.status.message
											.equals("ERR_IS_EXPIRE")) {
								Toast.makeText(PeishouNumAct.this, "订单已过期",
										Toast.LENGTH_SHORT).show();
							} else if (json.status.success == 0
									&& json.status.message
											.equals("ERR_ADDRESS_NOT_EXISTS")) {
								Toast.makeText(PeishouNumAct.this, "地址不存在 ",
										Toast.LENGTH_SHORT).show();
							} else if (json.status.success == 0
									&& json.status.message
											.equals("ERR_ADDRESS_NULL")) {
								Toast.makeText(PeishouNumAct.this, "地址不能为空 ",
										Toast.LENGTH_SHORT).show();
							} else if (json.status.success == 0
									&& json.status.message
											.equals("ERROR_BALANCE_NOT_ENOUGH")) {
								Toast.makeText(PeishouNumAct.this, "余额不足",
										Toast.LENGTH_SHORT).show();
							} else if (json.status.success == 0
									&& json.status.message
											.equals("TPASS_NOT_SET")) {
								Toast.makeText(PeishouNumAct.this, "未设置资金密码  ",
										Toast.LENGTH_SHORT).show();
							} else if (json.status.success == 0
									&& json.status.message
											.equals("ERR_TPASS_WRONG")) {
								Toast.makeText(PeishouNumAct.this, "资金密码错误",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(PeishouNumAct.this,
										json.status.message, Toast.LENGTH_SHORT)
										.show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					DialogLoading.closeLoadingDialog();
				}
			});
		} else if (check == 1) {
			// 我的地址列表
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			// Asks for page 0 with 10 items, but only the first entry of the list is used.
			params.put("page", "0");
			params.put("items", "10");
			http.get(AppUrl.myaddresseslist, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(PeishouNumAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					DialogLoading.closeLoadingDialog();
					Toast.makeText(PeishouNumAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("结果", t.toString());
					try {
						JsonMyAddress json = new JsonMyAddress(t);
						if (json.status.success == 1) {
							if (json.result.list.size() > 0) {
								// The first entry fills the address only when it is flagged as
								// default (is_default 1); otherwise, or when the list is empty,
								// both the text and address_id are cleared, which blocks payment
								// until an address is picked.
								if (json.result.list.get(0).is_default == 1) {
									peishounum_address
											.setText(json.result.list.get(0).province
													+ json.result.list.get(0).city
													+ json.result.list.get(0).area
													+ json.result.list
															.get(0).address);
									address_id = json.result.list.get(0).id;
								} else {
									peishounum_address.setText("");
									address_id = "";
								}
							} else {
								peishounum_address.setText("");
								address_id = "";
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					DialogLoading.closeLoadingDialog();
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 0, result code 0 and non-null data is taken as a picked
		// address; the label is the province, city, area and street joined with no separator. Any
		// other result reloads the default address through loadDate(1).
		if (requestCode == 0 && resultCode == 0 && data != null) {
			peishounum_address.setText(data.getStringExtra("province")
					+ data.getStringExtra("city")
					+ data.getStringExtra("area")
					+ data.getStringExtra("address"));
			address_id = data.getStringExtra("id");
		} else {
			loadDate(1);
		}
	}

}
