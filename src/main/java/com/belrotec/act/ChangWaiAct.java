/*
 * Shows the act_changwai layout; init and onResume add nothing beyond the base activity.
 */
package com.belrotec.act;

import android.os.Bundle;

import com.belrotec.R;

public class ChangWaiAct extends MyFinalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_changwai);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
    }


}
