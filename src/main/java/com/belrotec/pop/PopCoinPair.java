/*
 * Shows a side panel that lists coin-pair ticker entries and offers six radio buttons. The panel
 * is as wide as its content, fills the height and is anchored to the top-left of the parent's
 * window. AddAllList loads TickersData rows into the shared mlist; the first call creates and
 * attaches a PopCoinPairAdapter, and later calls only notify it. Callers register item clicks,
 * radio-group changes and one close listener that the background and the close icon share, and
 * they can reach the six radio buttons directly through getRbt1 to getRbt6. show refreshes the
 * list after the window appears, and isShow() reads the window rather than the isShow flag.
 */
package com.belrotec.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belrotec.R;
import com.belrotec.adapter.PopCoinPairAdapter;
import com.belrotec.bean.JsonGetTickers;

import java.util.ArrayList;
import java.util.List;

public class PopCoinPair {
    /**
     * Updated only through setIsShow or direct assignment. It is not tied to show, hide or
     * dismissal.
     */
    public Boolean isShow = false;//是否显示
    /**
     * 整个弹出窗口的视图
     */
    private View popview;

    /**
     * 整个对象
     */
    private PopupWindow popwindow;

    private Context context;

    private ListView pop_coinpair_listview;
    private ImageView pop_coinpair_close;
    private RadioGroup pop_coinpair_rag;
    /**
     * Three of these fields hold views found under time-based ids instead of ids matching their
     * names; the constructor shows the mapping.
     */
    private RadioButton pop_coinpair_ownrbt, pop_coinpair_eherbt, pop_coinpair_lianmengrbt, pop_coinpair_internetional,
            pop_coinpair_dazong, pop_coinpair_ehox;
    private RelativeLayout pop_cp_bg;
    private PopCoinPairAdapter adapter;
    /**
     * One list instance is shared with the adapter. AddAllList changes it in place, so the adapter
     * created on the first call always sees the current rows.
     */
    private List<JsonGetTickers.TickersData> mlist = new ArrayList<JsonGetTickers.TickersData>();

    /**
     * WRAP_CONTENT width and MATCH_PARENT height make a panel as wide as its layout and as tall as
     * the screen area.
     */
    public PopCoinPair(Context context) {
        this.context = context;
        //获取弹窗视图
        popview = LayoutInflater.from(this.context).inflate(R.layout.pop_coinpair, null);
        //获取对象
        pop_coinpair_listview = (ListView) popview.findViewById(R.id.pop_coinpair_listview);
        pop_coinpair_close = (ImageView) popview.findViewById(R.id.pop_coinpair_close);
        pop_cp_bg = (RelativeLayout) popview.findViewById(R.id.pop_cp_bg);
        pop_coinpair_rag = (RadioGroup) popview.findViewById(R.id.pop_coinpair_rag);
        pop_coinpair_ownrbt = (RadioButton) popview.findViewById(R.id.pop_coinpair_ownrbt);
        // The ids hours24, hours12 and hours6 go into eherbt, lianmengrbt and internetional, which
        // getRbt2, getRbt3 and getRbt4 return in that order.
        pop_coinpair_eherbt = (RadioButton) popview.findViewById(R.id.hours24);
        pop_coinpair_lianmengrbt = (RadioButton) popview.findViewById(R.id.hours12);
        pop_coinpair_internetional = (RadioButton) popview.findViewById(R.id.hours6);
        pop_coinpair_dazong = (RadioButton) popview.findViewById(R.id.pop_coinpair_dazong);
        pop_coinpair_ehox = (RadioButton) popview.findViewById(R.id.pop_coinpair_ehox);
        //实例化popupwindow对象
        popwindow = new PopupWindow(popview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        //设置背景色
        popwindow.setBackgroundDrawable(new ColorDrawable(0xAA000000));
        //获取焦点
        popwindow.setFocusable(true);
        //点击外部是否消失
        popwindow.setOutsideTouchable(true); //不设置的话点击外部是不会消失的
        //设置可触摸，否则无法点击
        popwindow.setTouchable(true);
    }

    public Boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * 给listview添加数据
     *
     * @param list
     */
    public void AddAllList(List<JsonGetTickers.TickersData> list) {
        // Both branches replace the rows. Only the first call creates and attaches an adapter, so
        // the ListView keeps one adapter for the life of the popup. For example, calls with 5
        // tickers and then 3 tickers leave that same adapter showing 3 rows.
        if (adapter != null) {
            mlist.clear();
            mlist.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            mlist.clear();
            mlist.addAll(list);
            adapter = new PopCoinPairAdapter(context, mlist);
            pop_coinpair_listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新
     */
    public void refreshAdpter() {
        // Skips the refresh until AddAllList has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加item监听
     *
     * @param onItemClickListener
     */
    public void setonItemclick(AdapterView.OnItemClickListener onItemClickListener) {
        pop_coinpair_listview.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 设置背景点击监听
     *
     * @param listener
     */
    public void setonBgclick(OnClickListener listener) {
        // The same listener serves the background and the close icon. A caller can tell the two
        // apart only by the View passed to onClick.
        pop_cp_bg.setOnClickListener(listener);
        pop_coinpair_close.setOnClickListener(listener);
    }

    public void setonCheckclick(RadioGroup.OnCheckedChangeListener listener) {
        // The listener receives the checked button's id. Three of those ids are hours24, hours12
        // and hours6, not names matching the fields.
        pop_coinpair_rag.setOnCheckedChangeListener(listener);
    }

    /**
     * getRbt1 to getRbt6 follow the field order ownrbt, eherbt, lianmengrbt, internetional,
     * dazong, ehox.
     */
    public RadioButton getRbt1() {
        return pop_coinpair_ownrbt;
    }

    public RadioButton getRbt2() {
        return pop_coinpair_eherbt;
    }

    public RadioButton getRbt3() {
        return pop_coinpair_lianmengrbt;
    }

    public RadioButton getRbt4() {
        return pop_coinpair_internetional;
    }

    public RadioButton getRbt5() {
        return pop_coinpair_dazong;
    }

    public RadioButton getRbt6() {
        return pop_coinpair_ehox;
    }

    /**
     * 设置消失监听
     *
     * @param onDismissListener
     */
    public void setDissmisListen(PopupWindow.OnDismissListener onDismissListener) {
        popwindow.setOnDismissListener(onDismissListener);
    }

    /**
     * popwindow显示的ui对象
     *
     * @param parent
     */
    public void show(View parent) {
        // LEFT|TOP pins the panel to the top-left corner of the parent's window. The adapter is
        // notified after showing so the list reflects mlist changes made while the panel was
        // hidden.
        popwindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, 0, 0);
        if (adapter != null) {
            adapter.notifyDataSetChanged();//刷新数据
        }
    }

    /**
     * 取消显示
     */
    public void hide() {
        popwindow.dismiss();
    }

    /**
     * Tracks the window itself, so it turns false after an outside touch even when the isShow flag
     * is still true.
     */
    public boolean isShow() {
        if (popwindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
