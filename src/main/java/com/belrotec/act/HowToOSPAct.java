/*
 * Static help screen that shows a fixed layout under a header with a fixed title; the header's
 * back button finishes the activity.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.view.View;

import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

public class HowToOSPAct extends MyFinalActivity {
    @ViewInject(id = R.id.howtoosp_head)
    private ItemHeadView howtoosp_head; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_howtoosp);
        howtoosp_head.setTitle("如何获取打款凭证？");
        howtoosp_head.setOnBackClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
