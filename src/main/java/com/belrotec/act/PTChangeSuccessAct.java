/*
 * Shows the outcome of a completed transfer, filling three labels from the "coin", "num" and
 * "address" intent extras. Both the confirm button and any key press end the screen with result
 * code 3, which the calling activity receives in onActivityResult.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrotec.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class PTChangeSuccessAct extends MyFinalActivity {
    @ViewInject(id = R.id.ptchangesuccess_btn)
    private Button ptchangesuccess_btn;
    @ViewInject(id = R.id.ptchangesuccess_address)
    private TextView ptchangesuccess_address;
    @ViewInject(id = R.id.ptchangesuccess_coin)
    private TextView ptchangesuccess_coin;
    @ViewInject(id = R.id.ptchangesuccess_num)
    private TextView ptchangesuccess_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ptchangesuccess);
        init();
    }

    private void init() {
        ptchangesuccess_coin.setText(getIntent().getStringExtra("coin"));
        ptchangesuccess_num.setText(getIntent().getStringExtra("num"));
        ptchangesuccess_address.setText(getIntent().getStringExtra("address"));
        ptchangesuccess_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 3 is set before finish so it is delivered to the caller along with
                // the close.
                setResult(3);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only Back, ends the screen here; super is still called afterwards so the
        // default handling for the same event runs as well.
        setResult(3);
        finish();
        return super.onKeyDown(keyCode, event);
    }
}
