/*
 * Shows the banks fetched once in onCreate and hands the chosen one back to the caller. LoadData
 * sends a GET with the current token. On a success status it replaces mlist and refreshes the
 * adapter. The click listener reads the same mlist, so a position always maps to the row that was
 * drawn. Picking a row sets result code 2 with the "name" and "code" extras and closes the screen.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonBankCode;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.item.ItemBankName;
import com.belrotec.view.ItemHeadView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 开户银行选择：列出银行，点选后以结果码 2 返回银行名称 name 和编码 code
 */
public class BankNameAct extends MyFinalActivity {
	@ViewInject(id = R.id.bankname_head)
	private ItemHeadView bankname_head;
	@ViewInject(id = R.id.bankname_listview)
	private ListView bankname_listview;

	/**
	 * Backing list for the adapter; its contents are replaced, never the list itself, so the
	 * adapter keeps the same reference.
	 */
	private List<JsonBankCode.BankCodeData> mlist = new ArrayList<JsonBankCode.BankCodeData>();
	private BaseAdapter adapter;
	private FinalHttp mHttp = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bankname);
		init();
		LoadData();
	}

	private void init() {
		bankname_head.setTitle("开户银行选择");
		bankname_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mlist.size();
			}

			@Override
			public Object getItem(int position) {
				return mlist.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new ItemBankName is made only when the list has no row to recycle; set rebinds
				// a recycled row to the new position's data.
				if (convertView == null) {
					convertView = new ItemBankName(BankNameAct.this);
				}
				((ItemBankName) convertView).set(mlist.get(position));
				return convertView;
			}
		};
		bankname_listview.setAdapter(adapter);
		bankname_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("name", mlist.get(position).name);
				intent.putExtra("code", mlist.get(position).code);
				// The result code is 2, not RESULT_OK, so the caller must check for 2.
				setResult(2, intent);
				finish();
			}
		});
	}

	private void LoadData() {
		// The header is set on this FinalHttp before each request, so it carries F.TOKEN as it is
		// at load time.
		mHttp.addHeader("x-access-token", F.TOKEN);
		mHttp.get(AppUrl.getBank, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogLoading.showLoadingDialog(BankNameAct.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogLoading.closeLoadingDialog();
				Toast.makeText(BankNameAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.v("结果", t.toString());
				try {
					JsonBankCode json = new JsonBankCode(t);
					// A missing status or a success value other than 1 keeps the old list and
					// shows a toast.
					if (json.status != null && json.status.success == 1) {
						mlist.clear();
						mlist.addAll(json.codelist);
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(BankNameAct.this, "银行列表获取失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				DialogLoading.closeLoadingDialog();
			}
		});
	}
}
