/*
 * Shows a paged list of invite records fetched from AppUrl.getInviteMember, ten rows per page.
 * onCreate wires up the views and requests page 0. Pull-to-refresh resets page to 0 and pull-up
 * loading increments it, and both then go through loadDate. Each response either replaces the
 * shared mlist (page 0) or appends to it, and the adapter built over that same list redraws. The
 * footer text, and whether more loading is allowed, are chosen from the list size and from how
 * many rows came back.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.InviteRecordAdapter;
import com.belrotec.bean.JsonInviteRecord;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 邀请记录
 */
public class InviteRecordAct extends MyFinalActivity {

    @ViewInject(id = R.id.inviterecord_head)
    private ItemHeadView inviterecord_head;

    @ViewInject(id = R.id.inviterecord_regresh)
    private SwipeRefreshView inviterecord_regresh;

    @ViewInject(id = R.id.inviterecord_listview)
    private ListView inviterecord_listview;

    private InviteRecordAdapter madapter;
    /**
     * Backing list shared by reference with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<JsonInviteRecord.InviteRecordData> mlist = new ArrayList<>();

    /**
     * Zero-based page index sent to the server; moved back by one when a load fails, so the next
     * pull-up asks for the same page again.
     */
    private int page = 0;

    /**
     * One client is reused for every load, so the header below is added again on each request.
     */
    private FinalHttp http = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inviterecord);
        init();
        loadDate();
    }

    private void init() {
        inviterecord_head.setTitle("邀请记录");
        inviterecord_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        madapter = new InviteRecordAdapter(InviteRecordAct.this, mlist);
        inviterecord_listview.setAdapter(madapter);
        inviterecord_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restart from the first page; onSuccess clears the list when page is 0.
                page = 0;
                loadDate();
            }
        });
        inviterecord_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {
            @Override
            public void onLoading() {
                // Advance before requesting; onFailure undoes this step if the load fails.
                page++;
                loadDate();
            }
        });
    }

    private void loadDate() {
        http.addHeader("x-access-token", F.TOKEN);
        AjaxParams params = new AjaxParams();
        params.put("language", F.language);
        params.put("page", "" + page);
        params.put("pageSize", "10");
        http.get(AppUrl.getInviteMember, params, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                // The blocking loading dialog is shown only when neither swipe gesture is already
                // showing its own indicator, as on the first load from onCreate.
                if (!inviterecord_regresh.isRefreshing() && !inviterecord_regresh.isMoreLoading()) {
                    DialogLoading.showLoadingDialog(InviteRecordAct.this);
                }
                inviterecord_regresh.setRefreshing(false);
                // Blocks further pull-up loading while this request is in flight; onSuccess
                // enables it again only after a full page arrives.
                inviterecord_regresh.setAllowAddmore(false, "");
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (!inviterecord_regresh.isRefreshing() && !inviterecord_regresh.isMoreLoading()) {
                    DialogLoading.closeLoadingDialog();
                } else {
                    inviterecord_regresh.setRefreshing(false);
                    inviterecord_regresh.setLoadingState(false);
                }
                // Rolls back the increment from onLoading; the guard keeps page from going below 0
                // when a refresh fails.
                if (page > 0) {
                    page--;
                }
                Toast.makeText(InviteRecordAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.v("结果", o.toString());
                // Number of rows in this response; it stays 0 when the status is not success or
                // parsing throws, and that counts as a short page below.
                int received = 0;
                try {
                    JsonInviteRecord jsonInviteRecord = new JsonInviteRecord(o);
                    if (jsonInviteRecord.status.success == 1) {
                        // Page 0 replaces the old rows instead of appending to them.
                        if (page == 0) {
                            mlist.clear();
                            madapter.notifyDataSetChanged();
                        }
                        received = jsonInviteRecord.result.resultlist.size();
                        if (jsonInviteRecord.result.resultlist.size() > 0) {
                            mlist.addAll(jsonInviteRecord.result.resultlist);
                        }
                    }
                    madapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!inviterecord_regresh.isRefreshing() && !inviterecord_regresh.isMoreLoading()) {
                    DialogLoading.closeLoadingDialog();
                } else {
                    inviterecord_regresh.setRefreshing(false);
                    inviterecord_regresh.setLoadingState(false);
                }
                // With pageSize 10, a response of 10 rows allows another pull-up, 7 rows ends
                // paging with the all-loaded text, and an empty list shows the no-data text
                // whatever came back.
                if (mlist.size() == 0) {
                    inviterecord_regresh.setAllowAddmore(false, "暂无数据");
                } else if (received < 10) {
                    inviterecord_regresh.setAllowAddmore(false, "已加载全部");
                } else {
                    inviterecord_regresh.setAllowAddmore(true, "上拉加载更多");
                }
            }
        });
    }
}
