/*
 * Shows, in a grid, the codes that AppUrl.lotteryRecordCode returns for one order. The order
 * number comes from the "order_no" intent extra; without it no request is made and the grid stays
 * empty. A loading dialog covers the single request and is closed on failure and after success,
 * including when parsing throws.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.BeatSignAda;
import com.belrotec.bean.JsonBeatSign;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BeatSignAct extends MyFinalActivity {

    @ViewInject(id = R.id.beatsign_gridview)
    private GridView beatsign_gridview;
    @ViewInject(id = R.id.beatsign_head)
    private ItemHeadView beatsign_head;

    private List<JsonBeatSign.BeatSignData> mlist= new ArrayList<>();
    private BeatSignAda madapter;
    private FinalHttp http = new FinalHttp();
    /**
     * Empty until read from the intent; sent as the order_no query parameter.
     */
    private String order_no = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_beatsign);
        init();
    }

    private void init() {
        beatsign_head.setTitle("中签号码");
        beatsign_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request is issued before the adapter is attached. Its result arrives through the
        // callback after init has returned and madapter is set.
        if (getIntent().getStringExtra("order_no") != null) {
            order_no = getIntent().getStringExtra("order_no");
            loadDate(0);
        }

        madapter = new BeatSignAda(this, mlist);
        beatsign_gridview.setAdapter(madapter);
    }

    private void loadDate(int type){
        if (type == 0) {//获取中签号码
            http.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            params.put("order_no", order_no);

            http.get(AppUrl.lotteryRecordCode, params, new AjaxCallBack<Object>() {

                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(BeatSignAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(BeatSignAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        JsonBeatSign json = new JsonBeatSign(t);
                        if (json.status.success == 1) {
                            // Rows are appended without clearing mlist; the only call to loadDate
                            // is the one in init.
                            if (json.resultlist.size()>0) {
                                mlist.addAll(json.resultlist);
                            }
                        }
                        // Called even when status is not 1, in which case the grid stays as it
                        // was.
                        madapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Placed after the try block so a parse error still dismisses the dialog.
                    DialogLoading.closeLoadingDialog();
                }
            });
        }
    }

}
