/*
 * Runs a screen where the user requests delivery of a quantity of an asset, passed in by the
 * launching Intent, to a shipping address, confirmed with a fund password. On start, init reads
 * the Intent extras and calls LoadData(0), which fetches the step size, a default address and a
 * price into the shared js, count, addressId and shizhi state. The add and plus buttons in
 * TihuoClick then move count up or down by that step, and the address row opens an address picker
 * whose result comes back through onActivityResult. Commit requires an address id, then opens the
 * password dialog, whose confirm button calls LoadData(5) to post the request and map the server's
 * status message to a toast.
 */
package com.belrotec.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonTihuo;
import com.belrotec.bean.JsonUserUnusedLimit;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.dialog.PayPwdD;
import com.belrotec.utils.StringUtil;
import com.belrotec.utils.TextUtil;
import com.belrotec.utils.ToastUtil;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Views are bound by their ViewInject annotations, and every annotation with click = "TihuoClick"
 * routes that view's taps into the single TihuoClick dispatcher below.
 */
public class TihuoAct extends MyFinalActivity {
    @ViewInject(id = R.id.coinrecharge_head)
    private ItemHeadView coinrecharge_head;
    @ViewInject(click = "TihuoClick", id = R.id.commit)
    private TextView commit;
    /**
     * Asset symbol from the "asset" extra; it fills the config URL and the withdrawal URL and is
     * posted as symbol on submit.
     */
    private String coin = "";
    /**
     * The four limit strings start at "0" and are overwritten only by the msgWhat 2 response;
     * change shows them and checkNum compares against them.
     */
    public String minimal_limit = "0";
    public String simgle_limit = "0";
    public String accumulate_limit = "0";
    public String surplus_limit = "0";
    @ViewInject(id = R.id.min_amount)
    private TextView min_amountEt;
    @ViewInject(click = "TihuoClick", id = R.id.add)
    private ImageView add;
    @ViewInject(click = "TihuoClick", id = R.id.plus)
    private ImageView plus;
    @ViewInject(id = R.id.count)
    private TextView count;
    @ViewInject(id = R.id.fee)
    private TextView fee;
    /**
     * Amount that checkNum validates; it starts empty, so checkNum rejects it while nothing
     * assigns it.
     */
    private String num = "";
    /**
     * Balance from the "balance" extra after F.EightDivlide; the add button parses it as an int to
     * cap the quantity.
     */
    private String balance = "0";
    /**
     * Fund password read from the dialog on confirm; it is sent by the msgWhat 3 and msgWhat 5
     * requests.
     */
    private String password = "";
    private String address = "";
    /**
     * Created in init before setDialog wires its buttons, so setDialog must not run earlier.
     */
    private PayPwdD payDialog;
    @ViewInject(click = "TihuoClick", id = R.id.address_re)
    private RelativeLayout address_re;
    private String googleCode2 = "";
    /**
     * Sent as the authtoken parameter by the msgWhat 3 request.
     */
    private String pcodeAuthtoken2 = "";
    @ViewInject(id = R.id.name)
    private TextView name;
    @ViewInject(id = R.id.phone)
    private TextView phone;
    @ViewInject(id = R.id.address)
    private TextView addressText;
    @ViewInject(id = R.id.lay1)
    private ScrollView lay1;
    @ViewInject(id = R.id.lay2)
    private RelativeLayout lay2;
    @ViewInject(id = R.id.logo)
    private ImageView logo;
    /**
     * One client serves every request here, so the token header is added again right before each
     * call.
     */
    private FinalHttp mHttp = new FinalHttp();
    /**
     * Parsed config from LoadData(0); stays null until that response succeeds, which is why the
     * add case checks it first.
     */
    private JsonTihuo js;
    @ViewInject(id=R.id.alert)
    private TextView alert;
    @ViewInject(id = R.id.shizhi)
    private TextView shizhi;
    /**
     * Chosen address id, filled either from the first entry of the config response or from the
     * address picker; commit refuses to proceed while it is null or empty.
     */
    private String addressId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init because init reads the injected views.
        setContentView(R.layout.act_tihuo);
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private RadioButton addRadioButton(String text) {
        // Inflated with a null parent, so the button's root layout attributes are not applied
        // until a container adds it.
        RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.chongbi_radiobutton, null);
        radioButton.setText(text);
        return radioButton;
    }

    private void init() {
        payDialog = new PayPwdD(this, R.style.Trandialog);

        // Converted once here; the add button later compares the running quantity against this
        // value.
        balance = F.EightDivlide(getIntent().getStringExtra("balance"));
        setDialog();
        coin = getIntent().getStringExtra("asset");
        // The quantity starts at one step after loading, which is the minimum, so decrementing is
        // disabled from the start.
        plus.setClickable(false);
        try {
            // Takes the text after the first comma of the "logo" extra, as in a data URI, and
            // Base64-decodes it; a missing extra, a value with no comma or bad Base64 throws and
            // lands in the catch.
            byte[] bytes = Base64.decode(getIntent().getStringExtra("logo").split(",")[1], Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            logo.setImageBitmap(bitmap);
        } catch (Exception e) {//没有图
            logo.setBackground(null);
        }


        // Header title comes from the "name" extra; the back arrow just closes the screen.
        coinrecharge_head.setTitle(getIntent().getStringExtra("name"));
        coinrecharge_head.setLine(false);
        coinrecharge_head.setTitleBackground(R.color.color_00000000);
        coinrecharge_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loads the asset's config; the quantity, price and default address stay blank until this
        // returns.
        LoadData(0);
    }

    private void change() {
        // Fills fee with the single-transfer range and the remaining allowance, e.g. limits 1, 100
        // and 50 give "...1~100...50".
        fee.setText(String.format("单笔提现额度%s~%s，剩余提现额度：%s",minimal_limit,simgle_limit,surplus_limit));

    }

    //金额小数位数限制
    public void judgeNumber(Editable s, int afterDot) {
        String temp = s.toString();
        // posDot is -1 when there is no dot and 0 when the text starts with one; both take the
        // first branch.
        int posDot = temp.indexOf(".");
        if (posDot <= 0) {
            if (temp.length() <= 8) {
                return;
            }
            s.delete(afterDot, temp.length());
            return;
        }
        // Digits after the dot are length - posDot - 1; for "1.23456" with afterDot 2 that is 7 -
        // 1 - 1 = 5 > 2, so text from index 4 on is deleted, leaving "1.23".
        if (temp.length() - posDot - 1 > afterDot) {
            s.delete(posDot + afterDot + 1, temp.length());
        }
    }

    /**
     * Wires the password dialog's cancel, confirm and forgot-password actions; called once from
     * init.
     */
    private void setDialog() {
        payDialog.setNoOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        payDialog.setYesOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before its field is read, so an empty entry closes it
                // and only shows a toast; the user must tap commit again to retry.
                payDialog.dismiss();
                password = payDialog.getPwdEdit().getText().toString().trim();
                // The value is trimmed, so a password of only spaces counts as empty and nothing
                // is sent.
                if (password.length()<=0) {
                    ToastUtil.showToast("请输入资金密码");
                    return;
                } else {
                    // Starts the delivery request with the current count, shizhi, coin and
                    // addressId values.
                    LoadData(5);
                }
            }
        });
        payDialog.setTitle("输入资金密码完成提货");
        payDialog.setContent("");

        payDialog.setForgetPwdClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TihuoAct.this, ForgotPayPwdAct.class));
            }
        });
    }

    /**
     * One handler for every bound view, chosen by view id; ids with no matching case do nothing.
     */
    public void TihuoClick(View v) {
        switch (v.getId()) {
            case R.id.copy://复制地址
                if (StringUtil.isNotNull(address))
                    TextUtil.onClickCopy(address, this);
                break;
            case R.id.add:
                // Before the config has loaded there is no step size, so the tap is ignored.
                if (js == null || js.result == null) {
                    break;
                }
                // New quantity is current plus one step; e.g. step 10 and count 20 give count2 30.
                int count2=Integer.parseInt(count.getText().toString())+Integer.parseInt(js.result.value);
                // Disables add when one more step would pass the balance; with step 10 and balance
                // 35, going to 30 checks 30 + 10 = 40 > 35 and greys the button, so 30 is the last
                // reachable value.
                if (count2+Integer.parseInt(js.result.value)>Integer.parseInt(balance)){
                    add.setBackground(getResources().getDrawable(R.mipmap.up_g));
                    add.setClickable(false);
                }
                count.setText(String.valueOf(count2));
                // Any increase makes a decrease possible again, so plus is re-enabled with its
                // active icon.
                plus.setBackground(getResources().getDrawable(R.mipmap.down_w));
                plus.setClickable(true);
                break;
            case R.id.plus:
                // Decreases by one step; e.g. count 30 with step 10 becomes 20.
                int count3=Integer.parseInt(count.getText().toString())-Integer.parseInt(js.result.value);
                count.setText(String.valueOf(count3));
                // Reaching exactly one step, the starting value, disables plus, so the quantity
                // cannot fall below one step through this button.
                if (count3==Integer.parseInt(js.result.value)){
                    plus.setBackground(getResources().getDrawable(R.mipmap.down_g));
                    plus.setClickable(false);
                }
                // Any decrease leaves room under the cap, so add is re-enabled.
                add.setBackground(getResources().getDrawable(R.mipmap.up_w));
                add.setClickable(true);
                break;
            case R.id.address_re:
                // Opens the address list with "ischeck" set to "1" under request code 1234; the
                // chosen address is read in onActivityResult.
                startActivityForResult(new Intent(TihuoAct.this,MyAddressAct.class).putExtra("ischeck","1"),1234);
                break;
            case R.id.commit:
                // Blocks submission until an address id exists, either from the config response or
                // from the picker.
                if (StringUtil.isNullOrEmpty(addressId)) {
                    ToastUtil.showToast("请添加收货地址");
                    return;
                }
                // Clears any earlier entry so a previous password is not resent on the next
                // confirm.
                payDialog.clearPwd();
                payDialog.show();

                break;
            case R.id.history:
                ToastUtil.showToast("功能建设中");
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(TihuoAct.this, ForgotPayPwdAct.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for request code 1234 with resultCode 0 (the platform's RESULT_CANCELED
        // value) and non-null data replaces the shown address and addressId.
        if (requestCode==1234&&resultCode==0&&data!=null){
            name.setText(data.getStringExtra("name"));
            phone.setText(data.getStringExtra("phone"));
            addressText.setText(data.getStringExtra("address"));
            addressId=data.getStringExtra("id");
        }
    }

    /**
     * Returns true only when num is non-empty, greater than zero, within the single-transfer range
     * and not above the remaining allowance, checked in that order with F.decimalMoney; the first
     * failing rule shows its toast and returns false.
     */
    private Boolean checkNum() {
        if (num.length() <= 0) {
            Toast.makeText(this, "请输入充币数量", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (F.decimalMoney(num).compareTo(F.decimalMoney("0")) <= 0) {
            Toast.makeText(this, "请输入数量", Toast.LENGTH_SHORT).show();
            return false;
        }
        // With minimal_limit 1 and simgle_limit 100, num 0.5 fails here and num 150 fails the next
        // check, both with the same range message.
        if (F.decimalMoney(num).compareTo(F.decimalMoney(minimal_limit)) < 0) {
            Toast.makeText(this, "单笔充币额度"+minimal_limit+"~"+simgle_limit, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (F.decimalMoney(num).compareTo(F.decimalMoney(simgle_limit)) > 0) {
            Toast.makeText(this, "单笔充币额度"+minimal_limit+"~"+simgle_limit, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (F.decimalMoney(num).compareTo(F.decimalMoney(surplus_limit)) > 0) {
            Toast.makeText(this, "剩余充币额度："+surplus_limit, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    //加载数据
    private void LoadData(final int msgWhat) {
        //0获取配置,3提交
        if (msgWhat == 0) {
            // Every branch adds the token header before its call.
            mHttp.addHeader("x-access-token", F.TOKEN);
            // The config URL is built by putting coin into the AppUrl.getExtractDetail format
            // string.
            mHttp.get(String.format(AppUrl.getExtractDetail, coin),new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(TihuoAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // The loading dialog opened in onStart is closed on failure as well as on
                    // success.
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(TihuoAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t != null) {
                        if (t != null) {
                            try {
                                // Parsing the response into js; any exception, including a missing
                                // result, is caught and only printed.
                                js = new JsonTihuo(t);
                                // On success the step size in result.value drives the hint, the
                                // starting quantity and both stepper buttons.
                                if (js.status.success == 1) {
                                    alert.setText("* "+String.format("提货数量必须是%s的倍数", js.result.value));
                                    // Resets the quantity to one step, matching the disabled
                                    // decrement button set in init.
                                    count.setText(js.result.value);

                                    // Only the first returned address is used as the default; an
                                    // empty or missing list leaves addressId unset until the user
                                    // picks one.
                                    if (js.result.resultlist != null && js.result.resultlist.size() > 0) {
                                        JsonTihuo.CoinTypeData coinTypeData = js.result.resultlist.get(0);
                                        name.setText(coinTypeData.user_name);
                                        phone.setText(coinTypeData.phone);
                                        // Province, city, area and street are joined with no
                                        // separator.
                                        addressText.setText(coinTypeData.province + coinTypeData.city + coinTypeData.area + coinTypeData.address);
                                        addressId=coinTypeData.id;
                                    }
                                    // The price field is later read back, minus a "¥ " prefix, as
                                    // the posted price.
                                    shizhi.setText(F.EightDivlide(js.result.last));
                                } else {
                                    ToastUtil.showToast("系统异常,请稍后重试");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Closed only when the response object is non-null.
                        DialogLoading.closeLoadingDialog();
                    }
                }
            });
        } else if(msgWhat==2){
            // Fetches the user's transfer limits from AppUrl.WITHDRAWAL with coin appended.
            mHttp.addHeader("x-access-token", F.TOKEN);
            mHttp.get(AppUrl.WITHDRAWAL+coin,
                    new AjaxCallBack<Object>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            DialogLoading.showLoadingDialog(TihuoAct.this);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            DialogLoading.closeLoadingDialog();
                            Toast.makeText(TihuoAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                            super.onFailure(t, errorNo, strMsg);
                        }

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            Log.v("mHttp", mHttp.toString());
                            Log.v("结果", t.toString());
                            if (t != null) {
                                try {
                                    JsonUserUnusedLimit json = new JsonUserUnusedLimit(t);
                                    // Limits are replaced only when status, success flag and data
                                    // are all present; otherwise the previous strings, initially
                                    // "0", remain.
                                    if (json.status != null && json.status.success == 1 && json.data != null) {
                                        // Each limit goes through F.EightDivlide before being
                                        // stored, the same conversion applied to balance and
                                        // price.
                                        minimal_limit = F.EightDivlide(json.data.minimal_limit);
                                        simgle_limit = F.EightDivlide(json.data.simgle_limit);
                                        accumulate_limit = F.EightDivlide(json.data.accumulate_limit);
                                        surplus_limit = F.EightDivlide(json.data.surplus_limit);
                                        // Shows the new limits in fee right after they are stored.
                                        change();//改变剩余提现额度
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            DialogLoading.closeLoadingDialog();
                        }
                    });
        }else if (msgWhat == 3) {
            // Posts the password and authtoken form to AppUrl.payWithdrawal.
            mHttp.addHeader("x-access-token", F.TOKEN);
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("password", password);
            ajaxParams.put("authtoken", pcodeAuthtoken2);
            mHttp.post(AppUrl.payWithdrawal,ajaxParams,
                    new AjaxCallBack<Object>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            DialogLoading.showLoadingDialog(TihuoAct.this);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            DialogLoading.closeLoadingDialog();
                            Toast.makeText(TihuoAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                            super.onFailure(t, errorNo, strMsg);
                        }

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            Log.v("mHttp", mHttp.toString());
                            Log.v("结果", t.toString());

                            if (t != null) {
                                // The raw response text is parsed with fastjson; success is read
                                // from status.success and failures from status.message.
                                JSONObject obj = JSONObject.parseObject(t.toString());
                                try {
                                    // A success flag of 1 shows a confirmation toast and closes
                                    // the screen.
                                    if (obj.getJSONObject("status").getIntValue("success") == 1) {
                                        ToastUtil.showToast("提交成功,请等待处理");
                                        finish();
                                    }
                                    else {
                                        // Each failure branch compares status.message with one
                                        // code; the first match in this chain decides the toast.
                                        if(obj.getJSONObject("status").getString("message").equals("E0106")){
                                            ToastUtil.showToast("账户已冻结");
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("E0004")){
                                            ToastUtil.showToast("余额不足");
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("E0018")){
                                            ToastUtil.showToast("付款账户状态异常");
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("E0019")){
                                            ToastUtil.showToast("收款账户状态异常");
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("ERR_LIMIT_EXCEED")){
                                            ToastUtil.showToast("小于最小提现额或超过最大提现额");
                                        }


                                        else if(obj.getJSONObject("status").getString("message").equals("ERR_CTYPE")){
                                            Toast.makeText(TihuoAct.this,"通道错误", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("ERR_PID")){
                                            Toast.makeText(TihuoAct.this,"银行卡错误", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("ERR_AMOUNT_DECIMALS")){
                                            Toast.makeText(TihuoAct.this,"小数位错误", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("ERR_LIMIT_EXCEED")){
                                            Toast.makeText(TihuoAct.this,"额度不足", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("TPASS_NOT_SET")){
                                            Toast.makeText(TihuoAct.this,"未设置资金密码", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("ERR_TPASS_WRONG")){
                                            Toast.makeText(TihuoAct.this,"资金密码错误", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("ERR_FEE_NOT_ENOUGH")){
                                            Toast.makeText(TihuoAct.this,"手续费不足", Toast.LENGTH_SHORT).show();
                                        }


                                        else if(obj.getJSONObject("status").getString("message").equals("001")){
                                            Toast.makeText(TihuoAct.this,"APIKEY不存在", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("002")){
                                            Toast.makeText(TihuoAct.this,"时间外", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("003")){
                                            Toast.makeText(TihuoAct.this,"签名验证错误", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("004")){
                                            Toast.makeText(TihuoAct.this,"请求重复", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("009")){
                                            Toast.makeText(TihuoAct.this,"其他错误", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("201")){
                                            Toast.makeText(TihuoAct.this,"积分不足", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("202")){
                                            Toast.makeText(TihuoAct.this,"交易失败", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("203")){
                                            Toast.makeText(TihuoAct.this,"提现请求已提交", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("204")){
                                            Toast.makeText(TihuoAct.this,"交易时间外", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("205")){
                                            Toast.makeText(TihuoAct.this,"账户异常", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("207")){
                                            Toast.makeText(TihuoAct.this,"订单号错误", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("208")){
                                            Toast.makeText(TihuoAct.this,"交易时间外", Toast.LENGTH_SHORT).show();
                                        }


                                        else if(obj.getJSONObject("status").getString("message").equals("ERR_API2_ERROR")){
                                            Toast.makeText(TihuoAct.this,"系统错误", Toast.LENGTH_SHORT).show();
                                        }


                                        else if(obj.getJSONObject("status").getString("message").equals("ERR_USER_NOT_EXIST")){
                                            Toast.makeText(TihuoAct.this,"用户不存在", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("ERR_ACCT_NOT_FOUND")){
                                            Toast.makeText(TihuoAct.this,"虚拟账号不存在", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(obj.getJSONObject("status").getString("message").equals("BANK_INVALID")){
                                            Toast.makeText(TihuoAct.this,"银行卡不一致", Toast.LENGTH_SHORT).show();
                                        }
                                        else{
                                            ToastUtil.showToast("系统异常");
                                        }


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The loading dialog is closed whether the request succeeded or
                                // failed on the server.
                                DialogLoading.closeLoadingDialog();
                            }
                        }
                    });
        }else if(msgWhat==5){
            // Builds the delivery request; this branch is the one the password dialog's confirm
            // button starts.
            mHttp.addHeader("x-access-token", F.TOKEN);
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("language", F.language);
            // Amount is the stepper's displayed quantity, always a multiple of the step when set
            // through the buttons.
            ajaxParams.put("amount", count.getText().toString());
            // Price is the text shown in shizhi with a "¥ " prefix removed when present.
            ajaxParams.put("price", shizhi.getText().toString().replace("¥ ",""));
            ajaxParams.put("symbol", coin);
            ajaxParams.put("transaction_password", password);
            // Address id is posted as a string; commit has already required it to be non-empty.
            ajaxParams.put("address_id", "" + addressId);

            mHttp.post(AppUrl.pickUpGoods,ajaxParams,
                    new AjaxCallBack<Object>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            DialogLoading.showLoadingDialog(TihuoAct.this);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // Failure here shows the network error from string resources.
                            super.onFailure(t, errorNo, strMsg);
                            DialogLoading.closeLoadingDialog();
                            Toast.makeText(TihuoAct.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            // The response text is parsed with fastjson; success is read from
                            // status.success and errors from status.message.
                            JSONObject obj = JSONObject.parseObject(t.toString());
                            try {
                                if (obj.getJSONObject("status").getIntValue("success") == 1) {
                                    ToastUtil.showToast("提交成功,请等待处理");
                                    // Closing the screen after a successful submit means no later
                                    // stepper or dialog action can resend this request.
                                    finish();
                                }
                                else {
                                    // Same status.message code chain as the msgWhat 3 branch; the
                                    // first matching comparison picks the toast.
                                    if(obj.getJSONObject("status").getString("message").equals("E0106")){
                                        ToastUtil.showToast("账户已冻结");
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("E0004")){
                                        ToastUtil.showToast("余额不足");
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("E0018")){
                                        ToastUtil.showToast("付款账户状态异常");
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("E0019")){
                                        ToastUtil.showToast("收款账户状态异常");
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("ERR_LIMIT_EXCEED")){
                                        ToastUtil.showToast("小于最小提现额或超过最大提现额");
                                    }


                                    else if(obj.getJSONObject("status").getString("message").equals("ERR_CTYPE")){
                                        Toast.makeText(TihuoAct.this,"通道错误", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("ERR_PID")){
                                        Toast.makeText(TihuoAct.this,"银行卡错误", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("ERR_AMOUNT_DECIMALS")){
                                        Toast.makeText(TihuoAct.this,"小数位错误", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("ERR_LIMIT_EXCEED")){
                                        Toast.makeText(TihuoAct.this,"额度不足", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("TPASS_NOT_SET")){
                                        Toast.makeText(TihuoAct.this,"未设置资金密码", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("ERR_TPASS_WRONG")){
                                        Toast.makeText(TihuoAct.this,"资金密码错误", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("ERR_FEE_NOT_ENOUGH")){
                                        Toast.makeText(TihuoAct.this,"手续费不足", Toast.LENGTH_SHORT).show();
                                    }


                                    else if(obj.getJSONObject("status").getString("message").equals("001")){
                                        Toast.makeText(TihuoAct.this,"APIKEY不存在", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("002")){
                                        Toast.makeText(TihuoAct.this,"时间外", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("003")){
                                        Toast.makeText(TihuoAct.this,"签名验证错误", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("004")){
                                        Toast.makeText(TihuoAct.this,"请求重复", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("009")){
                                        Toast.makeText(TihuoAct.this,"其他错误", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("201")){
                                        Toast.makeText(TihuoAct.this,"积分不足", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("202")){
                                        Toast.makeText(TihuoAct.this,"交易失败", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("203")){
                                        Toast.makeText(TihuoAct.this,"提现请求已提交", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("204")){
                                        Toast.makeText(TihuoAct.this,"交易时间外", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("205")){
                                        Toast.makeText(TihuoAct.this,"账户异常", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("207")){
                                        Toast.makeText(TihuoAct.this,"订单号错误", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("208")){
                                        Toast.makeText(TihuoAct.this,"交易时间外", Toast.LENGTH_SHORT).show();
                                    }


                                    else if(obj.getJSONObject("status").getString("message").equals("ERR_API2_ERROR")){
                                        Toast.makeText(TihuoAct.this,"系统错误", Toast.LENGTH_SHORT).show();
                                    }


                                    else if(obj.getJSONObject("status").getString("message").equals("ERR_USER_NOT_EXIST")){
                                        Toast.makeText(TihuoAct.this,"用户不存在", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("ERR_ACCT_NOT_FOUND")){
                                        Toast.makeText(TihuoAct.this,"虚拟账号不存在", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(obj.getJSONObject("status").getString("message").equals("BANK_INVALID")){
                                        Toast.makeText(TihuoAct.this,"银行卡不一致", Toast.LENGTH_SHORT).show();
                                    }
                                    else{
                                        ToastUtil.showToast("系统异常");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after the try block, so the loading dialog closes even when a
                            // branch throws.
                            DialogLoading.closeLoadingDialog();
                        }
                    });
        }
    }
}
