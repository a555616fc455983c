/*
 * Shows a paged list of activities from AppUrl.actList. It keeps only entries with status 1 whose
 * start_time, through F.getDateSqltime, compares above F.getDateSqltime(""). page starts at 0 on
 * resume and on pull-to-refresh, and is incremented before a pull-up load. The callbacks rebuild
 * or extend mlist, which BeatWillAda reads, and set the empty view and the load-more footer. page
 * is stepped back after a failed request and stepped forward again when a full page yields nothing
 * for this list.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.BeatWillAda;
import com.belrotec.bean.JsonBeatAct;
import com.belrotec.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BeatWillAct extends MyFinalActivity {

    @ViewInject(id = R.id.beatwill_regresh)
    private SwipeRefreshView beatwill_regresh;
    @ViewInject(id = R.id.beatwill_listview)
    private ListView beatwill_listview;
    @ViewInject(id = R.id.beatwill_nolist)
    private TextView beatwill_nolist;

    /**
     * The same list object is held by madapter, so additions and clears take effect on screen only
     * after notifyDataSetChanged.
     */
    public List<JsonBeatAct.BeatActData> mlist = new ArrayList<>();
    private BeatWillAda madapter;

    private FinalHttp http = new FinalHttp();
    /**
     * Page number sent with each request. 0 rebuilds mlist from scratch; higher values append to
     * it.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_beatwill);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen restarts at page 0, discarding previously loaded pages.
        page = 0;
        loadDate(0);
    }

    private void init() {
        madapter = new BeatWillAda(this, mlist);
        beatwill_listview.setAdapter(madapter);

        beatwill_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadDate(0);
            }
        });

        beatwill_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {
            @Override
            public void onLoading() {
                // Incremented up front; onFailure decrements it so that retrying asks for the same
                // page.
                page++;
                loadDate(0);
            }
        });

    }


    private void loadDate(int type) {
        // Only type 0 sends a request; other values do nothing.
        if (type == 0) {//获取活动列表
            http.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            params.put("page", page + "");
            // 10 items per page; onSuccess compares the received count with 10 to decide whether
            // load-more stays on.
            params.put("items", "10");
            http.get(AppUrl.actList, params, new AjaxCallBack<Object>() {

                @Override
                public void onStart() {
                    super.onStart();
                    if (!beatwill_regresh.isRefreshing()) {
                        if (beatwill_regresh.isMoreLoading()) {
                        }
                    }
                    // The spinner is turned off and load-more blocked when the request starts.
                    // Only a full page in onSuccess turns load-more back on.
                    beatwill_regresh.setRefreshing(false);
                    beatwill_regresh.setAllowAddmore(false, "");
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (beatwill_regresh.isRefreshing() || beatwill_regresh.isMoreLoading()) {
                        beatwill_regresh.setRefreshing(false);
                        beatwill_regresh.setLoadingState(false);
                    }
                    // Example: pulling up from page 1 sets page 2; if that fails, page returns to
                    // 1, so the next pull-up requests 2 again. Page 0 is never decremented.
                    if (page > 0) {
                        page--;
                    }
                    Toast.makeText(BeatWillAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        JsonBeatAct json = new JsonBeatAct(t);
                        if (json.status.success == 1) {
                            // The clear waits for a success status, so a failed refresh keeps the
                            // previous rows.
                            if (page == 0) {
                                mlist.clear();
                                madapter.notifyDataSetChanged();
                            }
                            if (json.result.list.size() > 0) {
                                for (int i = 0; i < json.result.list.size(); i++) {
                                    // Only rows with status 1 and a converted start_time greater
                                    // than the converted empty-string value are added. The if
                                    // governs just the add on the next line.
                                    if (json.result.list.get(i).status == 1 && F.getDateSqltime(json.result.list.get(i).start_time) > F.getDateSqltime(""))
                                    mlist.add(json.result.list.get(i));
                                }
                            }
                        }
                        madapter.notifyDataSetChanged();

                        // Checks the whole accumulated list; a load-more page with no matches
                        // keeps earlier rows and goes to the else branch.
                        if (mlist.size() == 0) {
                            beatwill_nolist.setVisibility(View.VISIBLE);
                            beatwill_regresh.setAllowAddmore(false, "");
                            // A full page with none for this list: the next page is fetched
                            if (json.status.success == 1 && json.result.list.size() >= 10) {
                                page++;
                                loadDate(0);
                                // The early return leaves the spinner for the chained request's
                                // callbacks to stop. Chaining continues until a page is short or a
                                // row matches.
                                return;
                            }
                        } else {
                            // Counts raw rows, before filtering. Example: 4 rows disables
                            // load-more with "已加载全部"; 10 rows enables it with "上拉加载更多".
                            if (json.result.list.size() < 10) {
                                beatwill_nolist.setVisibility(View.GONE);
                                beatwill_regresh.setAllowAddmore(false, "已加载全部");
                            } else {
                                beatwill_nolist.setVisibility(View.GONE);
                                beatwill_regresh.setAllowAddmore(true, "上拉加载更多");
                            }
                        }

                    } catch (Exception e) {
                        // On a parse error the list is left untouched and the spinner reset below
                        // still runs.
                        e.printStackTrace();
                    }

                    // Ends either the pull-to-refresh or the load-more indicator, whichever is
                    // active.
                    if (beatwill_regresh.isRefreshing() || beatwill_regresh.isMoreLoading()) {
                        beatwill_regresh.setRefreshing(false);
                        beatwill_regresh.setLoadingState(false);
                    }
                }
            });
        }
    }

}
