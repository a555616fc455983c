/*
 * Resets the account password after a chain of server checks, all started through loadDate: fetch
 * an image captcha (action 3), check the typed captcha (4), send an SMS code (0), verify that code
 * (2), then post the new password (1). RegisterClick validates the form and starts either the
 * captcha check or the SMS verification. Each of those chains straight into the next step from its
 * success callback. Every successful step overwrites authtoken with the token the server returned,
 * and the next step sends it, so the steps only work in that order. The captcha id kept in
 * imageCodeid is sent by both the captcha check and the final reset, and a 60-second TimeCount
 * keeps the SMS button disabled between sends.
 */
package com.belrotec.act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.CheckImageCode;
import com.belrotec.bean.JsonImageCode;
import com.belrotec.dialog.DialogErro;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.SoftInputUtils;
import com.belrotec.utils.StringUtil;
import com.belrotec.utils.ToastUtil;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * @Title: ForgotPwdAct.java
 * @Description: 忘记密码（验证手机号码）
 */
public class ForgotPwdAct extends MyFinalActivity {
    /**
     * With afinal's ViewInject, each annotated field is bound to the view with that id once the
     * layout is set, and a click value routes that view's clicks to the named method, here
     * RegisterClick.
     */
    @ViewInject(id = R.id.register_head)
    private ItemHeadView register_head;
    @ViewInject(id = R.id.phone)
    private EditText phoneEt;
    @ViewInject(id = R.id.pwd)
    private EditText pwd;
    @ViewInject(id = R.id.pwd2)
    private EditText pwd2;
    @ViewInject(id = R.id.login_code)
    private EditText login_code;
    /**
     * Tapping the captcha image requests a fresh captcha, which replaces both the picture and
     * imageCodeid.
     */
    @ViewInject(id = R.id.login_code_img, click = "RegisterClick")
    private ImageView login_code_img;
    @ViewInject(id = R.id.register_code)
    private EditText register_code;
    /**
     * Shows the countdown text while TimeCount runs and is made unclickable until it finishes.
     */
    @ViewInject(id = R.id.forget_get_captcha, click = "RegisterClick")
    private TextView forget_get_captcha;
    @ViewInject(id = R.id.register_btn, click = "RegisterClick")
    private Button register_btn;
    /**
     * authtoken is reused across steps: after the captcha check it holds data.token, after the SMS
     * send data.id, and after SMS verification data.token again, so each value is only meaningful
     * to the request that follows it.
     */
    private String password = "", password2 = "", authtoken = "1234", code = "";
    /**
     * Created once in init, so a second successful SMS send restarts the same timer.
     */
    private TimeCount mTimeCount;
    private ClipData mClipData;
    private ClipboardManager mClipboardManager;
    /**
     * imageCodeid stays 0 until a captcha fetch succeeds with data, and each refresh overwrites
     * it.
     */
    private int erroTimes = 0, imageCodeid = 0, seek = 0;
    /**
     * One client instance serves all five requests, so anything configured on it belongs to the
     * client rather than to a single request.
     */
    private FinalHttp http = new FinalHttp();
    /**
     * Zero (also the default when the intent carries no extra) means the user arrived from the
     * login screen. Any other value means a signed-in user resetting their own password.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forgot_pwd);
        // init must follow setContentView because it uses register_head, which is only bound once
        // the layout is set.
        init();
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            register_head.setTitle("忘记密码");
        } else {
            // In reset mode the phone number comes from the stored user mobile and the field is
            // locked, so the SMS goes to the account's own number.
            register_head.setTitle("重置密码");
            phoneEt.setText(F.USER_MOBILE_ALL);
            phoneEt.setClickable(false);
            phoneEt.setFocusable(false);
        }
        // The captcha is needed before the SMS button can pass validation, so it is requested as
        // soon as the screen opens.
        loadDate(3);//获取图形验证码接口
    }

    private void init() {
        register_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 60000 ms in 1000 ms ticks gives a countdown from 59s down to 0s before the SMS button is
        // re-enabled.
        mTimeCount = new TimeCount(60000, 1000);
        // The clipboard manager is fetched here and is not read anywhere else in this class.
        mClipboardManager = (ClipboardManager) getSystemService(Context
                .CLIPBOARD_SERVICE);
    }

    /**
     * Single click handler for the three views whose ViewInject click value names it. Each branch
     * checks only the fields its own request needs.
     */
    public void RegisterClick(View view) {
        // Hiding the keyboard first keeps the toasts and dialogs that follow from appearing behind
        // it.
        SoftInputUtils.closeKeyboard(ForgotPwdAct.this); // 点击其他位置收起键盘
        switch (view.getId()) {
            case R.id.login_code_img:
                loadDate(3);//获取图形验证码接口
                break;
            case R.id.forget_get_captcha:// 获取验证码
                // Only emptiness is checked; the server judges whether the number is valid and
                // answers ERR_USERNAME_INVALID if not.
                if (StringUtil.isNullOrEmpty(phoneEt.getText().toString())) {
                    ToastUtil.showToast("请输入手机号码");
                    return;
                }
                if (StringUtil.isNullOrEmpty(login_code.getText().toString())) {
                    ToastUtil.showToast("请输入图形验证码");
                    return;
                }
                // The SMS is not requested directly. The captcha check runs first, and only its
                // success triggers the SMS send.
                loadDate(4);//检测图形验证码接口
                break;
            case R.id.register_btn:// 点击重置密码
                // Values are copied into fields because the reset request built later in action 1
                // reads password from the field, not from the EditText.
                password = pwd.getText().toString();
                password2 = pwd2.getText().toString();
                code = register_code.getText().toString();
                if (StringUtil.isNullOrEmpty(password)) {
                    Toast.makeText(ForgotPwdAct.this, "请输入密码", Toast
                            .LENGTH_SHORT).show();
                    return;
                }
                // For example, "abc12" has length 5 and is rejected here, while "abc123" passes.
                if (password.length() < 6) {
                    Toast.makeText(ForgotPwdAct.this, "请输入至少6个字符的密码",
                            Toast
                                    .LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(password2)) {
                    Toast.makeText(ForgotPwdAct.this, "请输入确认密码", Toast
                            .LENGTH_SHORT).show();
                    return;
                }
                // The checks run in a fixed order, so the user sees only the first problem: empty
                // password, too short, empty confirmation, mismatch, then empty SMS code.
                if (!password.equals(password2)) {
                    Toast.makeText(ForgotPwdAct.this, "两次密码输入不一致",
                            Toast
                                    .LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(code)) {
                    Toast.makeText(ForgotPwdAct.this, "请输入验证码", Toast
                            .LENGTH_SHORT).show();
                    return;
                }
                // Submitting starts with SMS verification; the password reset itself is sent only
                // from that request's success callback.
                loadDate(2);//短信验证接口
                break;
        }
    }

    /**
     * Dispatches on action: 0 sends the SMS, 1 resets the password, 2 verifies the SMS code, 3
     * fetches a captcha, 4 checks the captcha. Any other value does nothing. Each request shows
     * the loading dialog in onStart and closes it in onFailure or after handling the response.
     */
    private void loadDate(final int action) {
        if (action == 0) {// 发送短信验证码
            // Only actions 0 and 1 add the access-token header to the shared client before
            // posting.
            http.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);// 固定的
            // The same GetImageCode endpoint as action 3 is used; request_type selects an SMS for
            // the forgot-password case instead of a captcha image.
            params.put("request_type", "FORGO");
            params.put("username", phoneEt.getText().toString());// 用户名（手机号）
            // At this point authtoken holds the token from the captcha check, and it is sent under
            // both authtoken and humantoken.
            params.put("authtoken", authtoken);// 点验证码checkImageCode返回
            // 的token
            params.put("humantoken", authtoken);
            // The typed captcha text is sent again alongside the token.
            params.put("secret", login_code.getText().toString());
            http.post(AppUrl.GetImageCode, params, new
                    AjaxCallBack<Object>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            DialogLoading.showLoadingDialog(ForgotPwdAct
                                    .this);
                        }

                        // A transport failure leaves authtoken and the button state unchanged, so
                        // the user can simply tap again.
                        @Override
                        public void onFailure(Throwable t, int
                                strMsg, String errorMsg) {
                            super.onFailure(t, strMsg, errorMsg);
                            DialogLoading.closeLoadingDialog();
                            Toast.makeText(ForgotPwdAct.this, "网路连接错误，请稍候重试",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            Log.d("结果", t.toString());
                            try {
                                CheckImageCode result = new CheckImageCode(t);
                                if (result.status.success == 1) {
                                    // 请求成功
                                    authtoken = result.data.id;
                                    // Disabling the button and starting the countdown happen only
                                    // on success, so a failed send can be retried at once.
                                    forget_get_captcha.setClickable(false);
                                    mTimeCount.start();// 开始倒计时
                                    Toast.makeText(ForgotPwdAct.this,
                                            "短信发送成功",
                                            Toast.LENGTH_SHORT).show();
                                } else if (result.status.message.equals
                                        ("ERR_USERNAME_INVALID")) {
                                    Toast.makeText(ForgotPwdAct.this,
                                            "手机号码错误",
                                            Toast.LENGTH_SHORT).show();
                                } else if (result.status.message.equals
                                        ("ERR_PHONE_REGISTERED")) {
                                    Toast.makeText(ForgotPwdAct.this,
                                            "手机号码已被注册", Toast
                                                    .LENGTH_SHORT).show();
                                } else if (result.status.message.equals
                                        ("ERR_SEND_MESSAGE")) {
                                    Toast.makeText(ForgotPwdAct.this,
                                            "短信发送失败",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ForgotPwdAct.this, "短信发送失败",
                                            Toast.LENGTH_SHORT).show();
                                }
                                // The dialog is closed after whichever message branch ran.
                                DialogLoading.closeLoadingDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else if (action == 1) {// 忘记密码
            http.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);// 固定的
            params.put("new", password);// 密码
            // Both fields carry the first password, which RegisterClick has already checked equals
            // the confirmation.
            params.put("new2", password);// 再次输入密码
            // Here authtoken is the token returned by a successful SMS verification.
            params.put("authtoken", authtoken);// 短信验证返回
            // The captcha id from the last fetch is sent with the reset as well.
            params.put("id", imageCodeid + "");// 图形验证码id
            http.post(AppUrl.reset, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(ForgotPwdAct.this);
                }

                @Override
                public void onFailure(Throwable t, int strMsg, String
                        errorMsg) {
                    super.onFailure(t, strMsg, errorMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(ForgotPwdAct.this, "网路连接错误，请稍候重试",
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.d("结果", t.toString());
                    try {
                        CheckImageCode result = new CheckImageCode(t);
                        if (result.status.success == 1) {// 请求成功
                            Toast.makeText(ForgotPwdAct.this, "重置登录密码成功",
                                    Toast.LENGTH_SHORT).show();
                            // On success the screen closes itself; on failure it stays open with
                            // the form still filled in.
                            finish();
                        } else {
                            Toast.makeText(ForgotPwdAct.this, "重置登录密码失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                        DialogLoading.closeLoadingDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (action == 2) {// 短信验证
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);// 固定的
            params.put("verificationCode", code);// 短信验证码
            // authtoken holds the data.id from the SMS send, which identifies the code being
            // answered. If no SMS was sent during this screen's life, the initial value is sent
            // instead.
            params.put("id", authtoken);
            http.post(AppUrl.answerVerification, params, new
                    AjaxCallBack<Object>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            DialogLoading.showLoadingDialog(ForgotPwdAct
                                    .this);
                        }

                        @Override
                        public void onFailure(Throwable t, int
                                strMsg, String errorMsg) {
                            super.onFailure(t, strMsg, errorMsg);
                            DialogLoading.closeLoadingDialog();
                            Toast.makeText(ForgotPwdAct.this, "网路连接错误，请稍候重试",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            Log.d("结果", t.toString());
                            try {
                                CheckImageCode result = new CheckImageCode(t);
                                if (result.status.success == 1) {// 请求成功
                                    // The verification token replaces the SMS id, and the reset is
                                    // chained immediately, so the user submits once for both
                                    // requests.
                                    authtoken = result.data.token;
                                    loadDate(1);// 忘记密码接口
                                } else if (result.status.message
                                        .equals("ERR_AUTH_ANSWER_REJECTED")) {
                                    // Rejected codes leave the form intact so the user can correct
                                    // the code and submit again.
                                    Toast.makeText(ForgotPwdAct.this, "验证码错误或者已过期",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ForgotPwdAct.this, "注册失败",
                                            Toast.LENGTH_SHORT).show();
                                }
                                DialogLoading.closeLoadingDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } else if (action == 3) {// 获取图形验证码
            // Needs no header or form input, which is why it can run from onCreate and from the
            // image tap alike.
            final AjaxParams params = new AjaxParams();
            params.put("language", F.language);// 固定的
            // The HUMAN request type asks GetImageCode for a captcha rather than an SMS.
            params.put("request_type", "HUMAN");
            http.post(AppUrl.GetImageCode, params, new
                    AjaxCallBack<Object>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            DialogLoading.showLoadingDialog(ForgotPwdAct
                                    .this);
                        }

                        @Override
                        public void onFailure(Throwable t, int
                                strMsg, String errorMsg) {
                            super.onFailure(t, strMsg, errorMsg);
                            DialogLoading.closeLoadingDialog();
                            Toast.makeText(ForgotPwdAct.this, "网路连接错误，请稍候重试",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            Log.d("结果", t.toString());
                            try {
                                JsonImageCode result = new JsonImageCode
                                        (t);
                                if (result.status.success == 1) {
                                    // 请求成功
                                    if (result.data != null) {
                                        imageCodeid = result.data.id;
                                        FinalBitmap fb = FinalBitmap.create
                                                (ForgotPwdAct
                                                        .this);
                                        // The image is loaded from the base url plus the captcha
                                        // path plus the returned parameter, for example a
                                        // parameter "abc" gives base url followed by
                                        // api/auth/captcha/abc.
                                        fb.display(login_code_img,
                                                AppUrl.url +
                                                        "api/auth/captcha/" +
                                                        result.data
                                                                .parameter);
                                    }
                                }
                                DialogLoading.closeLoadingDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else if (action == 4) {// 检测图形验证码
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);// 固定的
            // The typed text and the id of the displayed captcha go together, so the id must come
            // from the latest fetch.
            params.put("secret", login_code.getText().toString());// 图片验证码
            params.put("id", imageCodeid + "");// 图形验证码id
            http.post(AppUrl.CheckImageCode, params, new
                    AjaxCallBack<Object>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            DialogLoading.showLoadingDialog(ForgotPwdAct
                                    .this);
                        }

                        @Override
                        public void onFailure(Throwable t, int
                                strMsg, String errorMsg) {
                            super.onFailure(t, strMsg, errorMsg);
                            DialogLoading.closeLoadingDialog();
                            Toast.makeText(ForgotPwdAct.this, "网路连接错误，请稍候重试",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            Log.d("结果", t.toString());
                            try {
                                CheckImageCode result = new CheckImageCode(t);
                                if (result.status.success == 1) {// 请求成功
                                    if (result.data != null) {
                                        // The token returned here is what the SMS send needs, so
                                        // it is stored before chaining to action 0.
                                        authtoken = result.data.token;
                                        loadDate(0);// 短信验证码接口
                                    }
                                } else if (result.status.success == 0 && result
                                        .status.message.equals
                                        ("ERR_AUTH_ANSWER_REJECTED")) {
                                    // A rejected answer clears the input and fetches a new
                                    // captcha, so the next attempt is checked against a new image
                                    // and id.
                                    login_code.setText("");
                                    loadDate(3);// 获取图形验证码接口
                                    DialogErro.showLoadingDialog(
                                            ForgotPwdAct.this, "图形验证码错误");
                                } else {
                                    // Any other failure is handled the same way, with a different
                                    // error message.
                                    login_code.setText("");
                                    loadDate(3);// 获取图形验证码接口
                                    DialogErro.showLoadingDialog(
                                            ForgotPwdAct.this, "图形验证码验证错误");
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
     * scrollview中有输入框在键盘弹起时scrollview自动滚动到输入框位置
     *
     * @param root    当前布局的根布局
     * @param subView 需要移动的view
     */
    public void addLayoutListener(final View root, final View subView) {
        // The listener runs on every global layout pass of root, including each time the keyboard
        // opens or closes, and it is never removed.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                     ViewTreeObserver.OnGlobalLayoutListener() {
                                                                 @Override
                                                                 public
                                                                 void
                                                                 onGlobalLayout() {
                                                                     Rect
                                                                             r =
                                                                             new
                                                                                     Rect();
                                                                     // r receives the part of the window not covered by
                                                                     // system decorations such as the keyboard.
                                                                     root
                                                                             .getWindowVisibleDisplayFrame(r);
                                                                     // h is how much of the root view's height lies below
                                                                     // the visible area. For example, a root view height
                                                                     // of 1920 with r.bottom at 1100 gives h = 820.
                                                                     int
                                                                             h
                                                                             =
                                                                             root
                                                                                     .getRootView()
                                                                                     .getHeight
                                                                                             () -
                                                                                     (r.bottom);
                                                                     // More than 200 pixels hidden is taken as the
                                                                     // keyboard being open. Anything smaller, such as a
                                                                     // bare navigation bar, resets the scroll.
                                                                     if (h >
                                                                             200) {
                                                                         // The offset is the hidden height minus the space
                                                                         // already below subView and minus the navigation
                                                                         // bar. Continuing the example, with root bottom
                                                                         // 1800, subView bottom 1500 and a 120 navigation
                                                                         // bar, offset = 820 - 300 - 120 = 400.
                                                                         int
                                                                                 offset
                                                                                 =
                                                                                 h
                                                                                         -
                                                                                         (root.getBottom
                                                                                                 () -
                                                                                                 subView
                                                                                                         .getBottom())
                                                                                         -
                                                                                         SoftInputUtils
                                                                                                 .getNavigationBarHeight
                                                                                                         (root
                                                                                                                 .getContext
                                                                                                                         ());
                                                                         // A zero or negative offset means subView already
                                                                         // clears the keyboard, so its scroll is left as it
                                                                         // is.
                                                                         if (offset >
                                                                                 0)
                                                                             subView
                                                                                     .scrollTo(0,
                                                                                             offset);
                                                                     } else
                                                                         subView
                                                                                 .scrollTo(0,
                                                                                         0);
                                                                 }
                                                             }
        );
    }

    /**
     * Inner class so its callbacks can update forget_get_captcha directly. CountDownTimer calls
     * onTick on each interval and onFinish once at the end.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button so another SMS can be requested.
            forget_get_captcha.setText("发送验证码");
            forget_get_captcha.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms left shows as "59s" and the last tick under
            // one second shows "0s".
            long l = millisUntilFinished / 1000;
            forget_get_captcha.setText(l + "s");
        }
    }
}
