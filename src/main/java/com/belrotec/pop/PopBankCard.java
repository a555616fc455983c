/*
 * Shows a bank-card picker in a PopupWindow that spans the full width, wraps its content's height
 * and is anchored to the bottom of the parent's window. The window is built once in the
 * constructor from the pop_bankcard layout. Callers load rows with AddAllList, then register item
 * clicks, the header back button and a dismiss listener, and call show; hide closes the window.
 * isShow() reads the window's real visibility, while the public isShow flag is a separate value
 * that this class changes only in setIsShow.
 */
package com.belrotec.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belrotec.R;
import com.belrotec.adapter.PopBankcardAdapter;
import com.belrotec.view.ItemHeadView;

import java.util.ArrayList;
import java.util.List;

public class PopBankCard {
    /**
     * Kept apart from the PopupWindow state: show and hide never update it, so code that relies on
     * getIsShow must keep it in step itself.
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

    private ListView pop_bankcard_listview;
    private ItemHeadView pop_bankcard_head;
    private RelativeLayout pop_bankcard_bg;
    private PopBankcardAdapter adapter;

    /**
     * Backing list handed to the adapter. AddAllList refills this same instance, so the adapter
     * reads from it and not from the caller's list.
     */
    private List<List<String>> mlist = new ArrayList<List<String>>();

    /**
     * Inflating with a null parent leaves the sizing to the PopupWindow created below.
     */
    public PopBankCard(Context context) {
        this.context = context;
        //获取弹窗视图
        popview = LayoutInflater.from(this.context).inflate(R.layout.pop_bankcard, null);
        //获取对象
        pop_bankcard_listview = (ListView) popview.findViewById(R.id.pop_bankcard_listview);
        pop_bankcard_head = (ItemHeadView) popview.findViewById(R.id.pop_bankcard_head);
        pop_bankcard_bg = (RelativeLayout) popview.findViewById(R.id.pop_bankcard_bg);
        //实例化popupwindow对象
        popwindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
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
    public void AddAllList(List<List<String>> list, int type) {
        // Clearing first makes each call replace the rows instead of appending them. An empty list
        // leaves the picker with no rows.
        mlist.clear();
        mlist.addAll(list);
        // A new adapter is built on every call so that the given type takes effect. For example,
        // two calls with type 1 and then type 2 leave only the second adapter attached.
        adapter = new PopBankcardAdapter(context, mlist, type);
        pop_bankcard_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    public void refreshAdpter() {
        // Guards against calls made before AddAllList has ever run, when no adapter exists yet.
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
        pop_bankcard_listview.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 设置头部监听
     *
     * @param listener
     */
    public void setHead(OnClickListener listener) {
        // The title is applied only when setHead is called. Without this call the header keeps
        // whatever ItemHeadView shows by default.
        pop_bankcard_head.setTitle("选择银行卡");
        pop_bankcard_head.setOnBackClickListener(listener);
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
        // Gravity.BOTTOM with zero offsets places the window against the bottom edge of the
        // parent's window. Rows are refreshed after showing so that changes made to mlist while
        // the window was hidden appear.
        popwindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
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
     * Goes false once hide runs or an outside touch dismisses the window, which the isShow field
     * does not track.
     */
    public boolean isShow() {
        if (popwindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
