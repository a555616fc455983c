/*
 * Shows a paged list of deposit and withdrawal records fetched over HTTP, in one of three modes
 * picked from a pop-up menu: deposits only, withdrawals only, or both combined. The mode is kept
 * in which and the zero-based page index in page. Pull-to-refresh resets page to 0, pull-up
 * increments it, and both re-run the loader for the current mode. Each loader requests ten items,
 * tags every returned row with a label and appends the rows to mlist, clearing it first on page 0.
 * It then uses the row count to decide whether another page may exist. The combined mode chains
 * two requests, withdrawals then deposits, and only the second one updates the empty view and the
 * load-more state.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.ReWiRecordAdapter;
import com.belrotec.bean.JsonWithDrawRecord;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.pop.PopRewiRecord;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * All list, paging and mode state lives in instance fields, which the asynchronous HTTP callbacks
 * read and change when responses arrive.
 */
public class ReWiRecordAct extends MyFinalActivity {
    /* 充提显示列表bean.头布局、内容、pop菜单 */
    @ViewInject(id = R.id.rewirecord_head)
    private ItemHeadView rewirecord_head;
    @ViewInject(id = R.id.rewirecord_listview)
    private ListView rewirecord_listview;
    @ViewInject(id = R.id.rewirecord_nolist)
    private TextView rewirecord_nolist;
    @ViewInject(id = R.id.rewirecord_bg)
    private LinearLayout rewirecord_bg;
    @ViewInject(id = R.id.rewirecord_regresh)
    private SwipeRefreshView rewirecord_regresh;

    /**
     * Built in init over mlist; every loader calls notifyDataSetChanged after it changes mlist.
     */
    private ReWiRecordAdapter madapter;
    /**
     * Rows accumulated across pages of the current mode. The list is cleared only when a page-0
     * response succeeds, so rows from the previous mode or refresh stay visible until new data
     * arrives.
     */
    private List<JsonWithDrawRecord.WithDrawRecordData> mlist = new ArrayList<JsonWithDrawRecord.WithDrawRecordData>();
    private PopRewiRecord popMune;
    /**
     * Sent as the page parameter and shared by all three modes. A failed request rolls it back by
     * one so the same page is asked for again: page 2 fails, becomes 1, and the next pull-up
     * increments it and requests 2 again.
     */
    private int page = 0;// 分页
    /**
     * One client shared by every request; the token header is added again before each call.
     */
    private FinalHttp http = new FinalHttp();
    /**
     * Chooses which loader refresh and pull-up run; the menu handlers set it before their first
     * load so later gestures keep querying the same endpoint.
     */
    private int which = 0;// 0:充提记录,1:充币,2:提币
    /**
     * Rows returned by the withdrawal step of the combined view for the current page.
     */
    private int wCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rewirecord);
        // init must run before the first load, because the response callbacks use madapter and the
        // swipe view listeners it sets up.
        init();
        // The first load uses the combined mode, matching the initial value of which and the title
        // set in init.
        loadDate(0);
    }

    private void init() {
        // The menu must exist before setPop attaches its click handlers.
        popMune = new PopRewiRecord(ReWiRecordAct.this);
        setPop();
        rewirecord_head.setTitle("充提记录");
        rewirecord_head.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rewirecord_head.setRightDrawableLeft(R.drawable.rewi_mune);
        rewirecord_head.setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popMune.show(rewirecord_bg);
            }
        });
        madapter = new ReWiRecordAdapter(ReWiRecordAct.this, mlist);
        rewirecord_listview.setAdapter(madapter);

        rewirecord_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at the first page; the chosen loader clears mlist only once its
                // response succeeds.
                page = 0;
                switch (which) {
                    case 0:
                        loadDate(0);
                        break;
                    case 1:
                        loadRDate();
                        break;
                    case 2:
                        loadWDate();
                        break;
                    default:
                        break;
                }
            }
        });

        rewirecord_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {
            @Override
            public void onLoading() {
                // The page is incremented before the request; each loader's failure handler undoes
                // this.
                page++;
                switch (which) {
                    case 0:
                        loadDate(0);
                        break;
                    case 1:
                        loadRDate();
                        break;
                    case 2:
                        loadWDate();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setPop() {
        popMune.setonBgclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popMune.hide();
            }
        });

        popMune.setonReclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rewirecord_head.setTitle("充币记录");
                popMune.hide();
                which = 1;
                // Resetting the page makes the deposit response replace the old rows instead of
                // appending to them.
                page = 0;
                loadRDate();
            }
        });

        popMune.setonWiclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rewirecord_head.setTitle("提币记录");
                popMune.hide();
                which = 2;
                // Same reset as for deposits, so the withdrawal response replaces whatever list
                // was showing.
                page = 0;
                loadWDate();
            }
        });

        popMune.setonReWiclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rewirecord_head.setTitle("充提记录");
                popMune.hide();
                which = 0;
                // Returns to the combined mode, whose first step clears mlist on success.
                page = 0;
                loadDate(0);
            }
        });
    }

    /**
     * 获取提币记录
     */
    private void loadWDate() {
        http.addHeader("x-access-token", F.TOKEN);
        AjaxParams params = new AjaxParams();
        params.put("language", F.language);
        params.put("page", page + "");
        // Page size is fixed at 10, and onSuccess compares the returned count with the same 10 to
        // decide whether pull-up stays enabled.
        params.put("items", "10");
        http.get(AppUrl.withdrawals, params, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                // The blocking dialog appears only when no swipe gesture is in progress, such as
                // the first load or a menu switch. The refresh spinner is then stopped and
                // load-more disabled until the response decides whether another page exists.
                if (!rewirecord_regresh.isRefreshing() && !rewirecord_regresh.isMoreLoading())
                    DialogLoading.showLoadingDialog(ReWiRecordAct.this);
                rewirecord_regresh.setRefreshing(false);
                rewirecord_regresh.setAllowAddmore(false, "");
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The same test chooses between closing the dialog and stopping the swipe view's
                // refresh and loading indicators.
                if (!rewirecord_regresh.isRefreshing() && !rewirecord_regresh.isMoreLoading())
                    DialogLoading.closeLoadingDialog();
                else {
                    rewirecord_regresh.setRefreshing(false);
                    rewirecord_regresh.setLoadingState(false);
                }
                // Page 0 is never decremented, so a failed first load retries page 0.
                if (page > 0) {
                    page--;
                }
                Toast.makeText(ReWiRecordAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.v("结果", t.toString());
                try {
                    JsonWithDrawRecord jResult = new JsonWithDrawRecord(t);
                    int count = 0;
                    // When the status is not success or result is null, count stays 0 and mlist is
                    // untouched even on page 0; the branch below then shows the empty view or the
                    // all-loaded state.
                    if (jResult.status.success == 1 && jResult.result != null) {
                        count = jResult.result.list.size();
                        // 网络数据不为空
                        // 第一页时先清空列表
                        if (page == 0) {
                            mlist.clear();
                            madapter.notifyDataSetChanged();
                        }
                        if (jResult.result.list.size() > 0) {
                            for (int i = 0; i < jResult.result.list.size(); i++) {
                                // Each row is tagged with this mode's label before being appended.
                                jResult.result.list.get(i).WorRe = "提币";
                            }
                            mlist.addAll(jResult.result.list);
                        }
                    }
                    madapter.notifyDataSetChanged();
                    if (!rewirecord_regresh.isRefreshing() && !rewirecord_regresh.isMoreLoading())
                        DialogLoading.closeLoadingDialog();
                    else {
                        rewirecord_regresh.setRefreshing(false);
                        rewirecord_regresh.setLoadingState(false);
                    }
                    // 列表为空时显示空提示
                    if (mlist.size() == 0) {
                        rewirecord_nolist.setVisibility(View.VISIBLE);
                        rewirecord_regresh.setAllowAddmore(false, "");
                    } else if (count < 10) {
                        // Fewer than 10 rows marks the last page. For example, 7 rows disables
                        // pull-up with the all-loaded text. Exactly 10 leaves it enabled, so a
                        // following empty page can still be requested.
                        rewirecord_nolist.setVisibility(View.GONE);
                        rewirecord_regresh.setAllowAddmore(false, "已加载全部");
                    } else {
                        rewirecord_nolist.setVisibility(View.GONE);
                        rewirecord_regresh.setAllowAddmore(true, "上拉加载更多");
                    }
                } catch (Exception e) {
                    // Exceptions from parsing or from the updates above are printed and otherwise
                    // ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取充提记录列表
     */
    private void loadDate(int WOR) {
        // WOR 0 is the withdrawal step and WOR 1 the deposit step. Callers pass 0, and step 0
        // starts step 1 itself from its success callback.
        if (WOR == 0) {
            http.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            params.put("page", page + "");
            params.put("items", "10");
            http.get(AppUrl.queryWithdrawals, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (!rewirecord_regresh.isRefreshing() && !rewirecord_regresh.isMoreLoading())
                        DialogLoading.showLoadingDialog(ReWiRecordAct.this);
                    rewirecord_regresh.setRefreshing(false);
                    rewirecord_regresh.setAllowAddmore(false, "");
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (!rewirecord_regresh.isRefreshing() && !rewirecord_regresh.isMoreLoading())
                        DialogLoading.closeLoadingDialog();
                    else {
                        rewirecord_regresh.setRefreshing(false);
                        rewirecord_regresh.setLoadingState(false);
                    }
                    // A step-0 failure stops the chain, so deposits are not requested, and this
                    // rollback is the only page rollback in the combined view.
                    if (page > 0) {
                        page--;
                    }
                    Toast.makeText(ReWiRecordAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        // Step 1 is started only after this parse and the list updates finish; if
                        // anything throws, the catch is reached instead and deposits are not
                        // requested.
                        JsonWithDrawRecord jResult = new JsonWithDrawRecord(t);
                        // Reset first so that a failed status leaves 0 for step 1's load-more
                        // check.
                        wCount = 0;
                        if (jResult.status.success == 1 && jResult.result != null) {
                            // 网络数据不为空
                            // 第一页时先清空列表
                            if (page == 0) {
                                mlist.clear();
                                madapter.notifyDataSetChanged();
                            }
                            wCount = jResult.result.list.size();
                            // 获取到提现记录
                            if (jResult.result.list.size() > 0) {
                                for (int i = 0; i < jResult.result.list.size(); i++) {
                                    jResult.result.list.get(i).WorRe = "提现";
                                }
                                // Withdrawals are appended first, so within each combined page
                                // they appear before that page's deposits.
                                mlist.addAll(jResult.result.list);
                                madapter.notifyDataSetChanged();
                            }
                        }
                        // 接着加载充值记录
                        loadDate(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (WOR == 1) {
            http.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            params.put("page", page + "");
            params.put("items", "10");
            // Step 1 sends the same page value, so page N of the combined view is page N of each
            // endpoint.
            http.get(AppUrl.queryPays, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    // No dialog is shown here: the one opened by step 0 is still up and is closed
                    // by this step's callbacks.
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A network failure here leaves the withdrawal rows from step 0 in mlist, and
                    // they stay shown.
                    if (!rewirecord_regresh.isRefreshing() && !rewirecord_regresh.isMoreLoading())
                        DialogLoading.closeLoadingDialog();
                    else {
                        rewirecord_regresh.setRefreshing(false);
                        rewirecord_regresh.setLoadingState(false);
                    }
                    Toast.makeText(ReWiRecordAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        JsonWithDrawRecord jResult = new JsonWithDrawRecord(t);
                        int rCount = 0;
                        if (jResult.status.success == 1 && jResult.result != null) {
                            // Deposit count for this page, compared with wCount below.
                            rCount = jResult.result.list.size();
                            if (jResult.result.list.size() > 0) {
                                for (int i = 0; i < jResult.result.list.size(); i++) {
                                    jResult.result.list.get(i).WorRe = "充值";
                                }
                                // No clear here even on page 0, because step 0 already cleared
                                // mlist before adding withdrawals.
                                mlist.addAll(jResult.result.list);
                            }
                        }
                        madapter.notifyDataSetChanged();
                        if (!rewirecord_regresh.isRefreshing() && !rewirecord_regresh.isMoreLoading())
                            DialogLoading.closeLoadingDialog();
                        else {
                            rewirecord_regresh.setRefreshing(false);
                            rewirecord_regresh.setLoadingState(false);
                        }
                        // 列表为空时显示空提示
                        if (mlist.size() == 0) {
                            rewirecord_nolist.setVisibility(View.VISIBLE);
                            rewirecord_regresh.setAllowAddmore(false, "");
                        } else if (wCount < 10 && rCount < 10) {
                            // Pull-up is disabled only when both endpoints returned fewer than 10.
                            // For example, on page 0 with wCount 10 and rCount 4, the else branch
                            // keeps pull-up on, and the next pull-up asks both endpoints for page
                            // 1, where deposits may return nothing.
                            rewirecord_nolist.setVisibility(View.GONE);
                            rewirecord_regresh.setAllowAddmore(false, "已加载全部");
                        } else {
                            // Reached when either endpoint filled its page of 10.
                            rewirecord_nolist.setVisibility(View.GONE);
                            rewirecord_regresh.setAllowAddmore(true, "上拉加载更多");
                        }
                    } catch (Exception e) {
                        // Failures here are only printed; the rows added so far stay in mlist.
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 获取充币记录
     */
    private void loadRDate() {
        http.addHeader("x-access-token", F.TOKEN);
        AjaxParams params = new AjaxParams();
        params.put("language", F.language);
        params.put("page", page + "");
        params.put("items", "10");
        // Deposits endpoint; the paging and load-more rules match the withdrawal loader.
        http.get(AppUrl.deposits, params, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                if (!rewirecord_regresh.isRefreshing() && !rewirecord_regresh.isMoreLoading())
                    DialogLoading.showLoadingDialog(ReWiRecordAct.this);
                rewirecord_regresh.setRefreshing(false);
                rewirecord_regresh.setAllowAddmore(false, "");
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (!rewirecord_regresh.isRefreshing() && !rewirecord_regresh.isMoreLoading())
                    DialogLoading.closeLoadingDialog();
                else {
                    rewirecord_regresh.setRefreshing(false);
                    rewirecord_regresh.setLoadingState(false);
                }
                if (page > 0) {
                    page--;
                }
                Toast.makeText(ReWiRecordAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.v("结果", t.toString());
                try {
                    JsonWithDrawRecord jResult = new JsonWithDrawRecord(t);
                    int count = 0;
                    if (jResult.status.success == 1 && jResult.result != null) {
                        // Only this single endpoint's count decides the load-more state in this
                        // mode.
                        count = jResult.result.list.size();
                        // 网络数据不为空
                        // 第一页时先清空列表
                        if (page == 0) {
                            mlist.clear();
                            // Cleared only after a successful page-0 response, so a failed refresh
                            // keeps the old rows.
                            madapter.notifyDataSetChanged();
                        }
                        if (jResult.result.list.size() > 0) {
                            for (int i = 0; i < jResult.result.list.size(); i++) {
                                jResult.result.list.get(i).WorRe = "充币";
                            }
                            mlist.addAll(jResult.result.list);
                        }
                    }
                    madapter.notifyDataSetChanged();
                    if (!rewirecord_regresh.isRefreshing() && !rewirecord_regresh.isMoreLoading())
                        DialogLoading.closeLoadingDialog();
                    else {
                        rewirecord_regresh.setRefreshing(false);
                        rewirecord_regresh.setLoadingState(false);
                    }
                    // 列表为空时显示空提示
                    if (mlist.size() == 0) {
                        // An empty list also disables pull-up, with a blank message instead of the
                        // all-loaded text.
                        rewirecord_nolist.setVisibility(View.VISIBLE);
                        rewirecord_regresh.setAllowAddmore(false, "");
                    } else if (count < 10) {
                        rewirecord_nolist.setVisibility(View.GONE);
                        // For example, 3 deposits on page 1 mean no page 2 is requested.
                        rewirecord_regresh.setAllowAddmore(false, "已加载全部");
                    } else {
                        rewirecord_nolist.setVisibility(View.GONE);
                        rewirecord_regresh.setAllowAddmore(true, "上拉加载更多");
                    }
                } catch (Exception e) {
                    // Parse errors are printed; the list and swipe state keep whatever was set
                    // before the throw.
                    e.printStackTrace();
                }
            }
        });
    }
}
