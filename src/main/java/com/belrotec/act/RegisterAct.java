/*
 * Runs phone-number registration as a chain of HTTP posts that share state through the activity's
 * fields. On start it fetches the country list and presets the dialing code. The captcha button
 * checks the phone number and asks the server to send an SMS; the id it returns is kept in
 * authtoken, and a 60-second countdown starts. The register button checks every field, then posts
 * the SMS code with that id. On success, authtoken is replaced by the returned token and the
 * registration request is sent. The SMS request therefore has to succeed before registering;
 * otherwise the verify step sends authtoken's initial value.
 */
package com.belrotec.act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.bean.CheckImageCode;
import com.belrotec.bean.Country;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.SoftInputUtils;
import com.belrotec.utils.StringUtil;
import com.belrotec.view.ItemHeadView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Screen for signing up by phone number; clicks on the annotated views are routed to
 * RegisterClick, and each network step is started through loadDate with a type code.
 */
public class RegisterAct extends MyFinalActivity {
    @ViewInject(id = R.id.login_name)
    private EditText login_name;
    @ViewInject(id = R.id.login_pwd)
    private EditText login_pwd;
    @ViewInject(id = R.id.login_pwd2)
    private EditText login_pwd2;
    @ViewInject(id = R.id.register_code)
    private EditText register_code;
    @ViewInject(id = R.id.tuijian)
    private EditText register_tuijian;
    @ViewInject(id = R.id.login_eye_img)
    private CheckBox login_eye_img;
    @ViewInject(id = R.id.login_eye_img2)
    private CheckBox login_eye_img2;

    @ViewInject(id = R.id.login)
    private LinearLayout login;
    @ViewInject(id = R.id.loginr)
    private RelativeLayout loginr;

    @ViewInject(click = "RegisterClick", id = R.id.login_name_img)
    private ImageView login_name_img;
    @ViewInject(click = "RegisterClick", id = R.id.login_name_close)
    private ImageView login_name_close;
    @ViewInject(click = "RegisterClick", id = R.id.login_code_img)
    private ImageView login_code_img;
    @ViewInject(click = "RegisterClick", id = R.id.register_btn)
    private Button register_btn;
    @ViewInject(click = "RegisterClick", id = R.id.tiaokuan)
    private TextView tiaokuan;

    @ViewInject(click = "RegisterClick", id = R.id.forget_get_captcha)//验证码
    private TextView forget_get_captcha;
    /**
     * Drives the 60-second lockout of the captcha button after an SMS is sent; it is created once
     * in init and restarted on each successful SMS request.
     */
    private TimeCount mTimeCount;
    @ViewInject(click = "RegisterClick", id = R.id.login_close)
    private ImageView login_close;

    private FinalHttp http;
    /**
     * Filled from the phone field on the captcha click and again on the register click, so
     * registration uses whatever number is in the field at register time.
     */
    private String username = "";
    private String password = "";
    private String password2 = "";
    /**
     * Holds the SMS request id after type 0 succeeds, then the verification token after type 2
     * succeeds; type 1 sends the token as its authtoken.
     */
    private String authtoken = "1234";
    private String code = "";
    /**
     * Recommender value sent as "recommended"; if the field is blank, it falls back to
     * LocalConfig.RootOrgazationID.
     */
    private String tuijian = "";

    @ViewInject(click = "RegisterClick", id = R.id.quhao_re)
    private RelativeLayout quhao_re;//区号
    @ViewInject(id = R.id.country_name)
    private TextView country_name;//国家名字
    @ViewInject(id = R.id.quhao)
    private TextView quhao;//区号

    @ViewInject(id = R.id.login_code_layout)
    private RelativeLayout login_code_layout;
    @ViewInject(id = R.id.login_code_line)
    private View login_code_line;

    @ViewInject(id = R.id.register_head)
    private ItemHeadView register_head;

    /**
     * Read only when the paste icon beside the phone field is clicked.
     */
    private ClipboardManager mClipboardManager;//剪贴板管理
    private ClipData mClipData;//剪贴板数据

    private int erroTimes = 0;
    private int imageCodeid = 0;
    private int seek = 0;
    /**
     * Keeps the country entries from the last successful country-list response; autoString holds
     * their names in the same order.
     */
    private List<Country.CountryData> list;
    private List<String> autoString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);

        http = new FinalHttp();
        // Starts the country-list fetch first; its callback later sets the dialing code and
        // country name shown on screen.
        loadDate(6);

        init();
        register_head.setTitle("手机号注册");
        // Puts the cursor after any text already in the recommender field rather than at its
        // start.
        register_tuijian.setSelection(register_tuijian.getText().toString().length());
    }

    private void init() {
        // 60000 ms total with a tick every 1000 ms, so the button shows about 59s, 58s, and so on
        // down to 1s, then resets.
        mTimeCount = new TimeCount(60000, 1000);
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Checked shows the password in plain text; unchecked masks it again. The second box does
        // the same for the confirmation field.
        login_eye_img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the current text.
                login_pwd.setSelection(login_pwd.getText().toString().length());
            }
        });
        login_eye_img2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    login_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    login_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                login_pwd2.setSelection(login_pwd2.getText().toString().length());
            }
        });
    }

    /**
     * Click handler for every view annotated with click = "RegisterClick"; the keyboard is closed
     * first whatever was tapped.
     */
    public void RegisterClick(View v) {
        SoftInputUtils.closeKeyboard(this);
        switch (v.getId()) {
            case R.id.login_name_img:

                // Pastes the first clipboard item into the phone field. It stops quietly when the
                // clipboard is empty or that item has no text, for example a URI-only clip.
                mClipData = mClipboardManager.getPrimaryClip();//取出剪贴板中数据
                if (mClipData == null || mClipData.getItemCount() == 0) {
                    break;
                }
                ClipData.Item item = mClipData.getItemAt(0);
                if (item.getText() == null) {
                    break;
                }
                String data = item.getText().toString();
                login_name.setText(data);
                login_name.setSelection(data.length());
                break;
            case R.id.login_name_close:
                login_name.setText("");
                break;

            case R.id.forget_get_captcha:
                username = login_name.getText().toString();
                // Empty input and input that F.isMobileNumber rejects each show a toast and return
                // before any request is made.
                if (StringUtil.isNullOrEmpty(username)) {
                    Toast.makeText(RegisterAct.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!F.isMobileNumber(username)) {
                    Toast.makeText(RegisterAct.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadDate(0);
                break;
            case R.id.register_btn:
                username = login_name.getText().toString();
                password = login_pwd.getText().toString();
                password2 = login_pwd2.getText().toString();
                code = register_code.getText().toString();
                tuijian = register_tuijian.getText().toString();
                // Because an empty recommender is replaced here, the later "请输入推荐人" check only
                // fires if that fallback constant is itself empty.
                if (tuijian.isEmpty())
                    tuijian = LocalConfig.RootOrgazationID;
                if (StringUtil.isNullOrEmpty(username)) {
                    Toast.makeText(RegisterAct.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(password)) {
                    Toast.makeText(RegisterAct.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rejects passwords shorter than 6 characters; for example, "12345" stops here
                // with a toast.
                if (password.length() < 6) {
                    Toast.makeText(RegisterAct.this, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(password2)) {
                    Toast.makeText(RegisterAct.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Exact string comparison, so "abc123" and "abc123 " count as different.
                if (!password.equals(password2)) {
                    Toast.makeText(RegisterAct.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(code)) {
                    Toast.makeText(RegisterAct.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(tuijian)) {
                    Toast.makeText(RegisterAct.this, "请输入推荐人", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Starts the verify step, not registration directly; registration (type 1) is only
                // sent from the success callback of type 2.
                loadDate(2);

                break;
            case R.id.tiaokuan:
                String title = ((TextView) v).getText().toString();
                Intent intent = new Intent();
                intent.putExtra("title", title);
                // Looks up the agreement text by resource name at run time. A result of 0 means no
                // string named UserAgreement exists, and then nothing is opened.
                int raw_id = getResources().getIdentifier("UserAgreement", "string", getPackageName());
                if (raw_id == 0) {
                    return;
                }
                CharSequence infos = getResources().getText(raw_id);
                intent.setClass(RegisterAct.this, CommonAgreementAct.class);
                // The link's own label is passed as the title, and the agreement text as the
                // content, to CommonAgreementAct.
                intent.putExtra("content", infos);
                startActivity(intent);

                break;
        }
    }

    /**
     * Dispatches on type: 0 requests the SMS code, 2 checks the code, 1 registers, and 6 loads
     * countries. Any other value sends nothing.
     */
    private void loadDate(int type) {
        if (type == 0) {
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            // The SMS request uses the fixed authtoken "REGIS" and smsType "WCT" rather than the
            // authtoken field, which has no server value yet.
            params.put("authtoken", "REGIS");
            quhao.getText().toString();
            params.put("username", username);
            params.put("smsType", "WCT");
            http.post(AppUrl.askVerification, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(RegisterAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(RegisterAct.this, "网路连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    Log.d("结果", o.toString());
                    try {
                        CheckImageCode bean = new CheckImageCode(o);
                        // On success the returned id becomes authtoken for the later verify step,
                        // and the captcha button stays unclickable until TimeCount.onFinish.
                        if (bean.status.success == 1) {
                            authtoken = bean.data.id;
                            forget_get_captcha.setClickable(false);
                            mTimeCount.start();
                            Toast.makeText(RegisterAct.this, "短信发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // Known server error codes map to specific toasts. Anything else,
                            // including ERR_SEND_MESSAGE, shows the generic SMS-failed text.
                            if (bean.status.message.equals("ERR_USERNAME_INVALID")) {
                                Toast.makeText(RegisterAct.this, "手机号码错误", Toast.LENGTH_SHORT).show();
                            } else if (bean.status.message.equals("ERR_PHONE_REGISTERED")) {
                                Toast.makeText(RegisterAct.this, "手机号码已被注册", Toast.LENGTH_SHORT).show();
                            } else if (bean.status.message.equals("ERR_SEND_MESSAGE")) {
                                Toast.makeText(RegisterAct.this, "短信发送失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RegisterAct.this, "短信发送失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        DialogLoading.closeLoadingDialog();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (type == 1) {
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            params.put("phone", username);
            params.put("password", password);
            params.put("recommended", tuijian);
            params.put("authtoken", authtoken);
            // The dialing code is shown with a leading "+", which is stripped here; for example,
            // "+44" is sent as "44".
            params.put("countryNo", quhao.getText().toString().replace("+", ""));
            http.post(AppUrl.registerNew, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(RegisterAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(RegisterAct.this, "网路连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    Log.d("结果", o.toString());
                    try {
                        CheckImageCode bean = new CheckImageCode(o);
                        // On success the screen closes itself with finish().
                        if (bean.status.success == 1) {
                            Toast.makeText(RegisterAct.this, "注册成功", Toast.LENGTH_SHORT).show();
                            RegisterAct.this.finish();
                        } else {
                            if (bean.status.message.equals("ERR_AUTHTOKEN_INVALID")) {
                                Toast.makeText(RegisterAct.this, "注册失败,需重新验证手机号码", Toast.LENGTH_SHORT).show();
                            } else if (bean.status.message.equals("ERR_RECOMMENDED_NOT_FIND")) {
                                Toast.makeText(RegisterAct.this, "推荐人不存在", Toast.LENGTH_SHORT).show();
                            } else if (bean.status.message.equals("ERR_AUTHTOKEN_MISSMATCH")) {
                                Toast.makeText(RegisterAct.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                            } else if (bean.status.message.equals("ERR_PHONE_REGISTERED")) {
                                Toast.makeText(RegisterAct.this, "手机号已被注册", Toast.LENGTH_SHORT).show();
                            } else if (bean.status.message.equals("005")) {
                                Toast.makeText(RegisterAct.this, "手机号已被注册", Toast.LENGTH_SHORT).show();
                            } else if (bean.status.message.equals("101")) {
                                Toast.makeText(RegisterAct.this, "推荐人不存在", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RegisterAct.this, "注册失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        DialogLoading.closeLoadingDialog();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (type == 2) {
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            // Sends the typed SMS code together with the id saved from the type 0 response as
            // "id".
            params.put("verificationCode", code);
            params.put("id", authtoken);
            http.post(AppUrl.answerVerification, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(RegisterAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(RegisterAct.this, "网路连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    try {
                        CheckImageCode bean = new CheckImageCode(o);
                        if (bean.status.success == 1) {
                            // The token from this response replaces the SMS id in authtoken before
                            // registration. Type 1 reads the field, so this assignment has to come
                            // before loadDate(1).
                            authtoken = bean.data.token;
                            loadDate(1);
                        } else {
                            // ERR_AUTH_ANSWER_REJECTED is reported as a wrong or expired code; any
                            // other failure shows the generic registration-failed toast.
                            if (bean.status.message.equals("ERR_AUTH_ANSWER_REJECTED")) {
                                Toast.makeText(RegisterAct.this, "验证码错误或者已过期", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RegisterAct.this, "注册失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        DialogLoading.closeLoadingDialog();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (type == 6) {
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);

            // Unlike the other requests, this one shows no loading dialog in onStart, so the
            // screen stays usable while countries load.
            http.post(AppUrl.getCountryNo, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(RegisterAct.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);

                    try {
                        Country bean = new Country(o);
                        if (bean.status.success == 1) {
                            autoString = new ArrayList<>();
                            list = bean.data;
                            // Collects every country name. Whichever entry is named "中国" or
                            // "China" sets the default dialing code and name; if several match,
                            // the last one wins. If none match, both views keep their layout text.
                            for (Country.CountryData data : bean.data) {
                                autoString.add(data.country);
                                if ("中国".equals(data.country) || "China".equals(data.country)) {
                                    quhao.setText("+" + data.countryNo);
                                    country_name.setText(data.country);
                                }
                            }
                        } else {
                            // The server's own message text is shown as-is when the country list
                            // request fails.
                            Toast.makeText(RegisterAct.this, bean.status.message, Toast.LENGTH_SHORT).show();
                        }
                        DialogLoading.closeLoadingDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Scrolls scroll so it stays above the soft keyboard. Hidden height is root height minus the
     * visible frame bottom; more than 200 px counts as the keyboard being shown. Example: root
     * 1920 and visible bottom 1100 give 820; with main bottom 1800, scroll bottom 1600 and no
     * navigation bar, it scrolls to 820 − 200 − 0 = 620.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                if (mainInvisibleHeight > 200) {
                    int srollHeight = (mainInvisibleHeight - (main.getBottom() - scroll.getBottom())) - SoftInputUtils.getNavigationBarHeight(main.getContext());
                    // A non-positive value means the keyboard does not cover the scroll view, so
                    // its position is left unchanged.
                    if (srollHeight > 0) {//输入键盘显示状态
                        scroll.scrollTo(0, srollHeight);
                    }
                } else {//输入键盘隐藏状态
                    // When the hidden height is 200 px or less, the keyboard is treated as closed
                    // and the view scrolls back to the top.
                    scroll.scrollTo(0, 0);
                }
            }
        });
    }

    // 使用一个内部类来统计60秒  
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // Restores the label and makes the captcha button clickable again, undoing what the
            // type 0 success branch did.
            forget_get_captcha.setText("发送验证码");
            forget_get_captcha.setClickable(true);// 按钮可用
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down; for example, 59500 ms left shows as "59s".
            long n = millisUntilFinished / 1000;

            forget_get_captcha.setText(n + "s");
        }
    }
}
