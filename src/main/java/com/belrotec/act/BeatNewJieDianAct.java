/*
 * Shows one node product of the kind picked with two radio buttons and lets the user buy it
 * through a popup. LoadData(0) fetches the product and stores product_id, node_asset, node_price
 * and stock_num in fields, and LoadData(1) posts product_id, product_type and the typed password
 * to buy it. These fields are the state shared between the calls: the buy button fills the popup
 * from the last loaded price and asset, and the purchase sends the last loaded product_id. A
 * purchase therefore relies on an earlier successful load, and a successful purchase hides the
 * popup and reloads the product.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonBuyNode;
import com.belrotec.bean.JsonGetNode;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.pop.PopJieDianBuy;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 节点抢购页面
 */
public class BeatNewJieDianAct extends MyFinalActivity {

	// 头部
	@ViewInject(id = R.id.beatjiedian_head)
	private ItemHeadView beatjiedian_head;
	@ViewInject(id = R.id.beatjiedian_group)
	private RadioGroup beatjiedian_group;
	@ViewInject(id = R.id.beatjiedian_btn1)
	private RadioButton beatjiedian_btn1;
	@ViewInject(id = R.id.beatjiedian_btn2)
	private RadioButton beatjiedian_btn2;
	@ViewInject(id = R.id.beatjiedian_bg)
	private LinearLayout beatjiedian_bg;
	@ViewInject(id = R.id.beatjiedian_btn)
	private TextView beatjiedian_btn;
	@ViewInject(id = R.id.beatjiedian_num)
	private TextView beatjiedian_num;
	@ViewInject(id = R.id.beatjiedian_price)
	private TextView beatjiedian_price;

	/**
	 * Built in setpop(), which init() calls, so it exists before the buy button can be tapped.
	 */
	private PopJieDianBuy pop;
	/**
	 * 1 or 2 as set by the radio handler; it is appended to the fetch URL and sent as product_type
	 * when buying.
	 */
	private int product_type = 1;
	/**
	 * Stays empty until a fetch succeeds, so a purchase started before that sends an empty
	 * product_id.
	 */
	private String product_id = "";
	private String node_asset = "";
	/**
	 * Holds the value returned by F.EightDivlide, not the raw server price, so the popup shows the
	 * same figure as the price label.
	 */
	private String node_price = "";
	private String stock_num = "";
	/**
	 * Copied from the popup's edit text on each buy tap and checked for emptiness before
	 * LoadData(1) runs.
	 */
	private String transaction_password = "";

	/**
	 * One client serves both requests, and the token header is added before each of them.
	 */
	private FinalHttp mHttp = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_beatjiedian);
		// init() must run first, because it creates pop and registers the listeners that the first
		// reply and later clicks use.
		init();

		// The first fetch uses the default product_type of 1.
		LoadData(0);

	}

	private void init() {
		beatjiedian_head.setTitle("节点抢购");
		beatjiedian_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BeatNewJieDianAct.this.finish();
			}
		});
		beatjiedian_head.setTitleBackground(R.color.blue_01);
		beatjiedian_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Changing the type reloads at once, but the fields keep the previous
						// type's values until the new reply succeeds.
						switch (checkedId) {
						case R.id.beatjiedian_btn1:// 超级节点
							product_type = 1;
							LoadData(0);
							break;
						case R.id.beatjiedian_btn2:// 大节点
							product_type = 2;
							LoadData(0);
							break;
						default:
							break;
						}
					}
				});
		setpop();

		beatjiedian_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the popup title depends on product_type; the price and asset are the last
				// loaded values.
				if (product_type == 1) {
					pop.setAllText("购买超级节点", "1", node_price, node_asset);
				} else {
					pop.setAllText("购买大节点", "1", node_price, node_asset);
				}
				pop.show(beatjiedian_bg);
			}
		});

	}

	/**
	 * 0是获取节点数据1是购买节点
	 * 
	 * @param type
	 *            0是获取节点数据1是购买节点
	 */
	private void LoadData(final int type) {
		// Any type other than 0 or 1 does nothing.
		if (type == 0) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			// The type is appended to the URL, so type 2 requests AppUrl.getNode followed by "2".
			mHttp.get(AppUrl.getNode + product_type,
					new AjaxCallBack<Object>() {

						@Override
						public void onStart() {
							super.onStart();
							DialogLoading
									.showLoadingDialog(BeatNewJieDianAct.this);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							DialogLoading.closeLoadingDialog();
							Toast.makeText(BeatNewJieDianAct.this,
									"网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							Log.v("mHttp", mHttp.toString());
							Log.v("结果", t.toString());
							// The dialog is closed after the try/catch, so a parse exception still
							// closes it.
							if (t != null) {
								try {
									JsonGetNode json = new JsonGetNode(t);
									// Only success == 1 updates the fields and labels; any other
									// status leaves the old values on screen without a message.
									if (json.status != null
											&& json.status.success == 1) {
										product_id = json.result.product_id;
										node_asset = json.result.node_asset;
										node_price = F
												.EightDivlide(json.result.node_price);
										stock_num = json.result.stock_num;

										beatjiedian_num.setText("剩余数量： "
												+ json.result.stock_num
												+ "个");
										// The converted price and the asset name are joined with
										// no separator.
										beatjiedian_price.setText("节点价格： "
												+ F
														.EightDivlide(json.result.node_price)
												+ json.result.node_asset);

									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								DialogLoading.closeLoadingDialog();
							}

						}

					});
		} else if (type == 1) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			// The password comes from the popup and the product from the last successful fetch.
			AjaxParams param = new AjaxParams();
			param.put("product_id", product_id);
			param.put("product_type", product_type + "");
			param.put("transaction_password", transaction_password);

			mHttp.post(AppUrl.buyNode, param, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(BeatNewJieDianAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(BeatNewJieDianAct.this, "网络连接错误，请稍候重试",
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
							JsonBuyNode json = new JsonBuyNode(t);
							// With a null status nothing is shown, and only the loading dialog is
							// closed.
							if (json.status != null) {
								// A successful purchase closes the popup and fetches the product
								// again, so the remaining stock shown is refreshed.
								if (json.status.success == 1) {
									pop.hide();
									LoadData(0);
								} else if (json.status.success == 0
										&& json.status.message
												.equals("ERR_PRODUCT")) {
									Toast.makeText(BeatNewJieDianAct.this,
											"产品参数异常", Toast.LENGTH_SHORT).show();
								} else if (json.status.success == 0
										&& json.status.message
												.equals("TPASS_NOT_SET")) {
									Toast.makeText(BeatNewJieDianAct.this,
											"资金密码未设置", Toast.LENGTH_SHORT)
											.show();
								} else if (json.status.success == 0
										&& json.status.message
												.equals("ERR_TPASS_WRONG")) {
									Toast.makeText(BeatNewJieDianAct.this,
											"资金密码错误", Toast.LENGTH_SHORT)
											.show();
								} else if (json.status.success == 0
										&& json.status.message
												.equals("USER_IS_NODE")) {
									Toast.makeText(BeatNewJieDianAct.this,
											"用户已是节点用户，无法购买", Toast.LENGTH_SHORT)
											.show();
								} else if (json.status.success == 0
										&& json.status.message
												.equals("PRODUCT_IS_EXISTS")) {
									Toast.makeText(BeatNewJieDianAct.this,
											"产品不存在", Toast.LENGTH_SHORT)
											.show();
								} else if (json.status.success == 0
										&& json.status.message
												.equals("PRODUCT_STOCK_NOT")) {
									Toast.makeText(BeatNewJieDianAct.this,
											"产品库存不足", Toast.LENGTH_SHORT)
											.show();
								} else if (json.status.success == 0
										&& json.status.message
												.equals("ERR_BALANCE_NOT_ENOUGH")) {
									Toast.makeText(BeatNewJieDianAct.this,
											"余额不足", Toast.LENGTH_SHORT).show();
								} else if (json.status.success == 0
										&& json.status.message
												.equals("ERR_SYSTEM")) {
									Toast.makeText(BeatNewJieDianAct.this,
											"系统异常，稍后再试", Toast.LENGTH_SHORT)
											.show();
								} else if (json.status.success == 0
										&& json.status.message
												.equals("ERR_RETRY_LIMIT")) {
									Toast.makeText(BeatNewJieDianAct.this,
											"超限，请稍后再试", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(BeatNewJieDianAct.this,
											"购买失败", Toast.LENGTH_SHORT).show();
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
	 * Registers the popup's background, buy and dismiss callbacks, and it must run before the
	 * popup is first shown.
	 */
	public void setpop() {
		pop = new PopJieDianBuy(this);
		pop.setonBgclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.hide();
				F.closeInoutDecorView(BeatNewJieDianAct.this);
			}
		});
		pop.setBuyclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				F.closeInoutDecorView(BeatNewJieDianAct.this);
				transaction_password = pop.getEditText().getText().toString();
				// An empty password only shows a toast, and no request is sent.
				if (transaction_password.length() <= 0) {
					Toast.makeText(BeatNewJieDianAct.this, "请输入交易密码",
							Toast.LENGTH_SHORT).show();
				} else {
					LoadData(1);
				}
			}
		});

		// 当弹框消失
		pop.setDissmisListen(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 关闭软键盘
				F.closeInoutDecorView(BeatNewJieDianAct.this);
				// Clears the password field on dismissal, so the next time the popup opens the
				// field starts blank.
				pop.getEditText().setText("");
			}
		});
	}
}
