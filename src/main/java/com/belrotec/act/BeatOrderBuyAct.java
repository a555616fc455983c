/*
 * Turns an activity item described by the launching intent into a paid reservation order. onCreate
 * fills the form from intent extras and starts a chain of requests. Step 0 fetches the account
 * balance for the join asset, and a successful response then starts step 1, which fetches the
 * user's address list. Typing a quantity recomputes the pay total and the total gift. The confirm
 * button checks quantity, address and balance, then shows the confirmation popup; its OK opens the
 * password dialog, and that dialog's Yes posts the order (step 2). On success the order fields go
 * to the detail screen and this screen closes. The fields act_id, num, address_id, balance and
 * password are state shared between these callbacks and the final request.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonAccBalance;
import com.belrotec.bean.JsonLotteryCreateOrder;
import com.belrotec.bean.JsonMyAddress;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.dialog.RechargePayPwdD;
import com.belrotec.pop.PopBeatOrderDecide;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

//预定下单
public class BeatOrderBuyAct extends MyFinalActivity {

    @ViewInject(id = R.id.bob_head)
    private ItemHeadView bob_head;
    @ViewInject(id = R.id.bob_img)
    private ImageView bob_img;
    @ViewInject(id = R.id.bob_title)
    private TextView bob_title;
    @ViewInject(id = R.id.bob_price)
    private TextView bob_price;
    @ViewInject(id = R.id.bob_price_coin)
    private TextView bob_price_coin;
    @ViewInject(id = R.id.bob_gift)
    private TextView bob_gift;
    @ViewInject(id = R.id.bob_gift_coin)
    private TextView bob_gift_coin;
    @ViewInject(click = "BeatOrderBuyClick", id = R.id.bob_address_layout)
    private RelativeLayout bob_address_layout;
    @ViewInject(id = R.id.bob_address)
    private TextView bob_address;
    @ViewInject(id = R.id.bob_num)
    private EditText bob_num;
    @ViewInject(id = R.id.bob_pay)
    private TextView bob_pay;
    @ViewInject(id = R.id.bob_pay_coin)
    private TextView bob_pay_coin;
    @ViewInject(id = R.id.bob_allgift)
    private TextView bob_allgift;
    @ViewInject(id = R.id.bob_allgift_coin)
    private TextView bob_allgift_coin;
    @ViewInject(click = "BeatOrderBuyClick", id = R.id.bob_btn)
    private Button bob_btn;
    @ViewInject(id = R.id.bob_balance)
    private TextView bob_balance;
    //数据
    private String act_id = "";
    /**
     * Raw text of the quantity box, updated on every edit; the confirm button checks it and step 2
     * sends it as pay_num.
     */
    private String num = "";
    private String imgurl = "";
    private String zh_act_name = "";
    /**
     * These extras are kept exactly as received. join_charge and gift_number are per-unit values
     * that are shown after F.EightDivlide and multiplied by num, and the unmodified strings are
     * forwarded to the detail screen.
     */
    private String join_charge = "";
    private String join_asset = "";
    private String gift_number = "";
    private String gift_asset = "";
    /**
     * Empty means no address is chosen. It is filled by the default address from step 1 or by the
     * address picker result, and it must be set before the confirm popup can open.
     */
    private String address_id = "";

    /**
     * Set only by a step 0 response whose status success is 1, already passed through
     * F.EightDivlide. It stays empty if that request fails, and it is compared against the pay
     * total before ordering.
     */
    private String balance = "";//余额

    /**
     * Filled from the password dialog just before step 2 and sent with the order.
     */
    private String password = "";
    /**
     * All three steps share this one client, so the token header is added on it before each
     * request.
     */
    private FinalHttp http = new FinalHttp();
    //确认对话框
    private PopBeatOrderDecide pop;
    /**
     * Built once in init with its listeners wired, so every pay attempt reuses the same dialog.
     */
    private RechargePayPwdD payDialog;//密码对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_beatorderbuy);
        init();
        // Step 0 loads the balance and chains into step 1 only when its request succeeds, so the
        // address list is fetched after the balance call returns.
        loadDate(0);
    }

    private void init() {
        bob_head.setTitle("预定订单");
        // Extras are read without defaults. join_asset and gift_asset must be present, because
        // replace is called on them below.
        act_id = getIntent().getStringExtra("act_id");
        imgurl = getIntent().getStringExtra("imgurl");
        zh_act_name = getIntent().getStringExtra("zh_act_name");
        join_charge = getIntent().getStringExtra("join_charge");
        join_asset = getIntent().getStringExtra("join_asset");
        gift_number = getIntent().getStringExtra("gift_number");
        gift_asset = getIntent().getStringExtra("gift_asset");
        //赋值
        FinalBitmap.create(this).display(bob_img, imgurl);
        bob_title.setText(zh_act_name);
        // Asset labels show "THSC" replaced by "THC", while the unreplaced join_asset is still
        // used for the balance URL and is forwarded as is.
        bob_gift_coin.setText(gift_asset.replace("THSC", "THC"));
        bob_gift.setText(F.EightDivlide(gift_number));
        bob_price_coin.setText(join_asset.replace("THSC", "THC"));
        bob_price.setText(F.EightDivlide(join_charge));
        bob_pay_coin.setText(join_asset.replace("THSC", "THC"));
        bob_allgift_coin.setText(gift_asset.replace("THSC", "THC"));
        pop = new PopBeatOrderDecide(this);
        setPop();
        payDialog = new RechargePayPwdD(this, R.style.Trandialog);
        setDialog();
        //监听
        bob_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeatOrderBuyAct.this.finish();
            }
        });
        bob_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //小数点
                F.StartDot(bob_num, bob_num.getText().toString());
                num = bob_num.getText().toString();
                // Both totals are F.DotMultiply of the quantity and a per-unit figure. The results
                // live only in these text views, which the balance check, the popup and the detail
                // screen read later.
                bob_pay.setText(F.DotMultiply(num, F.EightDivlide(join_charge)));
                bob_allgift.setText(F.DotMultiply(num, F.EightDivlide(gift_number)));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Click handler named in the ViewInject annotations of both the address row and the confirm
     * button.
     */
    public void BeatOrderBuyClick(View view) {
        switch (view.getId()) {
            case R.id.bob_address_layout://收货地址
                Intent i = new Intent();
                i.setClass(BeatOrderBuyAct.this, MyAddressAct.class);
                i.putExtra("ischeck", "sdf");
                // Request code 0 is the one matched in onActivityResult to accept a picked
                // address.
                startActivityForResult(i, 0);
                break;
            case R.id.bob_btn://预定订单
                // Checks run in order and stop at the first failure: the quantity from F.getInt
                // must be above zero, an address must be set, and the balance must not be below
                // the shown pay total. For example, an empty quantity shows the quantity prompt
                // even when no address is set either.
                if (F.getInt(num) <= 0) {
                    Toast.makeText(BeatOrderBuyAct.this, "请输入预定数量", Toast.LENGTH_SHORT).show();
                } else if (address_id.length() <= 0) {
                    Toast.makeText(BeatOrderBuyAct.this, "请选择地址", Toast.LENGTH_SHORT).show();
                } else if (F.decimalMoney(balance).compareTo(F.decimalMoney(bob_pay.getText().toString())) < 0) {
                    Toast.makeText(BeatOrderBuyAct.this, "余额不足", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup shows the same quantity, totals, asset labels and address that the
                    // order will use.
                    pop.setAllText(num, bob_pay.getText().toString(), join_asset.replace("THSC", "THC"), bob_allgift.getText().toString(), gift_asset.replace("THSC", "THC"), bob_address.getText().toString());
                    pop.show(bob_btn);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 0 with result code 0 and a non-null data intent counts as a chosen address.
        // Any other return re-fetches the address list through step 1.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            // The shown address joins province, city, area and address with no separators.
            bob_address.setText(data.getStringExtra("province") + data.getStringExtra("city") + data.getStringExtra("area") + data.getStringExtra("address"));
            address_id = data.getStringExtra("id");
        } else {
            loadDate(1);
        }

    }

    public void setPop() {
        pop.setonOkclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only swaps the confirmation for the password dialog; the order is sent from
                // that dialog alone.
                pop.hide();
                payDialog.show();
            }
        });
        // Background taps get an empty listener, so they do nothing here.
        pop.setonBgclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setDialog() {
        payDialog.setNoOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the typed password before closing, so the box is empty when the
                // dialog is shown again.
                payDialog.getPwdEdit().setText("");
                payDialog.dismiss();
            }
        });
        payDialog.setYesOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so a password of only spaces counts as empty and
                // keeps the dialog open with a prompt.
                password = payDialog.getPwdEdit().getText().toString().trim();
                if (password.length() <= 0) {
                    Toast.makeText(BeatOrderBuyAct.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    payDialog.dismiss();
                    // The box is cleared after reading; the value is still held in password for
                    // step 2.
                    payDialog.getPwdEdit().setText("");
                    loadDate(2);
                }
            }
        });
    }

    /**
     * Runs one of three requests chosen by step: 0 fetches the balance, 1 fetches the address
     * list, and 2 posts the order; any other value does nothing. Each request shows the loading
     * dialog on start and closes it on failure or success.
     */
    private void loadDate(final int step) {
        if (step == 0) {
            http.addHeader("x-access-token", F.TOKEN);
            // The asset code is appended to the balance URL with no separator.
            http.get(AppUrl.accountBalance + join_asset, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(BeatOrderBuyAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(BeatOrderBuyAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        JsonAccBalance ja = new JsonAccBalance(t);
                        // The balance is updated only when status success is 1; otherwise, or on a
                        // parse exception, it keeps its previous value.
                        if (ja.status.success == 1) {
                            balance = F.EightDivlide(ja.result.balance);
                            bob_balance.setText("可用" + balance + " " + join_asset.replace("THSC", "THC"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DialogLoading.closeLoadingDialog();
                    // Step 1 starts after every successful response, even when the status was not
                    // 1 or parsing failed; a network failure above ends the chain.
                    loadDate(1);
                }
            });
        } else if (step == 1) {
            http.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            // Only page 0 with 10 items is requested, and only the first entry is examined below.
            params.put("page", "0");
            params.put("items", "10");
            http.get(AppUrl.myaddresseslist, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(BeatOrderBuyAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(BeatOrderBuyAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        JsonMyAddress ja = new JsonMyAddress(t);
                        if (ja.status.success == 1) {
                            if (ja.result.list.size() > 0) {
                                // The first entry is used only if its is_default is 1. Otherwise,
                                // and also when the list is empty, the address and address_id are
                                // cleared, which blocks ordering until an address is picked.
                                if(ja.result.list.get(0).is_default == 1){
                                    bob_address.setText(ja.result.list.get(0).province + ja.result.list.get(0).city + ja.result.list.get(0).area + ja.result.list.get(0).address);
                                    address_id = ja.result.list.get(0).id;
                                }else{
                                    bob_address.setText("");
                                    address_id = "";
                                }

                            } else {
                                bob_address.setText("");
                                address_id = "";
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DialogLoading.closeLoadingDialog();
                }
            });
        } else if (step == 2) {
            http.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            params.put("act_id", act_id);
            // Sends the current quantity text together with the address id and password gathered
            // earlier; the error codes below show the server checking each of them.
            params.put("address_id", address_id);
            params.put("pay_num", num);
            params.put("password", password);

            http.post(AppUrl.lotteryCreateOrder, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(BeatOrderBuyAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(BeatOrderBuyAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        JsonLotteryCreateOrder ja = new JsonLotteryCreateOrder(t);
                        if (ja.status.success == 1) {
                            // The detail screen gets the totals and address as displayed text plus
                            // the unmodified extras. This screen finishes right after starting it.
                            Intent i = new Intent();
                            i.setClass(BeatOrderBuyAct.this, BeatOrderBuyDetailAct.class);
                            i.putExtra("imgurl", imgurl);
                            i.putExtra("zh_act_name", zh_act_name);
                            i.putExtra("join_charge", join_charge);
                            i.putExtra("join_asset", join_asset);
                            i.putExtra("gift_number", gift_number);
                            i.putExtra("gift_asset", gift_asset);
                            i.putExtra("num", num);
                            i.putExtra("pay", bob_pay.getText().toString());
                            i.putExtra("allgift", bob_allgift.getText().toString());
                            i.putExtra("address", bob_address.getText().toString());
                            startActivity(i);
                            BeatOrderBuyAct.this.finish();
                            Toast.makeText(BeatOrderBuyAct.this, "支付成功", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ERR_PAY_NUM")) {
                            Toast.makeText(BeatOrderBuyAct.this, "数量不能为空", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ACT_NUMBER_ERROR")) {
                            Toast.makeText(BeatOrderBuyAct.this, "活动参与数量不能为0", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ERR_ACT_ID")) {
                            Toast.makeText(BeatOrderBuyAct.this, "活动ID不能为空", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ERR_ADDRESS_ID")) {
                            Toast.makeText(BeatOrderBuyAct.this, "地址不能为空", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ERR_PASSWORD")) {
                            Toast.makeText(BeatOrderBuyAct.this, "资金密码不能为空", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ACT_END")) {
                            Toast.makeText(BeatOrderBuyAct.this, "活动已结束 ", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ACT_NOT_START")) {
                            Toast.makeText(BeatOrderBuyAct.this, "活动未开始 ", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ERR_ACT_NOT_EXIST")) {
                            Toast.makeText(BeatOrderBuyAct.this, "活动不存在  ", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ERR_BALANCE_NOT_ENOUGH")) {
                            Toast.makeText(BeatOrderBuyAct.this, "余额不足", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ERR_ADDRESS_IS_EXISTS")) {
                            Toast.makeText(BeatOrderBuyAct.this, "地址信息错误", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("TPASS_NOT_SET")) {
                            Toast.makeText(BeatOrderBuyAct.this, "资金密码未设置", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ERR_TPASS_WRONG")) {
                            Toast.makeText(BeatOrderBuyAct.this, "资金密码错误", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ERR_PARAM_ERROR")) {
                            Toast.makeText(BeatOrderBuyAct.this, "参数异常", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("ACT_ORDER_ERROR")) {
                            Toast.makeText(BeatOrderBuyAct.this, "服务器繁忙，请重试", Toast.LENGTH_SHORT).show();
                        } else if (ja.status.success == 0 && ja.status.message.equals("LOTTERY_ERROR")) {
                            Toast.makeText(BeatOrderBuyAct.this, "服务器繁忙，请重试", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DialogLoading.closeLoadingDialog();
                }
            });
        }

    }

}
