/*
 * Shows a paged list of transfer records with a toggle between outgoing ("OUT") and incoming
 * ("IN") entries. The fields page and type hold the query state: swipe-to-refresh and switching
 * the radio button reset page to 0, pulling up for more increments it, and each change calls
 * loadData(0). The success callback either replaces the list (page 0) or appends to it, stamps
 * every record with the current side, and decides whether more can be loaded from whether a full
 * page of 10 came back. The SwipeRefreshView's refreshing and loading flags decide whether a
 * blocking dialog or the view's own indicator is used.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.PTHistoryAda;
import com.belrotec.bean.JsonListTransfer;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PTHistoryAct extends MyFinalActivity {
    @ViewInject(id = R.id.pthistory_head)
    private ItemHeadView pthistory_head;
    @ViewInject(id = R.id.pthistory_rdg)
    private RadioGroup pthistory_rdg;
    @ViewInject(id = R.id.pthistory_out_rbt)
    private RadioButton pthistory_out_rbt;
    @ViewInject(id = R.id.pthistory_regresh)
    private SwipeRefreshView pthistory_regresh;
    @ViewInject(id = R.id.pthistory_listview, itemClick = "ListViewItemClick")
    private ListView pthistory_listview;
    @ViewInject(id = R.id.pthistory_nolist)
    private TextView pthistory_nolist;
    /**
     * Zero-based page index sent with every request, paired with the fixed page size of 10 items.
     */
    private int page = 0;
    private PTHistoryAda hisadapter;
    private List<JsonListTransfer.ListTransferData> historylist = new ArrayList<JsonListTransfer.ListTransferData>();
    /**
     * Side filter sent as the "side" parameter; starts as "OUT".
     */
    private String type="OUT";
    private FinalHttp mHttp = new FinalHttp();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pthistory);
        init();
        loadData(0);
    }

    private void init(){
        pthistory_head.setTitle("历史记录");
        pthistory_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        pthistory_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page, which makes the success callback clear the
                // list before adding.
                page=0;
                loadData(0);
            }
        });
        pthistory_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {
            @Override
            public void onLoading() {
                // The page is advanced before the request is sent; onFailure steps it back so the
                // next pull-up asks for the same page again.
                page++;
                loadData(0);
            }
        });

        pthistory_rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching side resets paging so the next successful response replaces the other
                // side's records; only these two ids trigger a reload.
                switch (i){
                    case R.id.pthistory_comein_rbt:
                        type="IN";
                        page=0;
                        loadData(0);
                        break;
                    case R.id.pthistory_out_rbt:
                        type="OUT";
                        page=0;
                        loadData(0);
                        break;
                }
            }
        });
        hisadapter=new PTHistoryAda(PTHistoryAct.this,historylist);
        pthistory_listview.setAdapter(hisadapter);
    }


    private void loadData(final int loadType) {
        if(loadType==0) {
            // 请求地址
            mHttp.addHeader("x-access-token", F.TOKEN);
            String url = AppUrl.listTransfer;

            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            params.put("page", page + "");
            // Page size; the "< 10" test in onSuccess relies on this value, so the two must change
            // together.
            params.put("items", "10");
            params.put("side", type);
            mHttp.get(url, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The blocking dialog is shown only when the SwipeRefreshView is neither
                    // refreshing nor loading more, i.e. for the first load and for radio switches.
                    if (!pthistory_regresh.isRefreshing() && !pthistory_regresh.isMoreLoading()) {
                        DialogLoading.showLoadingDialog(PTHistoryAct.this);
                    }
                    pthistory_regresh.setRefreshing(false);
                    // Load-more is switched off while the request runs; the success branch decides
                    // whether to allow it again.
                    pthistory_regresh.setAllowAddmore(false, "");
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    if (pthistory_regresh.isRefreshing() || pthistory_regresh.isMoreLoading()) {
                        pthistory_regresh.setRefreshing(false);
                        pthistory_regresh.setLoadingState(false);
                    } else {
                        DialogLoading.closeLoadingDialog();
                    }
                    if (page > 0) {
                        // Undoes the increment from onLoading without going below 0; e.g. a failed
                        // request for page 2 sets page back to 1, so the next pull-up requests 2
                        // again.
                        page--;
                    }
                    Toast.makeText(PTHistoryAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t != null) {
                        try {
                            JsonListTransfer jsonlistTransfer = new JsonListTransfer(t);
                            if (jsonlistTransfer.status != null && jsonlistTransfer.status.success == 1) {
                                // The first page replaces the list; later pages are appended to
                                // it.
                                if (page == 0) {
                                    historylist.clear();
                                }
                                if (jsonlistTransfer.result.datalist.size() > 0) {
                                    historylist.addAll(jsonlistTransfer.result.datalist);
                                }
                                // Every record in the list, including those loaded earlier, is
                                // stamped with the current side; since a successful side switch
                                // clears the list first, all entries then carry one side.
                                if(type.equals("OUT")){
                                    for(int i=0;i<historylist.size();i++){
                                        historylist.get(i).type="OUT";
                                    }
                                }else {
                                    for(int i=0;i<historylist.size();i++){
                                        historylist.get(i).type="IN";
                                    }
                                }
                                hisadapter.notifyDataSetChanged();

                                // The empty message appears only when the whole list is empty, not
                                // when a later page comes back empty.
                                if (historylist.size() == 0) {
                                    pthistory_nolist.setVisibility(View.VISIBLE);
                                    pthistory_regresh.setAllowAddmore(false, "");
                                } else {
                                    // A page shorter than 10 is taken as the end; e.g. 7 records
                                    // returned shows "已加载全部" and stops paging, while exactly 10
                                    // keeps pull-up enabled even if the following page is empty.
                                    if (jsonlistTransfer.result.datalist.size() < 10) {
                                        pthistory_nolist.setVisibility(View.GONE);
                                        pthistory_regresh.setAllowAddmore(false, "已加载全部");
                                    } else {
                                        pthistory_nolist.setVisibility(View.GONE);
                                        pthistory_regresh.setAllowAddmore(true, "上拉加载更多");
                                    }
                                }
                            }
                            hisadapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Clears whichever indicator this load used, matching the choice made in
                    // onStart between the view's indicators and the dialog.
                    if (pthistory_regresh.isRefreshing() || pthistory_regresh.isMoreLoading()) {
                        pthistory_regresh.setRefreshing(false);
                        pthistory_regresh.setLoadingState(false);
                    } else {
                        DialogLoading.closeLoadingDialog();
                    }
                }

            });
        }
    }
}
