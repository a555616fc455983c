/*
 * Confirmation screen shown after a payment submission; both the header back action and the button
 * only finish it and set no result, so the caller gets the default canceled result.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

public class PaySucessAct extends MyFinalActivity {
    @ViewInject(id = R.id.paysuccess_head)
    private ItemHeadView paysuccess_head;
    @ViewInject(id = R.id.paysuccess_btn)
    private Button paysuccess_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_paysuccess);
        paysuccess_head.setTitle("提交成功");
        paysuccess_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        paysuccess_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
