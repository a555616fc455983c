/*
 * Explains a permission request using a title and detail text taken from the intent, and asks the
 * system for the string array passed as "permissions" when the commit view is tapped. The request
 * uses code 1111, so the result comes back through this activity's permission callback with that
 * code.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.belrotec.R;
import com.belrotec.view.ItemHeadView;

import net.tsz.afinal.annotation.view.ViewInject;

public class PermissionRequestAct extends MyFinalActivity {
    @ViewInject(id = R.id.act_head)
    private ItemHeadView act_head;

    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.tv_detail)
    private TextView tv_detail;
    @ViewInject(id = R.id.commit)
    private TextView commit;

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_permission_request);
        String title = getIntent().getStringExtra("title");
        String detail = getIntent().getStringExtra("detail");
        // The array is read from the extras bundle; if the key is absent, permissions stays null
        // when requestPermissions is called.
        permissions = getIntent().getExtras().getStringArray("permissions");
        tv_title.setText(title);
        tv_detail.setText(detail);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(PermissionRequestAct.this, permissions, 1111);
            }
        });
        act_head.setTitle("请求权限");
        act_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
