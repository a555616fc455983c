/*
 * Collects feedback text and posts it, together with F.language, to AppUrl.opinion, closing the
 * screen once the server reports success. Blank input is rejected before any request is made. The
 * response is parsed with the CheckImageCode bean, and only its status.success is read.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.CheckImageCode;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.StringUtil;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 提交建议
 */
public class OpinionAct extends MyFinalActivity {
	@ViewInject(id = R.id.opinion_head)
	private ItemHeadView opinion_head;
	@ViewInject(id = R.id.opinion_content)
	private EditText opinion_content;
	@ViewInject(id = R.id.opinion_btn, click = "OpinionClick")
	private Button opinion_btn;

	private FinalHttp http = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_opinion);
		opinion_head.setTitle("提交建议");
		opinion_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void OpinionClick(View v) {
		String content = opinion_content.getText().toString().trim();
		// The text is trimmed first, so input made only of spaces counts as empty.
		if (StringUtil.isNullOrEmpty(content)) {
			Toast.makeText(OpinionAct.this, "请输入您的建议", Toast.LENGTH_SHORT).show();
			return;
		}
		http.addHeader("x-access-token", F.TOKEN);
		AjaxParams params = new AjaxParams();
		params.put("language", F.language);
		params.put("content", content);
		// A loading dialog covers the request from onStart until the response has been handled.
		http.post(AppUrl.opinion, params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogLoading.showLoadingDialog(OpinionAct.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogLoading.closeLoadingDialog();
				Toast.makeText(OpinionAct.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					CheckImageCode bean = new CheckImageCode(t);
					if (bean.status.success == 1) {
						Toast.makeText(OpinionAct.this, "提交成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(OpinionAct.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Closed after a success (even after finish()), a failure status or a parse error.
				DialogLoading.closeLoadingDialog();
			}
		});
	}
}
