/*
 * Lists coin balances (JsonCoinType.CoinTypeData) in a ListView, inflating rows from
 * R.layout.cargo_list and caching a holder in each row's tag. Binding shows the balance through
 * F.EightDivlide, the alias name, a button labelled from the static CargoManagementAct.type, and a
 * logo decoded from a Base64 data URI. Tapping the button passes the row's data to cargo on the
 * hosting activity, so the context must be a CargoManagementAct. changeList replaces the list and
 * addList appends to it; both refresh the view.
 */
package com.belrotec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.act.CargoManagementAct;
import com.belrotec.bean.JsonCoinType;
import com.belrotec.utils.StringUtil;
import com.belrotec.utils.ToastUtil;

import java.util.List;

public class CargoAdapter extends BaseAdapter{
    public int type = 0;

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Holds the holder of the row handled by the latest getView call; it is overwritten on every
     * call and is meaningful only within one.
     */
    private CargoAdapter.ViewHolder viewHolder;

    private List<JsonCoinType.CoinTypeData> list;

    public CargoAdapter(Context context, List<JsonCoinType.CoinTypeData> list) {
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

        // A new row is inflated and stores its holder in its tag; a recycled row gets the holder
        // back, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cargo_list, parent, false);

            viewHolder = new CargoAdapter.ViewHolder();
            viewHolder.logo = convertView.findViewById(R.id.logo);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.btn = convertView.findViewById(R.id.btn);
            viewHolder.amount = convertView.findViewById(R.id.amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CargoAdapter.ViewHolder) convertView.getTag();
        }
        this.onBindViewHolder(viewHolder, position);
        return convertView;
    }

    /**
     * Replaces the list reference; later addList calls append to this new list, which must
     * therefore be modifiable.
     */
    public void changeList(List<JsonCoinType.CoinTypeData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list, so the list object the caller handed in grows as well.
     */
    public void addList(List<JsonCoinType.CoinTypeData> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        final JsonCoinType.CoinTypeData order = list.get(position);
        holder.amount.setText(F.EightDivlide(order.balance));
        holder.name.setText(order.zh_alias);
        // The label follows the static activity field, not this adapter's type field: 1 gives
        // "转提货", any other value "提货".
        if(CargoManagementAct.type == 1){
            holder.btn.setText("转提货");
        }else{
            holder.btn.setText("提货");
        }

        // The balance is compared as the exact string "0"; a value such as "0.0" counts as nonzero
        // and gets the active background.
        if(order.balance.equals("0")){
            holder.btn.setBackground(mContext.getResources().getDrawable(R.mipmap.cagro_btn2));
        }else{
            holder.btn.setBackground(mContext.getResources().getDrawable(R.mipmap.cagro_btn1));
        }

        // A fresh listener is set on every bind so that a recycled button acts on the current
        // row's order; a zero balance shows a toast instead of calling cargo.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(order.balance.equals("0")){
                    ToastUtil.makeTextAndShow("可提余额不足");
                }else{
                    ((CargoManagementAct)mContext).cargo(order);
                }
            }
        });

        // logo 为 data URI，取逗号后的 Base64 部分解码
        if (StringUtil.isNotNull(order.logo)) {
            // A logo with no comma makes index [1] throw ArrayIndexOutOfBoundsException, and bad
            // Base64 throws IllegalArgumentException; both land in the catch.
            try{
                byte[] bitmapArray;
                bitmapArray = Base64.decode(order.logo.split(",")[1], Base64.DEFAULT);
                Bitmap logo = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                holder.logo.setImageBitmap(logo);
            }catch (Exception e){
                holder.logo.setBackground(null);
            }
        } else {
            holder.logo.setBackground(null);
        }
    }

    public static class ViewHolder {
        ImageView logo;
        TextView name;
        TextView btn;
        TextView amount;
    }
}
