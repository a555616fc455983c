/*
 * Home screen that shows a rotating banner pager with a row of indicator dots, plus up to three
 * latest notices. Each time the screen resumes it requests banners and notices over HTTP. The
 * banner reply refills the shared banners list and rebuilds the dots through initDots. With more
 * than one banner, initDots also starts a timer that advances the pager every five seconds. The
 * timer runs on its own thread and only posts a message to handler, which moves the pager. Pausing
 * or stopping cancels the timer, and isBack lets onResume start it again.
 */
package com.belrotec.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.HomeViewPagerAda;
import com.belrotec.bean.JsonHomeBanner;
import com.belrotec.bean.JsonNews;
import com.belrotec.dialog.DialogLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class HomeActivity extends MyFinalActivity {
    @ViewInject(id = R.id.view_page)
    private ViewPager               home_pager;
    @ViewInject(id = R.id.home_dot)
    private LinearLayout            home_dot;

    /**
     * Banner entries from the last successful reply. The pager adapter is given this list at
     * creation and initDots reads it, so it is cleared and refilled in place rather than replaced.
     */
    private List<JsonHomeBanner.HomeBannerData> banners = new ArrayList<JsonHomeBanner.HomeBannerData>();
    private HomeViewPagerAda        viewPageAda;
    /**
     * Null until initDots first runs; after that it holds one indicator view per banner, but only
     * when there are at least two banners, and stays empty for zero or one.
     */
    private List<ImageView>         mDots;
    /**
     * The auto-scroll timer currently in use, or a cancelled one after onPause or onStop.
     */
    private Timer                   timer;
    List<String>                    items      = new ArrayList<String>();
    /**
     * Set once the screen has been paused or stopped, so onResume knows the timer was cancelled
     * and must be restarted.
     */
    private boolean                 isBack;


    @ViewInject(id = R.id.notice_title1)
    private TextView                notice_title1;
    @ViewInject(id = R.id.notice_title2)
    private TextView                notice_title2;
    @ViewInject(id = R.id.notice_title3)
    private TextView                notice_title3;
    @ViewInject(id = R.id.notice_time1)
    private TextView                notice_time1;
    @ViewInject(id = R.id.notice_time2)
    private TextView                notice_time2;
    @ViewInject(id = R.id.notice_time3)
    private TextView                notice_time3;
    @ViewInject(click = "HomeClick", id = R.id.more_notice)
    private TextView                more_notice;
    @ViewInject(id = R.id.notice_lay1)
    private LinearLayout            notice_lay1;
    @ViewInject(id = R.id.notice_lay2)
    private LinearLayout            notice_lay2;
    @ViewInject(id = R.id.notice_lay3)
    private LinearLayout            notice_lay3;


    private List<JsonNews.NewsData> newsList   = new ArrayList<JsonNews.NewsData>();
    // Advances the banner pager by one page on every timer tick
    private Handler                 handler    = new Handler() {

                                                   @Override
                                                   public void handleMessage(Message msg) {
                                                       super.handleMessage(msg);

                                                       // Page numbers keep growing by one on each tick;
                                                       // onPageSelected maps them back to a dot with a
                                                       // modulo, e.g. item 301 with 3 banners marks dot 1.
                                                       int currentItem = home_pager.getCurrentItem() + 1;
                                                       home_pager.setCurrentItem(currentItem);
                                                   }

                                               };

    IntentFilter                    inf        = new IntentFilter();



    FinalHttp                       mHttp      = new FinalHttp();
    /**
     * A cancelled java.util.Timer cannot be scheduled again, so any old timer is cancelled and a
     * new one created; calling this twice never leaves two timers ticking.
     */
    private void initTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        TimerTask task = new TimerTask() {
            public void run() {
                // Runs on the timer's background thread, so it only posts to handler instead of
                // touching the pager directly.
                handler.sendEmptyMessage(0);
            }
        };
        // First tick after 5000 ms, then one every 5000 ms until cancelled.
        timer.schedule(task, 5 * 1000, 5 * 1000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home2);
        init();
        // The adapter starts over the still-empty banners list; the banner request made in
        // onResume fills it later.
        viewPageAda = new HomeViewPagerAda(banners, this);
        home_pager.setAdapter(viewPageAda);

        home_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // This guard matters because mDots is only populated with two or more banners;
                // with one or none, mDots.get would fail.
                if (banners != null && banners.size() > 1) {
                    for (int i = 0; i < banners.size(); i++) {
                        // Every dot is reset to dot_select, and then only the current one is
                        // switched to dot_normal, so exactly one dot differs from the rest.
                        mDots.get(i).setImageResource(R.drawable.dot_select);
                    }

                    // Position is reduced modulo the banner count because pager positions run far
                    // past the list size, e.g. position 302 with 3 banners gives dot 2.
                    mDots.get(position % banners.size()).setImageResource(R.drawable.dot_normal);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    /**
     * Rebuilds the indicator row from banners after each banner reply. With two or more banners it
     * creates one dot per banner, restarts the timer and jumps the pager to banners.size() * 100.
     * With one banner it only refreshes the adapter, and with none it only removes the old dots.
     */
    private void initDots() {
        // Old dots are removed first so that repeated replies do not append a second row.
        home_dot.removeAllViews();
        mDots = new ArrayList<ImageView>();
        if (banners != null && banners.size() > 0) {
            if (banners.size() > 1) {
                for (int i = 0; i < banners.size(); i++) {
                    ImageView iv = new ImageView(this);
                    // The size and padding here are raw pixel values, not dp.
                    iv.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                    iv.setPadding(12, 12, 12, 12);
                    iv.setImageResource(R.drawable.dot_select);

                    mDots.add(iv);
                    home_dot.addView(iv);

                }

                // The first dot is marked as current to match the starting page chosen below.
                mDots.get(0).setImageResource(R.drawable.dot_normal);

                initTimer();
                viewPageAda.setUrllist(banners);
                viewPageAda.notifyDataSetChanged();
                // A start page that is a multiple of the count keeps dot 0 in step, e.g. 4 banners
                // give item 400, and 400 % 4 == 0.
                home_pager.setCurrentItem(banners.size() * 100);
            }
            viewPageAda.setUrllist(banners);
            viewPageAda.notifyDataSetChanged();
        }
    }


    public void HomeClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.more_notice:
                startActivity(new Intent(this, NoticeDetailAct.class));
                break;
        }
    }

    /**
     * Type 2 fetches up to three notices and fills the three notice rows; type 3 fetches the
     * banner list and rebuilds the pager and dots. Any other value sends nothing. Both requests
     * run asynchronously on the shared mHttp, and their callbacks update the views.
     */
    private void LoadData(int type) {
        if (type == 2) {
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            // Asks for three items, matching the three fixed notice rows below.
            params.put("limitNum", "3");
            params.put("exchange", "WCT");
            mHttp.get(AppUrl.indexArticle + "NOTICE", params, new AjaxCallBack<Object>() {

                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // Closes any loading dialog and shows a network-error toast.
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(HomeActivity.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t != null) {
                        try {
                            // All rows are hidden before parsing, so rows from an earlier reply do
                            // not stay visible when fewer notices, or a failed status, come back.
                            notice_lay1.setVisibility(View.GONE);
                            notice_lay2.setVisibility(View.GONE);
                            notice_lay3.setVisibility(View.GONE);
                            JsonNews jn = new JsonNews(t);
                            if (jn.status != null && jn.status.success == 1 ) {
                                if (jn.resultlist.size() > 0) {
                                    // The id is copied into a final local so that this row's click
                                    // listener opens the detail screen for this notice; it is sent
                                    // as a string extra named id.
                                    final int id =jn.resultlist.get(0).id;
                                    notice_lay1.setVisibility(View.VISIBLE);
                                    notice_title1.setText(jn.resultlist.get(0).subject);
                                    notice_time1.setText(F.getSqlTime(jn.resultlist.get(0).publication_date));
                                    notice_lay1.setOnClickListener(new View.OnClickListener() {
                                        
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent();
                                            i.setClass(HomeActivity.this, NoticeDetailAct.class);
                                            i.putExtra("id", ""+id);
                                            startActivity(i);
                                        }
                                    });
                                }
                              
                                // Each further row is shown only if the list is long enough, e.g.
                                // two notices show rows 1 and 2 and leave row 3 hidden.
                                if (jn.resultlist.size() > 1) {
                                    final int id =jn.resultlist.get(1).id;
                                    notice_lay2.setVisibility(View.VISIBLE);
                                    notice_title2.setText(jn.resultlist.get(1).subject);
                                    notice_time2.setText(F.getSqlTime(jn.resultlist.get(1).publication_date));
                                    notice_lay2.setOnClickListener(new View.OnClickListener() {
                                        
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent();
                                            i.setClass(HomeActivity.this, NoticeDetailAct.class);
                                            i.putExtra("id", ""+id);
                                            startActivity(i);
                                        }
                                    });
                                }
                                if (jn.resultlist.size() > 2) {
                                    final int id =jn.resultlist.get(2).id;
                                    notice_lay3.setVisibility(View.VISIBLE);
                                    notice_title3.setText(jn.resultlist.get(2).subject);
                                    notice_time3.setText(F.getSqlTime(jn.resultlist.get(2).publication_date));
                                    notice_lay3.setOnClickListener(new View.OnClickListener() {
                                        
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent();
                                            i.setClass(HomeActivity.this, NoticeDetailAct.class);
                                            i.putExtra("id", ""+id);
                                            startActivity(i);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }


                    // Reached whether parsing succeeded or threw JSONException.
                    DialogLoading.closeLoadingDialog();
                }

            });
        } else if (type == 3) {
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            params.put("bannerExchange", "S");
            params.put("exchange", "WCT");
            mHttp.get(AppUrl.getBanner + "S", params, new AjaxCallBack<Object>() {

                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // A failed banner request changes nothing, so the previous banners and dots
                    // stay.
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        JsonHomeBanner jhb = new JsonHomeBanner(t);
                        if (jhb.status.success == 1) {
                            if (jhb.data != null) {
                                // Cleared only once the reply carries data, so a reply without
                                // data leaves the current banners in place.
                                banners.clear();
                                if (jhb.data.datalist.size() > 0) {
                                    banners.addAll(jhb.data.datalist);
                                }
                                // Called even when the new list is empty, which removes the dots.
                                initDots();
                            }
                        }
                    } catch (Exception e1) {
                        // Catches any exception, so problems while parsing or reading the reply
                        // only print a stack trace.
                        e1.printStackTrace();
                    }
                }

            });


        }


    }



    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scrolling while the screen is not visible; onStop repeats the same steps.
        if (timer != null) {
            timer.cancel();
        }
        isBack = true;
    };

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
        isBack = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are requested on every resume, so returning to the screen refreshes banners
        // and notices.
        LoadData(3);
        LoadData(2);
        // banners still holds the previous reply at this point, because the requests above
        // complete later. With at least two banners, the timer that was cancelled when leaving is
        // started again.
        if (isBack && banners.size() > 1) {
            initTimer();
        }
    }

    private void init() {

    }



}
