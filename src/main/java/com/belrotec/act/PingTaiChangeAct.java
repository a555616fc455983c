/*
 * Runs a screen that moves a coin balance to another platform user, who is found by an address. On
 * start it loads the symbol list (type 4), which chooses the coin and its decimals and then loads
 * that coin's balance (type 1). Each edit of the address clears the resolved UID and starts a
 * lookup (type 2). The submit button needs a non-empty address and amount. On submit, checkEdit
 * runs, then the password dialog appears, and its confirm posts the transfer (type 3). The coin
 * picker and the success screen both return through onActivityResult, which resets the form and
 * reloads.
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
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.GetUidByAddress;
import com.belrotec.bean.JsonAccBalance;
import com.belrotec.bean.JsonCoinType;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.dialog.RechargePayPwdD;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 平台转出
 */
public class PingTaiChangeAct extends MyFinalActivity {
    @ViewInject(id = R.id.ptchange_head)
    private ItemHeadView ptchange_head;
    @ViewInject(id = R.id.ptchange_address)
    private EditText ptchange_address;
    @ViewInject(id = R.id.ptchange_uid)
    private TextView ptchange_uid;
    /**
     * The click attribute binds taps on this view to PTClick by method name, so renaming PTClick
     * breaks the binding without any compile error; the same applies to the submit button.
     */
    @ViewInject(id = R.id.ptchange_coin, click = "PTClick")
    private TextView ptchange_coin;
    @ViewInject(id = R.id.ptchange_balance)
    private TextView ptchange_balance;
    @ViewInject(id = R.id.ptchange_num)
    private EditText ptchange_num;
    @ViewInject(id = R.id.ptchange_btn, click = "PTClick")
    private Button ptchange_btn;
    //币种
    private String coin = "";
    //余额
    private String balance = "0";
    //地址
    private String address = "";
    //目标UID
    private String mUid = "";
    //转出数量
    private String num = "";
    //币种要求的小数位
    private int decimals = 8;
    //资金密码弹窗
    private RechargePayPwdD payDialog;
    /**
     * Holds the password read from the dialog on confirm; it is sent only with the type 3 transfer
     * request.
     */
    private String pwd = "";
    /**
     * A single client instance serves all four request types, and each LoadData branch adds the
     * token header before sending.
     */
    private FinalHttp mHttp = new FinalHttp();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ptchange);
        // init must run before any request, because the callbacks use the views and payDialog.
        init();
        // Starts the chain: the symbol list picks the coin, then its balance is loaded.
        LoadData(4);
    }
    private void init(){
        // Created once and reused for every submit; setDialog attaches its handlers right after.
        payDialog = new RechargePayPwdD(this, R.style.Trandialog);
        setDialog();
        ptchange_head.setTitle("转出");
        ptchange_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ptchange_head.setRightDrawableRight(R.drawable.dazong_history);
        ptchange_head.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(PingTaiChangeAct.this,PTHistoryAct.class);
                startActivity(intent);
            }
        });

        ptchange_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the trimmed text is kept, so an address of spaces counts as empty and keeps
                // the button grey.
                address = ptchange_address.getText().toString().trim();
                // The amount watcher runs the same enable test, so the button state depends on the
                // most recent edit to either field.
                if (address.length() > 0 && num.length() > 0) {
                    ptchange_btn.setBackgroundResource(R.drawable.coinrecharge_btnbg);
                    ptchange_btn.setClickable(true);
                } else {
                    ptchange_btn.setClickable(false);
                    ptchange_btn.setBackgroundResource(R.drawable.coinrecharge_btnbg_gray);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Clears any UID resolved for the previous text, so checkEdit rejects a submit
                // until the lookup for the current text succeeds.
                mUid = "";
                ptchange_uid.setText("UID：" + mUid);
                // Fires a lookup on every edit, including when the field is cleared in
                // onActivityResult; late responses for older text are dropped in the type 2
                // callback.
                LoadData(2);
            }
        });
        ptchange_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                num = ptchange_num.getText().toString().trim();
                // F.StartDot receives the field and its current text, which may change the field
                // again before the enable check below.
                F.StartDot(ptchange_num,num);
                if(address.length()>0&&num.length()>0){
                    ptchange_btn.setBackgroundResource(R.drawable.coinrecharge_btnbg);
                    ptchange_btn.setClickable(true);
                }else{
                    ptchange_btn.setClickable(false);
                    ptchange_btn.setBackgroundResource(R.drawable.coinrecharge_btnbg_gray);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Limits the amount to 8 fraction digits. Editing s here triggers this watcher
                // again, but a trimmed value passes on the second pass and stops the recursion.
                judgeNumber(s, 8);
            }
        });
    }

    //根据最大小数位检测数字
    public void judgeNumber(Editable s, int maxLength) {
        // When there is no dot (or the dot is the first character), up to 8 characters pass, and
        // longer text is cut to its first 9. For example, "1234567890" becomes "123456789". When
        // there is a dot, digits beyond maxLength after it are cut: "1.123456789" has posDot 1 and
        // 9 fraction digits, so delete(10, 11) leaves "1.12345678".
        String temp = s.toString();
        int posDot = temp.indexOf(".");
        if (posDot <= 0) {
            if (temp.length() <= 8) {
                return;
            }
            s.delete(9, temp.length());
            return;
        }
        if (temp.length() - posDot - 1 > maxLength) {
            s.delete(posDot + maxLength + 1, temp.length());
            return;
        }
    }

    public void PTClick(View v){
        switch (v.getId()){
            // The picker returns through onActivityResult with request code 0, the same code the
            // success screen uses; the result code tells them apart.
            case R.id.ptchange_coin:
                Intent intent=new Intent();
                intent.setClass(this,PTCoinAct.class);
                startActivityForResult(intent,0);
                break;
            case R.id.ptchange_btn:
                // The dialog appears only after local validation; the request itself is sent by
                // the dialog's confirm button.
                if(checkEdit()){
                    payDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 means a coin was chosen: the amount, address and balance are reset,
        // decimals are read (default 8), and only the balance is reloaded.
        if (requestCode == 0 && resultCode == 2) {
            coin = data.getStringExtra("coin");
            ptchange_coin.setText(coin);
            // Clearing these fields fires their watchers, so num and address become empty and an
            // address lookup is sent for the empty text.
            ptchange_num.setText("");
            ptchange_address.setText("");
            ptchange_balance.setText("0");
            balance = "0";
            decimals = data.getIntExtra("decimals", 8);
            LoadData(1);
        }else if(requestCode == 0 && resultCode == 3){
            ptchange_num.setText("");
            ptchange_address.setText("");
            ptchange_balance.setText("0");
            balance = "0";
            LoadData(4);
        }
    }

    private void setDialog(){
        payDialog.setTiTleText("请输入资金密码");
        payDialog.setNoOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the typed password so the next show of the dialog starts empty.
                payDialog.getPwdEdit().setText("");
                payDialog.dismiss();
            }
        });
        payDialog.setYesOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm keeps the dialog open; it is dismissed only when the transfer succeeds,
                // so the user can retry after an error.
                pwd = payDialog.getPwdEdit().getText().toString().trim();
                if(pwd.length()<=0){
                    Toast.makeText(PingTaiChangeAct.this,"请输入密码",Toast.LENGTH_SHORT).show();
                }else{
                    LoadData(3);
                }
            }
        });
    }

    private Boolean checkEdit(){
        // An empty mUid means the address lookup has not succeeded for the current text, so the
        // shown message points at the address.
        if(mUid.length()<=0){
            Toast.makeText(this,"输入地址有误，请检查目标地址",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(num.length()<=0){
            Toast.makeText(this,"请输入数量",Toast.LENGTH_SHORT).show();
            return false;
        }
        // Rejects zero and negative amounts. Both sides go through F.decimalMoney before
        // compareTo, so the numbers are compared rather than the text.
        if(F.decimalMoney(num).compareTo(F.decimalMoney("0"))<=0){
            Toast.makeText(this,"请输入数量",Toast.LENGTH_SHORT).show();
            return false;
        }
        // Compared against the balance last loaded by type 1. For example, with balance "1.5", an
        // amount of "2" compares greater and is refused, while "1.5" passes.
        if(F.decimalMoney(num).compareTo(F.decimalMoney(balance))>0){
            Toast.makeText(this,"转出数量超过可用余额",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Type selects the request: 1 loads the balance, 2 resolves an address to a UID, 3 submits the
     * transfer, and 4 loads the symbol list. Each branch shows the loading dialog in onStart. The
     * dialog is closed on failure, or on success when t is non-null.
     */
    private void LoadData(int Type) {
        //获取余额
        if (Type == 1) {
            mHttp.addHeader("x-access-token", F.TOKEN);
            // The coin symbol is appended directly to the path; before type 4 sets coin, it is
            // empty.
            mHttp.get(AppUrl.accountBalance + coin, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    DialogLoading.showLoadingDialog(PingTaiChangeAct.this);
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(PingTaiChangeAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t!=null) {
                        JsonAccBalance mJson;
                        try {
                            mJson = new JsonAccBalance(t);
                            if (mJson.status != null) {
                                if (mJson.status.success == 1) {
                                    // The balance is reset first and then replaced with the server
                                    // value after it passes through F.EightDivlide; that converted
                                    // string is what checkEdit compares against.
                                    ptchange_balance.setText("0");
                                    balance = "0";
                                    balance = F.EightDivlide(mJson.result.balance);
                                    ptchange_balance.setText(balance);
                                }else if(mJson.status.success ==0&&mJson.status.message.equals("001")){
                                    Toast.makeText(PingTaiChangeAct.this,"APIKEY不存在",Toast.LENGTH_SHORT).show();
                                }else if(mJson.status.success == 0&&mJson.status.message.equals("002")){
                                    Toast.makeText(PingTaiChangeAct.this,"时间外",Toast.LENGTH_SHORT).show();
                                }else if(mJson.status.success == 0&&mJson.status.message.equals("003")){
                                    Toast.makeText(PingTaiChangeAct.this,"签名验证错误",Toast.LENGTH_SHORT).show();
                                }else if(mJson.status.success == 0&&mJson.status.message.equals("004")){
                                    Toast.makeText(PingTaiChangeAct.this,"请求重复",Toast.LENGTH_SHORT).show();
                                }else if(mJson.status.success == 0&&mJson.status.message.equals("009")){
                                    Toast.makeText(PingTaiChangeAct.this,"其他错误",Toast.LENGTH_SHORT).show();
                                }else if(mJson.status.success == 0&&mJson.status.message.equals("101")){
                                    Toast.makeText(PingTaiChangeAct.this,"用户不存在",Toast.LENGTH_SHORT).show();
                                }else if(mJson.status.success == 0&&mJson.status.message.equals("102")){
                                    Toast.makeText(PingTaiChangeAct.this,"币种不存在",Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so the dialog closes even when parsing throws
                        // JSONException.
                        DialogLoading.closeLoadingDialog();
                    }
                }
            });
        }
        //地址获取目标UID
        else if (Type == 2) {
            mHttp.addHeader("x-access-token", F.TOKEN);
            AjaxParams params=new AjaxParams();
            params.put("address",address);
            // Captures the address this request was sent for, so the response can be matched
            // against the text that is current when it arrives.
            final String queried = address;
            mHttp.get(AppUrl.getByAddress,params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    DialogLoading.showLoadingDialog(PingTaiChangeAct.this);
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(PingTaiChangeAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t!=null) {
                        GetUidByAddress mJson;
                        try {
                            mJson = new GetUidByAddress(t);
                            if (mJson.status != null) {
                                // A response is applied only if the field still holds the queried
                                // text. Otherwise an older, slower lookup could set a UID for an
                                // address the user has since changed.
                                if(mJson.status.success == 1 && queried.equals(address)) {
                                    mUid = mJson.result.id;
                                    ptchange_uid.setText("UID："+mUid);
                                }
                            }
                        } catch(Exception ex){
                            ex.printStackTrace();
                        }
                        DialogLoading.closeLoadingDialog();
                    }
                }
            });
        }
        //转平台
        else if (Type == 3) {
            mHttp.addHeader("x-access-token", F.TOKEN);
            AjaxParams params=new AjaxParams();
            params.put("asset",coin);
            params.put("target_uid",mUid);
            // The amount is sent as returned by F.DotMultiply(num), not as typed. The success
            // screen below receives the typed num.
            params.put("amount", F.DotMultiply(num));
            params.put("password",pwd);
            mHttp.post(AppUrl.transferSubmit,params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    DialogLoading.showLoadingDialog(PingTaiChangeAct.this);
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(PingTaiChangeAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t!=null) {
                        GetUidByAddress mJson;
                        try {
                            // Only the status part of the response is used, so the address-lookup
                            // bean is reused to parse it.
                            mJson = new GetUidByAddress(t);
                            if (mJson.status != null) {
                                if (mJson.status.success == 1) {
                                    // On success, the password is cleared and the dialog dismissed
                                    // before the success screen opens; that screen reports back
                                    // with request code 0 to onActivityResult.
                                    payDialog.getPwdEdit().setText("");
                                    payDialog.dismiss();
                                    Intent intent=new Intent();
                                    intent.setClass(PingTaiChangeAct.this,PTChangeSuccessAct.class);
                                    intent.putExtra("coin",coin);
                                    intent.putExtra("num",num);
                                    intent.putExtra("address",address);
                                    startActivityForResult(intent,0);
                                }else if (mJson.status.success == 0 && mJson.status.message.equals("ERR_AMOUNT")) {
                                    Toast.makeText(PingTaiChangeAct.this, "请输入转账金额", Toast.LENGTH_SHORT).show();
                                } else if (mJson.status.success == 0 && mJson.status.message.equals("ERR_ASSET")) {
                                    Toast.makeText(PingTaiChangeAct.this, "请选择币种", Toast.LENGTH_SHORT).show();
                                } else if (mJson.status.success == 0 && mJson.status.message.equals("ERR_TARGET")) {
                                    Toast.makeText(PingTaiChangeAct.this, "目标地址不存在", Toast.LENGTH_SHORT).show();
                                } else if (mJson.status.success == 0 && mJson.status.message.equals("ERR_SAME_ME")) {
                                    Toast.makeText(PingTaiChangeAct.this, "不能对自己转账", Toast.LENGTH_SHORT).show();
                                } else if (mJson.status.success == 0 && mJson.status.message.equals("ERR_PASSWORD")) {
                                    Toast.makeText(PingTaiChangeAct.this, "请输入资金密码", Toast.LENGTH_SHORT).show();
                                } else if (mJson.status.success == 0 && mJson.status.message.equals("TPASS_NOT_SET")) {
                                    Toast.makeText(PingTaiChangeAct.this, "账户还未设置资金密码", Toast.LENGTH_SHORT).show();
                                } else if (mJson.status.success == 0 && mJson.status.message.equals("ERR_TPASS_WRONG")) {
                                    Toast.makeText(PingTaiChangeAct.this, "密码错误", Toast.LENGTH_SHORT).show();
                                } else if (mJson.status.success == 0 && mJson.status.message.equals("ERR_AMOUNT_DECIMALS")) {
                                    Toast.makeText(PingTaiChangeAct.this, "小数位错误", Toast.LENGTH_SHORT).show();
                                } else if (mJson.status.success == 0 && mJson.status.message.equals("ERR_USER_NOT_EXITS")) {
                                    Toast.makeText(PingTaiChangeAct.this, "用户不存在", Toast.LENGTH_SHORT).show();
                                } else if (mJson.status.success == 0 && mJson.status.message.equals("ERR_BALANCE_INSUFFICIENT")) {
                                    Toast.makeText(PingTaiChangeAct.this, "余额不足", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        DialogLoading.closeLoadingDialog();
                    }
                }
            });
        }
        //获取币种最小单位
        else if (Type == 4) {
            mHttp.addHeader("x-access-token", F.TOKEN);
            mHttp.get(AppUrl.symbols, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(PingTaiChangeAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(PingTaiChangeAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t!=null) {
                        if (t != null) {
                            JsonCoinType mJson;
                            try {
                                mJson = new JsonCoinType(t);
                                if (mJson.status != null) {
                                    if (mJson.status.success == 1) {
                                        // An empty list or a failed status leaves coin unchanged
                                        // and skips the balance load.
                                        if (mJson.result.resultlist.size() > 0) {
                                            // When no coin has been chosen yet, the first listed
                                            // symbol becomes the default together with its
                                            // decimals.
                                            if (coin.length() == 0) {
                                                coin = mJson.result.resultlist.get(0).symbol;
                                                ptchange_coin.setText(coin);
                                                decimals = mJson.result.resultlist.get(0).decimals;
                                            } else {
                                                // When a coin is already chosen, only its decimals
                                                // are refreshed; if the symbol is absent from the
                                                // list, the previous decimals value stays.
                                                for (int i = 0; i < mJson.result.resultlist.size(); i++) {
                                                    if (coin.equals(mJson.result.resultlist.get(i).symbol)) {
                                                        decimals = mJson.result.resultlist.get(i).decimals;
                                                    }
                                                }
                                            }
                                            // The balance is loaded only after the coin is
                                            // settled, because the type 1 URL is built from coin.
                                            LoadData(1);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // This runs after the nested parse block whether or not parsing threw, so
                        // the dialog opened in onStart closes.
                        DialogLoading.closeLoadingDialog();
                    }

                }
            });
        }
    }
}
