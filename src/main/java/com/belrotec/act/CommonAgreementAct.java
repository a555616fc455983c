/*
 * Displays a text page whose header title and body come from the launching intent's "title" and
 * "content" extras, and the header's back button closes the screen.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

/**通用协议*/
public class CommonAgreementAct extends MyFinalActivity  {
	@ViewInject(id=R.id.tv_content)
	private TextView tv_content;
	
	@ViewInject(id=R.id.head_rule_notice)
	private ItemHeadView head_trade_rule;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_common_agreement);
		
		// getStringExtra returns null when the launcher omits an extra, so both values may be
		// null.
		String content =getIntent().getStringExtra("content");
		String title =getIntent().getStringExtra("title");
		tv_content.setText(content);
		
		head_trade_rule.setTitle(title);
		head_trade_rule.setOnBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	};
}
