/*
 * Shows the account security screen. Each time the screen resumes it fetches the user's settings
 * with the stored token, shows whether a phone, an email and Google authentication are bound, and
 * copies profile values into F.vipLevel, F.USER_ID and related fields. Row clicks go through
 * SafeSetClick, which opens the password, phone and real-name flows; the phone-dependent choices
 * read F.USER_MOBILE_ALL, which LoadData refreshes. The logout button posts to the logout endpoint
 * and, on success, clears the session fields and returns to MainAct. Both requests share one
 * FinalHttp instance and show a loading dialog until the reply arrives.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.GetUserInfo;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.StringUtil;
import com.belrotec.utils.ToastUtil;
import com.belrotec.view.ItemHeadView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/*
*   安全中心
* */
public class SafeSetAct extends MyFinalActivity {

    @ViewInject(id = R.id.safeset_head)
    private ItemHeadView safeset_head;
    @ViewInject(id = R.id.safeset_phone)
    private TextView safeset_phone;
    @ViewInject(id = R.id.tixian_type)
    private TextView tixian_type;
    @ViewInject(id = R.id.safeset_google_text)
    private TextView safeset_google_text;
    @ViewInject(id = R.id.safeset_emiletext)
    private TextView safeset_emiletext;
    /**
     * Every row and the button declared with click = "SafeSetClick" send their clicks to that
     * method, which picks the action by view id.
     */
    @ViewInject(click = "SafeSetClick", id = R.id.tixian_setting)
    private RelativeLayout tixian_setting;
    @ViewInject(click = "SafeSetClick", id = R.id.safeset_realname)
    private RelativeLayout safeset_realname;
    @ViewInject(click = "SafeSetClick", id = R.id.safeset_paypwd)
    private RelativeLayout safeset_paypwd;
    @ViewInject(click = "SafeSetClick", id = R.id.safeset_loginpwd)
    private RelativeLayout safeset_loginpwd;
    @ViewInject(click = "SafeSetClick", id = R.id.safeset_gogle)
    private RelativeLayout safeset_gogle;
    @ViewInject(click = "SafeSetClick", id = R.id.safeset_moblie)
    private RelativeLayout safeset_moblie;
    @ViewInject(click = "SafeSetClick", id = R.id.safeset_paypwd2)
    private RelativeLayout safeset_paypwd2;
    @ViewInject(click = "SafeSetClick", id = R.id.safeset_emile)
    private RelativeLayout safeset_emile;
    @ViewInject(click = "SafeSetClick", id = R.id.safeset_btn)
    private Button safeset_btn;

    private PopupWindow popupWindow;
    /**
     * Set in LoadData from tpass_created_time. It becomes true only when the server returns a
     * non-empty value other than the text "null".
     */
    private Boolean isSetPaypwd = false;
    /**
     * Mirrors the auth flag of the last successful settings reply and decides the Google row's
     * label and arrow.
     */
    private Boolean isGoolgeAuth = false;
    private boolean isPhone;
    private List<String> withList = new ArrayList<String>();
    /**
     * Shared by LoadData and LoginOut. Each of them adds the x-access-token header to this same
     * instance before sending.
     */
    private FinalHttp mHttp = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_safeset);
        // init uses the views bound to the layout, so it must run after setContentView.
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the phone, email and Google states when
        // the user comes back from the screens SafeSetClick opens.
        LoadData();
    }

    private void init() {
        safeset_head.setTitle("安全设置");
        safeset_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void SafeSetClick(View v) {
        // One Intent is prepared up front. Only the branches that start a screen give it a target
        // class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.safeset_realname: //实名认证
                getRealname();
                break;
            case R.id.safeset_loginpwd: //修改登录密码
                intent.setClass(SafeSetAct.this, ForgotPwdAct.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.safeset_paypwd2: //修改交易密码
                // The value checked here comes from the phone in the last successful settings
                // reply. An empty value stops the user with a toast instead of opening the
                // fund-password screen.
                if (StringUtil.isNullOrEmpty(F.USER_MOBILE_ALL)) {
                    ToastUtil.showToast("请先绑定手机后,再设置资金密码");
                    return;
                }
                intent.setClass(SafeSetAct.this, ForgotPayPwdAct.class);
                startActivity(intent);
                break;
            case R.id.safeset_moblie://修改手机号
                // With no phone on record the binding flow opens; an existing number opens the
                // change-number screen instead.
                if (StringUtil.isNullOrEmpty(F.USER_MOBILE_ALL)) {
                    intent.setClass(SafeSetAct.this, PhoneAuthAct.class);
                    startActivity(intent);
                } else {
                    intent.setClass(SafeSetAct.this, ChangePhoneAct.class);
                    startActivity(intent);
                }
                break;
            case R.id.safeset_btn://退出登录
                LoginOut();
                break;
        }
    }


    /*
    * 加载数据
    * */
    private void LoadData() {
        // The current token is attached to the shared client before each settings request.
        mHttp.addHeader("x-access-token", F.TOKEN);
        mHttp.get(AppUrl.settings, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed either in onFailure or at the end of onSuccess.
                DialogLoading.showLoadingDialog(SafeSetAct.this);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogLoading.closeLoadingDialog();
                Toast.makeText(SafeSetAct.this, getResources().getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.v("结果", t.toString());
                if (t != null) {
                    try {
                        // Only this constructor can throw the caught JSONException, so a reply
                        // that fails to parse leaves the screen and the F values unchanged.
                        GetUserInfo mdata = new GetUserInfo(t);

                        // Only a reply with status.success == 1 and a data object updates
                        // anything. Any other reply keeps the previous values.
                        if (mdata.status.success == 1) { //全部成功
                            if (mdata.data != null) {
                                // Both an empty value and the literal text "null" mean no fund
                                // password. For example, "" gives false, "null" gives false, and
                                // any timestamp text gives true.
                                if (TextUtils.isEmpty(mdata.data.tpass_created_time)) { //未设置
                                    isSetPaypwd = false;
                                } else {
                                    if (mdata.data.tpass_created_time.equals("null")) {
                                        isSetPaypwd = false;

                                    } else {
                                        isSetPaypwd = true;
                                    }
                                }

                                if (StringUtil.isNotNull(mdata.data.phone)) {
                                    isPhone = true;
                                } else {
                                    isPhone = false;
                                }
                                safeset_loginpwd.setClickable(true);
                                //判断是否有谷歌验证码

                                isGoolgeAuth = mdata.data.auth;
                                // When Google authentication is bound, the row reads "已绑定" with no
                                // arrow. Otherwise the label is cleared and the right arrow is
                                // shown.
                                if (isGoolgeAuth) {
                                    safeset_google_text.setText("已绑定");
                                    safeset_google_text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                } else {
                                    safeset_google_text.setText("");
                                    safeset_google_text.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.right), null);
                                }
                                //判断手机号是否存在
                                if (!TextUtils.isEmpty(mdata.data.phone)) {
                                    // Both branches show the same arrow. The number is written
                                    // into the text only when one is present.
                                    safeset_phone.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.acc_right), null);
                                    safeset_phone.setText(mdata.data.phone);
                                } else {
                                    safeset_phone.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.acc_right), null);

                                }
                                //判断邮箱是否为空
                                if (!TextUtils.isEmpty(mdata.data.email)) {
                                    // A stored email makes the row unclickable and shows the
                                    // address. Without an email the row stays clickable and shows
                                    // an arrow.
                                    safeset_emile.setClickable(false);
                                    safeset_emiletext.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    safeset_emiletext.setText(mdata.data.email);
                                } else {
                                    safeset_emile.setClickable(true);
                                    safeset_emiletext.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.acc_right), null);
                                }
                                // USER_Name is taken from the address field. USER_MOBILE_ALL is
                                // overwritten even when the reply has no phone, which then makes
                                // SafeSetClick treat the user as having no phone.
                                F.vipLevel = mdata.data.vip_level;
                                F.USER_Name = mdata.data.address;
                                F.USER_ID = mdata.data.user_id;
                                F.USER_TYPE = mdata.data.user_type;
                                F.USER_MOBILE_ALL = mdata.data.phone;
                            }
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
                // This runs on every success callback, including a null reply or a parse failure,
                // so the dialog from onStart is closed.
                DialogLoading.closeLoadingDialog();
            }
        });
    }

    //退出登录
    private void LoginOut() {
        // The shared client carries the token header for the logout post as well.
        mHttp.addHeader("x-access-token", F.TOKEN);
        mHttp.post(AppUrl.Loginout, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogLoading.showLoadingDialog(SafeSetAct.this);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogLoading.closeLoadingDialog();
                Toast.makeText(SafeSetAct.this, getResources().getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.v("结果", t.toString());
                if (t != null) {
                    try {
                        GetUserInfo mdata = new GetUserInfo(t);
                        // Only a successful logout reply clears the session. Any other status
                        // keeps the token and stays on this screen.
                        if (mdata.status.success == 1) { //全部成功
                            // Token, user name and password are blanked before F.setMobile and
                            // F.setLoginData are called with this activity.
                            F.TOKEN = "";
                            F.USER_Name = "";
                            F.USER_PWD = "";
                            F.setMobile(SafeSetAct.this);
                            F.setLoginData(SafeSetAct.this);

                            Intent intent = new Intent();
                            // MainAct is started and then its static toHome is called.
                            intent.setClass(SafeSetAct.this, MainAct.class);
                            startActivity(intent);
                            MainAct.toHome();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                DialogLoading.closeLoadingDialog();
            }
        });
    }

    private void cancelGoogle(String str) {
    }

    public void showAlertCancel() {
    }

    public void getRealname() {

    }


}
