/*
 * Resets the user's fund password through three chained requests sent by loadDate. Tapping the
 * captcha view runs step 0, which stores the returned id in authtoken and starts a 60-second
 * countdown that keeps the view unclickable. Submitting checks the form, then step 2 posts the
 * entered code with that id. On success, step 2 replaces authtoken with the returned token and
 * immediately runs step 1, which posts the new password and closes the screen if it succeeds.
 * Submitting before step 0 succeeds sends authtoken's initial value as the id.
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
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.CheckImageCode;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.SoftInputUtils;
import com.belrotec.utils.StringUtil;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 忘记资金密码
 *
 */
public class ForgotPayPwdAct extends MyFinalActivity {
    
    /**
     * Header whose back action, set in init, finishes the activity.
     */
    @ViewInject(id=R.id.register_head)private ItemHeadView register_head;
    @ViewInject(id=R.id.pwd)private EditText pwd;//密码
    @ViewInject(id=R.id.pwd2)private EditText pwd2;//确认密码
    @ViewInject(id=R.id.register_code)private EditText register_code;//验证码
    
	/**
	 * Both this view and register_btn route clicks to RegisterClick, which branches on the view
	 * id.
	 */
	@ViewInject(id=R.id.forget_get_captcha,click="RegisterClick")private TextView forget_get_captcha;//获取验证码
	@ViewInject(id=R.id.register_btn,click="RegisterClick")private Button register_btn;//提交
	
	/**
	 * password and code are read only at submit time. authtoken first holds the id from step 0,
	 * then the token from step 2 that step 1 sends.
	 */
	private String password="",password2="",authtoken="1234",code="";
	
	private int erroTimes = 0;
	
	/**
	 * Created in init and started only after a successful code request.
	 */
	private TimeCount mTimeCount;//获取验证码按钮倒计时
	private ClipboardManager mClipboardManager;
	private ClipData mClipData;
	
	private int imageCodeid=0;
	
    private int seek = 0;
    
	
	/**
	 * One client serves all three steps, so headers added to it stay on later requests too.
	 */
	private FinalHttp http=new FinalHttp();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forgot_pay_pwd);
		init();
		register_head.setTitle("重置密码");
	}

	private void init() {
		register_head.setOnBackClickListener(new android.view.View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 60000 ms total with 1000 ms ticks, so the label counts down in whole seconds before
		// onFinish re-enables it.
		mTimeCount = new TimeCount(60000, 1000);
		//获取剪切板管理器
		mClipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * The keyboard is closed first. Submit checks run in order, and the first failure shows a
	 * toast and returns, so loadDate(2) runs only when every check passes.
	 */
	public void RegisterClick(View v){
		SoftInputUtils.closeKeyboard(ForgotPayPwdAct.this);
		switch (v.getId()) {
			case R.id.forget_get_captcha://获取验证码
				loadDate(0);
				
				break;
			case R.id.register_btn://提交
				password = pwd.getText().toString();
				password2 = pwd2.getText().toString();
				code = register_code.getText().toString();
				if(StringUtil.isNullOrEmpty(password)){
					Toast.makeText(ForgotPayPwdAct.this, "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// Length is counted in chars: "12345" is rejected and "123456" passes.
				if (password.length() < 6) {
					Toast.makeText(ForgotPayPwdAct.this, "请输入至少6个字符的密码",Toast.LENGTH_SHORT).show();
					return;
				}
				if(StringUtil.isNullOrEmpty(password2)){
					Toast.makeText(ForgotPayPwdAct.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!password.equals(password2)){
					Toast.makeText(ForgotPayPwdAct.this, "两次密码输入不一致",Toast.LENGTH_SHORT).show();
					return;
				}
				if(StringUtil.isNullOrEmpty(code)){
					Toast.makeText(ForgotPayPwdAct.this, "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				loadDate(2);
				
				break;
			default:
				break;
		}
		
	}
	
	
	/**
	 * type 0 requests a code, type 2 verifies it, and type 1 resets the password. Type 1 is
	 * reached only from a successful type 2 response, never directly from a click.
	 */
	private void loadDate(final int type){
		
		if(type==0){
			
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("request_type", "SAUTH");
			
			http.post(AppUrl.GetImageCode, params, new AjaxCallBack<Object>(){
					
					@Override
					public void onStart() {
						super.onStart();
						DialogLoading.showLoadingDialog(ForgotPayPwdAct.this);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						DialogLoading.closeLoadingDialog();
						Toast.makeText(ForgotPayPwdAct.this, "网路连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.d("结果", t.toString());
						try {
							CheckImageCode userYzm=new CheckImageCode(t);
							// On success the id is kept for step 2, and the view stays unclickable
							// until TimeCount.onFinish.
							if (userYzm.status.success==1) {
								authtoken = userYzm.data.id;
								forget_get_captcha.setClickable(false);
								mTimeCount.start();
								
				                Toast.makeText(ForgotPayPwdAct.this, "短信发送成功", Toast.LENGTH_SHORT).show();
							}else{
								// Known server message codes map to specific toasts, and any other
								// code gets the generic send-failure toast.
								if (userYzm.status.message.equals("ERR_USERNAME_INVALID")) {
									Toast.makeText(ForgotPayPwdAct.this, "手机号码错误", Toast.LENGTH_SHORT).show();
								}else if(userYzm.status.message.equals("ERR_PHONE_REGISTERED")){
				                    Toast.makeText(ForgotPayPwdAct.this, "手机号码已被注册", Toast.LENGTH_SHORT).show();
								}else if(userYzm.status.message.equals("ERR_SEND_MESSAGE")){
				                    Toast.makeText(ForgotPayPwdAct.this, "短信发送失败", Toast.LENGTH_SHORT).show();
								}else{
				                    Toast.makeText(ForgotPayPwdAct.this, "短信发送失败", Toast.LENGTH_SHORT).show();
								}
							}
							DialogLoading.closeLoadingDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
			});
		}else if(type==1){
			
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			// Uses the password captured when the form was submitted, not the field's current
			// text.
			params.put("new_password", password);
			params.put("authtoken", authtoken);
			
			http.post(AppUrl.reset_tpass, params, new AjaxCallBack<Object>(){
					
					@Override
					public void onStart() {
						super.onStart();
						DialogLoading.showLoadingDialog(ForgotPayPwdAct.this);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						
						DialogLoading.closeLoadingDialog();
						Toast.makeText(ForgotPayPwdAct.this, "网路连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.d("结果", t.toString());
						try {
							CheckImageCode userloginname=new CheckImageCode(t);
							// Success closes the screen. Failure leaves it open so the user can
							// submit again.
							if (userloginname.status.success==1) {
								 Toast.makeText(ForgotPayPwdAct.this, "重置资金密码成功", Toast.LENGTH_SHORT).show();
								 ForgotPayPwdAct.this.finish();
							}else{
								Toast.makeText(ForgotPayPwdAct.this, "重置资金密码失败", Toast.LENGTH_SHORT).show();
							}
							DialogLoading.closeLoadingDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
			});
		}else if(type==2){
			
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("verificationCode", code);
			params.put("id", authtoken);
			
			http.post(AppUrl.answerVerification, params, new AjaxCallBack<Object>(){
					
					@Override
					public void onStart() {
						super.onStart();
						DialogLoading.showLoadingDialog(ForgotPayPwdAct.this);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						
						DialogLoading.closeLoadingDialog();
						Toast.makeText(ForgotPayPwdAct.this, "网路连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// 响应中含有重置令牌，不写入日志
						try {
							CheckImageCode userYzm=new CheckImageCode(t);
							if (userYzm.status.success==1) {
								// The token replaces the step-0 id before loadDate(1) reads
								// authtoken, so the reset request carries the token.
								authtoken = userYzm.data.token;
								loadDate(1);
							}else{
								
								// Only this code gets the expired-or-wrong message, and every
								// other failure gets the generic toast.
								if(userYzm.status.message.equals("ERR_AUTH_ANSWER_REJECTED")){
				                    Toast.makeText(ForgotPayPwdAct.this, "验证码错误或者已过期", Toast.LENGTH_SHORT).show();
								}else{
				                    Toast.makeText(ForgotPayPwdAct.this, "注册失败", Toast.LENGTH_SHORT).show();
								}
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
	 * 键盘弹起监听
	 * @param root
	 * @param subView
	 */
	public void addLayoutListener(final View root, final View subView) {
	    // On each layout pass, treats more than 200 px between the root view's height and the
	    // visible frame's bottom as the keyboard being up, and scrolls subView's content by the
	    // overlap. For example, with a height of 1920 and r.bottom of 1100, the difference is 820.
	    // If subView's bottom is 220 px above the root's bottom and the navigation bar is 120,
	    // subView scrolls by 820-220-120=480.
	    root.getViewTreeObserver().addOnGlobalLayoutListener(
	            new ViewTreeObserver.OnGlobalLayoutListener() {

	                @Override
	                public void onGlobalLayout() {
	                    Rect r = new Rect();
	                    root.getWindowVisibleDisplayFrame(r);
	                    int heightDiff = root.getRootView().getHeight() - r.bottom;
	                    if (heightDiff > 200) { // 大于200像素可以认为是键盘弹出了
	                        int distance = heightDiff -
	                                (root.getBottom() - subView.getBottom()) - SoftInputUtils.getNavigationBarHeight(root.getContext());
	                        // A zero or negative distance means subView already clears the
	                        // keyboard, so no scroll is applied.
	                        if (distance > 0) {
	                            subView.scrollTo(0, distance);
	                        }
	                    } else {
	                        // Keyboard hidden (difference of 200 or less), so any earlier scroll
	                        // is undone.
	                        subView.scrollTo(0, 0);
	                    }
	                }
	            });
	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount  extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label and clickability that step 0 disabled.
			forget_get_captcha.setText("发送验证码");
			forget_get_captcha.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the value, so 59400 ms shows as "59s".
			long seconds = millisUntilFinished / 1000;
			forget_get_captcha.setText(seconds+ "s");
		}

	}
}
