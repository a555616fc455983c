/*
 * Lets the user pick a coin type from a list fetched from the server and returns the choice to the
 * caller. onCreate binds an adapter to the shared cointypelist and then calls LoadData(0), whose
 * HTTP callback refills that list and notifies the adapter. Tapping a row puts that row's symbol
 * and decimals into an intent and finishes with result code 2.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.PTCoinAdapter;
import com.belrotec.bean.JsonCoinType;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class PTCoinAct extends MyFinalActivity {
    @ViewInject(id = R.id.ptcoin_head)
    private ItemHeadView ptcoin_head;
    @ViewInject(id = R.id.ptcoin_listview, itemClick = "PTCoinItemClick")
    private MyListView ptcoin_listview;
    private PTCoinAdapter adapter;
    /**
     * The adapter is given this same list object, so it has to be changed in place with clear and
     * addAll rather than reassigned, or the list view would keep showing the old contents.
     */
    public List<JsonCoinType.CoinTypeData> cointypelist = new ArrayList<JsonCoinType.CoinTypeData>();
    /**
     * One client per screen; the access token header is added to it before each request.
     */
    private FinalHttp mHttp = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ptcoin);
        init();
        LoadData(0);
    }

    private void init() {
        ptcoin_head.setTitle("币种选择");
        ptcoin_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ptcoin_listview.setFocusable(false);
        adapter = new PTCoinAdapter(PTCoinAct.this, cointypelist);
        ptcoin_listview.setAdapter(adapter);
    }

    /**
     * Bound by name through the itemClick attribute of the ViewInject annotation on the list, so
     * the method name and that attribute must change together. The position i indexes straight
     * into cointypelist, e.g. tapping the third row returns cointypelist.get(2).symbol.
     */
    public void PTCoinItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent=new Intent();
        intent.putExtra("coin",cointypelist.get(i).symbol);
        intent.putExtra("decimals",cointypelist.get(i).decimals);
        setResult(2,intent);
        finish();
    }


    /**
     * 加载币种列表
     *
     * @param loadType
     */
    private void LoadData(final int loadType) {
        // Only loadType 0 is handled; any other value sends no request at all.
        if (loadType == 0) {
            // 请求地址
            mHttp.addHeader("x-access-token", F.TOKEN);
            String url = AppUrl.symbols;
            mHttp.get(url, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(PTCoinAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogLoading.closeLoadingDialog();
                    // On failure the loading dialog opened in onStart is closed and the list keeps
                    // whatever it showed before.
                    Toast.makeText(PTCoinAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t != null) {
                        if (t != null) {
                            try {
                                JsonCoinType jsonBanner = new JsonCoinType(t);
                                // The response is applied only when a status is present and
                                // success equals 1; an empty result list leaves the previous items
                                // in place instead of clearing them.
                                if (jsonBanner.status != null && jsonBanner.status.success == 1) {
                                    if (jsonBanner.result.resultlist.size() > 0) {
                                        cointypelist.clear();
                                        cointypelist.addAll(jsonBanner.result.resultlist);
                                    }
                                }
                            } catch (Exception e) {
                                // A parse error is printed and swallowed, so execution still
                                // reaches the dialog close and adapter refresh below.
                                e.printStackTrace();
                            }
                        }

                        DialogLoading.closeLoadingDialog();
                        // The adapter is refreshed whether or not parsing succeeded, picking up
                        // the list as it now stands.
                        adapter.notifyDataSetChanged();
                    }
                }

            });
        }
    }
}
