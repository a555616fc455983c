/*
 * Shows a paged list of activities from AppUrl.actList. It keeps only entries whose status is 1
 * and whose end_time, passed through F.getDateSqltime, compares below F.getDateSqltime("").
 * onResume and pull-to-refresh reset page to 0 before calling loadDate, and pull-up increments
 * page first. The request callbacks then clear or extend mlist, which the BeatWillAda adapter
 * shares, and set the empty view and the load-more state. page is the shared state: it is rolled
 * back on failure and advanced again when a full page yields no matching entries.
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

public class BeatShakeAct extends MyFinalActivity {

    @ViewInject(id = R.id.beatshake_regresh)
    private SwipeRefreshView beatshake_regresh;
    @ViewInject(id = R.id.beatshake_listview)
    private ListView beatshake_listview;
    @ViewInject(id = R.id.beatshake_nolist)
    private TextView beatshake_nolist;

    /**
     * Owned by this activity and handed to madapter by reference, so each change here needs a
     * notifyDataSetChanged to show.
     */
    public List<JsonBeatAct.BeatActData> mlist = new ArrayList<>();
    private BeatWillAda madapter;

    private FinalHttp http = new FinalHttp();
    /**
     * Page index sent with each request, starting at 0. A successful page-0 response replaces
     * mlist, and later pages append to it.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_beatshake);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 0 each time the activity returns to the front drops any pages
        // already loaded and rebuilds from the first.
        page = 0;
        loadDate(0);
    }

    private void init() {
        madapter = new BeatWillAda(this, mlist);
        beatshake_listview.setAdapter(madapter);

        beatshake_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadDate(0);
            }
        });

        beatshake_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {
            @Override
            public void onLoading() {
                // The page is advanced before the request. onFailure undoes this so that a failed
                // load-more can be retried for the same page.
                page++;
                loadDate(0);
            }
        });

    }


    private void loadDate(int type) {
        // Only type 0 is handled; any other value sends no request.
        if (type == 0) {//获取活动列表
            http.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            params.put("page", page + "");
            // A page size of 10 is also the threshold onSuccess uses to decide whether another
            // page may exist.
            params.put("items","10");

            http.get(AppUrl.actList, params, new AjaxCallBack<Object>() {

                @Override
                public void onStart() {
                    super.onStart();
                    if (!beatshake_regresh.isRefreshing()) {
                        if (beatshake_regresh.isMoreLoading()) {
                        }
                    }
                    // Each request starts with the refresh spinner off and load-more disabled.
                    // onSuccess re-enables load-more only when a full page arrives.
                    beatshake_regresh.setRefreshing(false);
                    beatshake_regresh.setAllowAddmore(false, "");
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (beatshake_regresh.isRefreshing() || beatshake_regresh.isMoreLoading()) {
                        beatshake_regresh.setRefreshing(false);
                        beatshake_regresh.setLoadingState(false);
                    }
                    // Example: a load-more for page 3 fails, page drops back to 2, and the next
                    // pull-up asks for page 3 again. A failed page 0 stays 0.
                    if (page > 0) {
                        page--;
                    }
                    Toast.makeText(BeatShakeAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        JsonBeatAct json = new JsonBeatAct(t);
                        if (json.status.success == 1) {
                            // Clearing happens only after a successful status, so a server-side
                            // failure on refresh keeps the old rows on screen.
                            if (page == 0) {
                                mlist.clear();
                                madapter.notifyDataSetChanged();
                            }
                            if (json.result.list.size() > 0) {
                                for (int i = 0; i < json.result.list.size(); i++) {
                                    // Rows are kept only when status is 1 and the converted
                                    // end_time is below the converted empty-string value, so a
                                    // page of 10 can add fewer rows or none.
                                    if(json.result.list.get(i).status == 1 && F.getDateSqltime(json.result.list.get(i).end_time)<F.getDateSqltime("")){
                                        mlist.add(json.result.list.get(i));
                                    }
                                }

                            }
                        }
                        madapter.notifyDataSetChanged();

                        // Emptiness is judged on the whole accumulated list, not on this page, so
                        // a load-more page with no matches leaves the existing rows showing.
                        if (mlist.size() == 0) {
                            beatshake_nolist.setVisibility(View.VISIBLE);
                            beatshake_regresh.setAllowAddmore(false, "");
                            // A full page with none for this list: the next page is fetched
                            if (json.status.success == 1 && json.result.list.size() >= 10) {
                                page++;
                                loadDate(0);
                                // Returning skips the spinner reset at the end; the follow-up
                                // request's own callbacks handle it. This repeats until a short
                                // page arrives or a row matches.
                                return;
                            }
                        } else {
                            // The count is of rows received, before filtering. Example: 7 rows
                            // means no further page, so load-more is disabled with "已加载全部";
                            // exactly 10 keeps it enabled.
                            if (json.result.list.size() < 10) {
                                beatshake_nolist.setVisibility(View.GONE);
                                beatshake_regresh.setAllowAddmore(false, "已加载全部");
                            } else {
                                beatshake_nolist.setVisibility(View.GONE);
                                beatshake_regresh.setAllowAddmore(true, "上拉加载更多");
                            }
                        }

                    } catch (Exception e) {
                        // A parse error leaves mlist as it was and falls through to the spinner
                        // reset below.
                        e.printStackTrace();
                    }

                    // Stops whichever indicator, pull-to-refresh or load-more, is still running.
                    if (beatshake_regresh.isRefreshing() || beatshake_regresh.isMoreLoading()) {
                        beatshake_regresh.setRefreshing(false);
                        beatshake_regresh.setLoadingState(false);
                    }
                }
            });
        }
    }

}
