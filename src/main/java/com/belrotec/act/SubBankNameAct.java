/*
 * Lets the user search for a bank branch and return the choice to the calling screen. The caller
 * passes a bank code in the bankCode extra. Pressing the keyboard's search key with non-empty text
 * sends that text and the code to the bank query endpoint. A successful reply replaces the
 * contents of mlist, which the adapter shares, so the list redraws after notifyDataSetChanged.
 * Tapping a row sends its name and code back with result code 1 and closes the screen.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.SubBankAdapter;
import com.belrotec.bean.JsonSubBank;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

//支行名称
public class SubBankNameAct extends MyFinalActivity {
    @ViewInject(id = R.id.subbankname_head)
    private ItemHeadView subbankname_head;
    @ViewInject(id = R.id.subbankname_search)
    private EditText subbankname_search;
    @ViewInject(id = R.id.subbankname_listview)
    private ListView subbankname_listview;

    private SubBankAdapter adapter;
    /**
     * This list is shared with SubBankAdapter. LoadData clears and refills this same list, and the
     * item click reads from it, so positions in the view match indexes here.
     */
    private List<JsonSubBank.SubBankData> mlist = new ArrayList<JsonSubBank.SubBankData>();
    /**
     * Replaced in init by the bankCode intent extra, which is null if the caller supplied none. It
     * is sent as bank_id.
     */
    private String bankCode = "";
    /**
     * Holds the last searched text, which LoadData sends as bank_key_words.
     */
    private String bankName = "";
    private FinalHttp mHttp = new FinalHttp();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_subbankname);
        init();
    }

    private void init() {
        bankCode = getIntent().getStringExtra("bankCode");
        subbankname_head.setTitle("开户支行选择");
        subbankname_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new SubBankAdapter(this, mlist);
        subbankname_listview.setAdapter(adapter);
        //输入框
        subbankname_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the keyboard's search action starts a query. Empty text shows a toast
                    // instead.
                    bankName = subbankname_search.getText().toString();
                    // 判断支行是否输入
                    if (!TextUtils.isEmpty(bankName)) {
                        LoadData(0);
                    } else {
                        Toast.makeText(SubBankNameAct.this, "请输入支行名称", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });
        subbankname_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("subName", mlist.get(position).name);
                intent.putExtra("subCode", mlist.get(position).code);
                // The caller receives result code 1 with the subName and subCode string extras.
                setResult(1, intent);
                finish();
            }
        });
    }

    private void LoadData(final int types) {
        // Only types 0 sends a query; any other value does nothing.
        if (types == 0) { //查询
            mHttp.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("bank_key_words", bankName);
            params.put("bank_id", bankCode);
            mHttp.get(AppUrl.queryBank, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog((SubBankNameAct.this));
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(SubBankNameAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t!=null){
                        try {
                            JsonSubBank bank = new JsonSubBank(t);
                            // A reply without a status, or with success other than 1, leaves the
                            // earlier results on screen.
                            if(bank.status != null) {
                                if(bank.status.success == 1){
                                    F.closeInoutDecorView(SubBankNameAct.this);
                                    // The list is cleared before new rows are added, so a search
                                    // with an empty codelist removes the earlier results.
                                    mlist.clear();
                                    if (bank.result.codelist.size() > 0) {
                                        mlist.addAll(bank.result.codelist);
                                    }
                                    // The adapter holds the same list object, so notifying is
                                    // enough to redraw with the new rows.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    DialogLoading.closeLoadingDialog();
                    }
                }
            });


        }
    }
}
