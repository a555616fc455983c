/*
 * Shows deposit or withdrawal records (ChongtiLog) in a ListView, reusing rows from
 * R.layout.chongti_log_list through a holder kept in each row's tag. Each row gets the order
 * number, an amount scaled down by 10^8 and formatted to LocalConfig.CNYDecimal places, and a time
 * formatted by DateUtil.getdata. The status text comes from one of two code tables, chosen by the
 * public type field. type has to be set before rows bind, and rows already on screen change only
 * when they are bound again.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.bean.ChongtiLog;
import com.belrotec.utils.DateUtil;
import com.belrotec.utils.NumberUtil;

import java.util.List;

public class ChongTiLogAdapter extends BaseAdapter{
    public int type = 0; // 1 充值记录，其他为提现记录

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Overwritten by every getView call; it refers to the current row only during that call.
     */
    private ChongTiLogAdapter.ViewHolder viewHolder;

    private List<ChongtiLog> list;

    public ChongTiLogAdapter(Context context, List<ChongtiLog> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated and caches its holder in its tag; a recycled row reads the holder
        // back, so the lookups run once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chongti_log_list, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.order_no = convertView.findViewById(R.id.tv_order_no);
            viewHolder.coin = convertView.findViewById(R.id.asset);
            viewHolder.amount = convertView.findViewById(R.id.amount);
            viewHolder.status = convertView.findViewById(R.id.status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChongTiLogAdapter.ViewHolder) convertView.getTag();
        }
        this.onBindViewHolder(viewHolder, position);
        return convertView;
    }

    /**
     * Replaces the list reference; later addList calls append to this list, so it must be
     * modifiable.
     */
    public void changeList(List<ChongtiLog> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, growing the list object the caller passed in.
     */
    public void addList(List<ChongtiLog> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ChongtiLog order = list.get(position);

        holder.order_no.setText(order.getOrder_no());
        // The amount is an integer string in base units, parsed as long and divided by 1E08, e.g.
        // "150000000" gives 1.5 before formatting; a decimal or null string throws
        // NumberFormatException.
        holder.amount.setText(NumberUtil.beautifulDouble((double) Long.parseLong(order.getAmount()) / 1E08, LocalConfig.CNYDecimal));
        holder.time.setText(DateUtil.getdata(order.getCreated_at()));

        // A code missing from the chosen table leaves this empty, so the status view shows blank
        // text.
        String status = "";
        // Deposit codes run from 1 to 4; 0 has no deposit label.
        if(type == 1){
            switch (order.getStatus()){
                case 1:
                    status = "充值中";
                    break;
                case 2:
                    status = "充值成功";
                    break;
                case 3:
                    status = "充值失败";
                    break;
                case 4:
                    status = "充值撤销";
                    break;
                default:
                    break;
            }
        }else{
            // Withdrawal codes run from 0 to 5, and the same number means a different state in
            // each table, e.g. 2 is "充值成功" for deposits but "支付中" for withdrawals.
            switch (order.getStatus()){
                case 0:
                    status = "待审核";
                    break;
                case 1:
                    status = "审核通过";
                    break;
                case 2:
                    status = "支付中";
                    break;
                case 3:
                    status = "提现成功";
                    break;
                case 4:
                    status = "提现失败";
                    break;
                case 5:
                    status = "审核失败";
                    break;
                default:
                    break;
            }
        }

        holder.status.setText(status);


    }

    public static class ViewHolder {
        TextView order_no;
        TextView time;
        TextView coin;
        TextView amount;
        TextView status;
    }
}
