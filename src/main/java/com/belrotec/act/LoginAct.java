/*
 * Login screen where the user types a name and password and slides a seek bar to its end to
 * submit. Every request goes through loadDate, whose type picks one of three calls: 0 fetches a
 * captcha image, 1 checks the typed captcha and obtains an authtoken, and 2 posts the credentials.
 * The first attempt goes straight to type 2. Each rejected login raises erroTimes, shows the
 * captcha row and fetches a new image, and after that a slide must first pass type 1, which chains
 * into type 2 when it succeeds. A successful login stores the token and credentials in F's fields
 * and opens MainAct.
 */
package com.belrotec.act;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.CheckImageCode;
import com.belrotec.bean.GetTokenData;
import com.belrotec.bean.JsonImageCode;
import com.belrotec.dialog.DialogErro;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.SoftInputUtils;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 登陆界面
 */
public class LoginAct extends MyFinalActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(id = R.id.loginr)
    private RelativeLayout loginr;
    @ViewInject(id = R.id.login)
    private LinearLayout login;// 用户名密码

    @ViewInject(id = R.id.login_scoll)
    private RelativeLayout login_scoll;

    @ViewInject(id = R.id.login_seekbar)
    private SeekBar login_seekbar;// 慢划登陆

    @ViewInject(id = R.id.login_name)
    private EditText login_name;// 用户名
    @ViewInject(click = "LoginClick", id = R.id.login_name_img)
    private ImageView login_name_img;// 粘贴
    @ViewInject(click = "LoginClick", id = R.id.login_name_close)
    private ImageView login_name_close;// 关闭输入框显示的内容

    @ViewInject(id = R.id.login_pwd)
    private EditText login_pwd;// 密码
    @ViewInject(id = R.id.login_eye_img)
    private CheckBox login_eye_img;// 明文显示密码

    @ViewInject(id = R.id.login_code_layout)
    private RelativeLayout login_code_layout;// 验证码外布局
    @ViewInject(click = "LoginClick", id = R.id.login_code_img)
    private ImageView login_code_img;// 验证码图片
    @ViewInject(id = R.id.login_code)
    private EditText login_code;// 验证码输入框
    @ViewInject(id = R.id.login_code_line)
    private View login_code_line;// 验证码线

    @ViewInject(click = "LoginClick", id = R.id.login_help)
    private ImageView login_help;// 帮助

    @ViewInject(click = "LoginClick", id = R.id.login_close)
    private ImageView login_close;// 关闭登陆界面

    @ViewInject(click = "LoginClick", id = R.id.login_btn)
    private Button login_btn;// 登陆按钮

    @ViewInject(click = "LoginClick", id = R.id.register)
    private TextView register;// 注册
    @ViewInject(click = "LoginClick", id = R.id.forget_pwd)
    private TextView forget_pwd;// 忘记密码

    /**
     * Fetched once in init and read only by the paste button.
     */
    private ClipboardManager mClipboardManager;
    private ClipData mClipData;

    private String username = ""; // 用户名
    private String password = ""; // 密码
    /**
     * Sent as authtoken with the login request; replaced by the token returned from a passed
     * captcha check.
     */
    private String authtoken = "1234"; // 登陆用的验证令牌
    private String code = ""; // 图形验证码答案

    /**
     * Zero means no captcha is needed. Any other value makes a slide require a captcha answer and
     * go through the type 1 check first. Reset to 0 only after a successful login.
     */
    private int erroTimes = 0; // 登陆失败的次数
    /**
     * Id of the image last fetched by type 0; sent with the typed answer in type 1 so the answer
     * is checked against that image.
     */
    private int imageCodeid = 0; // 图形验证码id

    /**
     * Last progress reported by the bar; onStopTrackingTouch compares it with 0 and 100 to decide
     * whether the slide finished.
     */
    private int seek = 0; // 慢划登陆
    private FinalHttp http = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        init();
        // Keeps the input area above the soft keyboard: login is measured and loginr is scrolled.
        addLayoutListener(login, loginr);
    }

    /**
     * 控件初始化
     */
    private void init() {

        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        login_eye_img.setOnCheckedChangeListener(this);

        // Returning false lets the touch go on to the child views; the listener only hides the
        // keyboard along the way.
        login.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 关闭输入法
                SoftInputUtils.closeKeyboard(LoginAct.this);


                return false;
            }
        });

        // 滑动
        login_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Releasing part-way snaps the bar back, so only a full slide submits: stopping at
                // 60 resets to 0, while 100 goes on to validation.
                if (seek != 0 && seek != 100) {
                    login_seekbar.setProgress(0);
                }

                if (seek == 100) {
                    username = login_name.getText().toString();
                    password = login_pwd.getText().toString();
                    code = login_code.getText().toString();

                    // Each failed check shows an error and resets the bar, so the user can fix the
                    // field and slide again.
                    if (username.length() <= 0) {
                        DialogErro.showLoadingDialog(LoginAct.this, "请输入用户名");
                        login_seekbar.setProgress(0);
                    } else if (password.length() <= 0) {
                        DialogErro.showLoadingDialog(LoginAct.this, "请输入密码");
                        login_seekbar.setProgress(0);
                    } else if (erroTimes != 0 && code.length() <= 0) {
                        DialogErro.showLoadingDialog(LoginAct.this, "请输入图形验证码");
                        login_seekbar.setProgress(0);
                    } else {
                        // After any rejected login the captcha is checked first (type 1), and that
                        // request sends the login itself on success; otherwise the login goes out
                        // directly.
                        if (erroTimes == 0) {
                            loadDate(2);
                        } else {
                            loadDate(1);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seek = progress;
            }
        });
    }

    /**
     * Bound by the click attribute of each injected view; it hides the keyboard first and then
     * dispatches on the view id.
     */
    public void LoginClick(View v) {
        // 关闭输入法
        SoftInputUtils.closeKeyboard(LoginAct.this);

        switch (v.getId()) {
            case R.id.login_name_img: // 粘贴用户名
                //获取系统剪贴板
                mClipData = mClipboardManager.getPrimaryClip();
                // An empty clipboard, or a first item with no text, leaves the name field
                // unchanged.
                if (mClipData == null || mClipData.getItemCount() == 0 || mClipData.getItemAt(0).getText() == null) {
                    break;
                }
                String name = mClipData.getItemAt(0).getText().toString(); //获取内容

                login_name.setText(name);
                // Puts the caret after the pasted text.
                login_name.setSelection(name.length());
                break;
            case R.id.login_name_close: // 清空登陆用户名
                login_name.setText("");
                break;
            case R.id.login_code_img: // 刷新验证码
                // Tapping the captcha image requests a fresh one.
                loadDate(0);
                break;
            case R.id.login_help: // 帮助
                Intent login_intent = new Intent();
                login_intent.setClass(LoginAct.this, WebviewAppAct.class);
                login_intent.putExtra("title", "用户注册指南");
                login_intent.putExtra("url", "http://help.example/detail.html?id=用户注册指南(APP)");

                startActivity(login_intent);

                break;
            case R.id.login_close: // 关闭登陆界面
                finish();
                break;
            case R.id.login_btn: // 登陆
                username = login_name.getText().toString();
                password = login_pwd.getText().toString();
                code = login_code.getText().toString();
                break;
            case R.id.register: // 注册
                startActivity(new Intent(LoginAct.this, RegisterAct.class));
                break;
            case R.id.forget_pwd: // 忘记密码
                // Opens ForgotPwdAct with a type extra of 0.
                startActivity(new Intent(LoginAct.this, ForgotPwdAct.class).putExtra("type", 0));
                break;
            default:
                break;
        }
    }

    /**
     * Any type other than 0, 1 or 2 sends nothing. Each branch shows the loading dialog in onStart
     * and closes it in its callbacks.
     */
    private void loadDate(final int type) {

        if (type == 0) {
            //获取验证码
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            // Asks for a captcha for the login flow.
            params.put("request_type", "LOGIN");
            http.post(AppUrl.GetImageCode, params, new AjaxCallBack<Object>() {

                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(LoginAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);

                    DialogLoading.closeLoadingDialog();
                    login_seekbar.setProgress(0);
                    Toast.makeText(LoginAct.this, "网路连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);

                    Log.d("结果", o.toString());

                    try {
                        JsonImageCode jsonCode = new JsonImageCode(o);

                        if (jsonCode.status.success == 1) { // 成功
                            if (jsonCode.data != null) {
                                // The id is kept for the later check, and the image is loaded from
                                // the captcha path built from the returned parameter.
                                imageCodeid = jsonCode.data.id;
                                FinalBitmap bitmap = FinalBitmap.create(LoginAct.this);
                                bitmap.display(login_code_img, AppUrl.url + "api/auth/captcha/" + jsonCode.data.parameter);
                            }
                        }

                        DialogLoading.closeLoadingDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Resets the bar after any captcha fetch, because this request also follows a
                    // rejected login.
                    login_seekbar.setProgress(0);
                }
            });

        } else if (type == 1) {
            // 验证验证码
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            params.put("secret", code);
            // Sends the typed answer together with the id of the image it belongs to.
            params.put("id", imageCodeid + "");
            http.post(AppUrl.CheckImageCode, params, new AjaxCallBack<Object>() {

                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(LoginAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(LoginAct.this, "网路连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);

                    try {
                        CheckImageCode jsonCode = new CheckImageCode(o);
                        if (jsonCode.status.success == 1) { // 成功

                            if (jsonCode.data != null) {
                                // The token from a passed check replaces authtoken, and the login
                                // request is sent at once, so one slide performs both calls.
                                authtoken = jsonCode.data.token;
                                loadDate(2);
                            }

                        } else if (jsonCode.status.success == 0 && jsonCode.status.message.equals("ERR_AUTH_ANSWER_REJECTED")) {// 图形代码验证被拒绝

                            // A wrong answer clears the input and fetches a new image before the
                            // error is shown.
                            login_code.setText("");
                            loadDate(0);

                            DialogErro.showLoadingDialog(LoginAct.this, "图形验证码错误");
                        } else { // 其他失败
                            login_code.setText("");
                            loadDate(0);

                            DialogErro.showLoadingDialog(LoginAct.this, "图形验证码验证错误");
                        }

                        DialogLoading.closeLoadingDialog();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (type == 2) {
            // 登陆
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            params.put("username", username); // 用户名
            params.put("password", password); // 密码
            // Carries either the starting value or the token from the last passed captcha check.
            params.put("authtoken", authtoken);
            http.post(AppUrl.GetUserToken, params, new AjaxCallBack<Object>() {

                @Override
                public void onStart() {
                    super.onStart();
                    //登陆
                    DialogLoading.showLoadingDialog(LoginAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    login_seekbar.setProgress(0);
                    Toast.makeText(LoginAct.this, "网路连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);

                    try {
                        GetTokenData data = new GetTokenData(o);
                        if (data.status.success == 1) { // 成功
                            if (data.data != null) {

                                // 把数据保存本地
                                F.TOKEN = data.data.token;
                                // The name and password typed for this login are stored next to
                                // the returned token before setLoginData and setMobile are called.
                                F.USER_Name = username;
                                F.USER_PWD = password;
                                F.setLoginData(LoginAct.this);
                                F.setMobile(LoginAct.this);

                                // Returns the screen to its no-captcha state before leaving.
                                login_code_layout.setVisibility(View.GONE);// 图形验证码布局消失
                                login_code_line.setVisibility(View.GONE);// 图形验证码分割线消失

                                erroTimes = 0;
                                DialogLoading.closeLoadingDialog();
                                // 跳转
                                Intent intent = new Intent();
                                intent.setClass(LoginAct.this, MainAct.class);
                                startActivity(intent);

                                // Closing the login screen keeps Back in MainAct from returning to
                                // it.
                                finish();
                            }
                        } else if (data.status.success == 0 && data.status.message.equals("ERR_UNABLE_FIND_USER")) {// 无法验证用户
                            // All three rejection branches do the same work: clear the answer,
                            // fetch a new image, show the captcha row and raise erroTimes. Only
                            // the message differs.
                            login_code.setText("");
                            loadDate(0);

                            login_code_layout.setVisibility(View.VISIBLE);// 图形验证码布局显示
                            login_code_line.setVisibility(View.VISIBLE);// 图形验证码分割线显示

                            erroTimes++;
                            DialogLoading.closeLoadingDialog();
                            DialogErro.showLoadingDialog(LoginAct.this, "用户不存在");

                        } else if (data.status.success == 0 && data.status.message.equals("ERR_PASSWORD_WRONG")) {// 密码错误
                            login_code.setText("");
                            loadDate(0);

                            login_code_layout.setVisibility(View.VISIBLE);// 图形验证码布局显示
                            login_code_line.setVisibility(View.VISIBLE);// 图形验证码分割线显示

                            erroTimes++;
                            DialogLoading.closeLoadingDialog();
                            DialogErro.showLoadingDialog(LoginAct.this, "密码错误");

                        } else { // 其他失败
                            login_code.setText("");
                            loadDate(0);

                            login_code_layout.setVisibility(View.VISIBLE);// 图形验证码布局显示
                            login_code_line.setVisibility(View.VISIBLE);// 图形验证码分割线显示

                            erroTimes++;
                            DialogLoading.closeLoadingDialog();
                            DialogErro.showLoadingDialog(LoginAct.this, "登录失败");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Resets the bar after any parsed response. On success the activity is already
                    // finishing.
                    login_seekbar.setProgress(0);
                }
            });
        }
    }

    /**
     * 明文显示密码
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (isChecked) {
            login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the caret back to the end of the password after the transformation changes.
        login_pwd.setSelection(login_pwd.getText().toString().length());
    }

    /**
     * 两个参数相互作用，一个控制另一个伸缩和底部布局
     *
     * @param root    根容器
     * @param subView 为伸缩
     */
    public void addLayoutListener(final View root, final View subView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the root view height with the bottom of the visible frame; a gap above
                // 200 pixels is taken to mean the keyboard is open.
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 200) {
                    // For example, with a screen height of 1920 and r.bottom of 1100 the gap is
                    // 820. If root's bottom is 300 below subView's bottom and the navigation bar
                    // is 120, dist is 820 - 300 - 120 = 400, so subView's content scrolls up 400
                    // pixels.
                    int dist = heightDifference - (root.getBottom() - subView.getBottom())
                            - SoftInputUtils.getNavigationBarHeight(root.getContext());
                    if (dist > 0) {
                        subView.scrollTo(0, dist);// 键盘弹出的时候相应滑动
                    }
                } else {
                    // When the keyboard is closed or the gap is small, the content goes back to
                    // its unscrolled position.
                    subView.scrollTo(0, 0);
                }
            }
        });
    }
}
