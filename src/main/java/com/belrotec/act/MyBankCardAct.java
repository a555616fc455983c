/*
 * Lists the user's bank cards, opens an edit screen on tap, and deletes a card after a long-press
 * and confirmation popup. LoadData is driven by a status code. Status 1 fetches bank codes into
 * codelist and then calls status 0, which fetches the cards into bankList and appends each card's
 * bank name. Status 2 looks up the sub-bank name of the chosen card and then calls status 3, which
 * posts the delete and reloads through status 1 again. Each card is a list of strings read by
 * position: id, card number, card name, bank code, sub-bank code, city code, then any appended
 * names. bankcardInfo holds a copy of the long-pressed card while the popup and the delete chain
 * run.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.MyBankCardAdapter;
import com.belrotec.bean.JsonBankCode;
import com.belrotec.bean.JsonBankSubName;
import com.belrotec.bean.JsonMyBankcard;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.pop.PopDeleteBankcard;
import com.belrotec.view.ItemHeadView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyBankCardAct extends MyFinalActivity{

	@ViewInject(id = R.id.mybankcard_head)private ItemHeadView mybankcard_head;
	@ViewInject(id = R.id.mybankcard_bg)private LinearLayout mybankcard_bg;
	@ViewInject(id = R.id.mybankcard_bottom)private TextView mybankcard_bottom;
	@ViewInject(id = R.id.mybankcard_listview)private ListView mybankcard_listview;
	@ViewInject(id = R.id.mybankcard_nolist)private TextView mybankcard_nolist;
	
	private MyBankCardAdapter adapter;
	private PopDeleteBankcard pop;
	/**
	 * The adapter shares this list instance, so loads change it in place instead of replacing it.
	 */
	private List<List<String>> bankList = new ArrayList<List<String>>();
	/**
	 * This is filled by status 1. It must be loaded before status 0 runs, because bank names are
	 * matched against it; when it is empty, no card gets a name.
	 */
	public List<JsonBankCode.BankCodeData>codelist=new ArrayList<JsonBankCode.BankCodeData>();
	private List<String>bankcardInfo=new ArrayList<String>();
	private FinalHttp mHttp = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mybankcard);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Starting at status 1 makes the bank codes available before the cards are matched.
		// Running it on every resume also reloads after the add and edit screens return.
		LoadData(1);
	}

	private void init() {
		mybankcard_head.setTitle("账号管理");
		mybankcard_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//添加银行卡
		mybankcard_head.setRightDrawableRight(R.drawable.mybank_add);
		mybankcard_head.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(MyBankCardAct.this,MyBankCardAddAct.class);
				startActivity(intent);
			}
		});

		adapter=new MyBankCardAdapter(this,bankList);
		mybankcard_listview.setAdapter(adapter);
		pop=new PopDeleteBankcard(this);
		setPop();
		//长按listview 删除对应银行卡
		mybankcard_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				bankcardInfo.clear();
				// The card's strings are copied into a separate list, so a reload that clears
				// bankList does not empty the data waiting for deletion.
				bankcardInfo.addAll(bankList.get(position));
				pop.show(mybankcard_bg);
				return true;
			}
		});
		//单击listview 修改银行卡
		mybankcard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				Intent intent=new Intent();
				intent.setClass(MyBankCardAct.this,MyBankCardResetAct.class);
				intent.putExtra("id", bankList.get(position).get(0));
				intent.putExtra("cardNum",bankList.get(position).get(1));
				intent.putExtra("cardName",bankList.get(position).get(2));
				intent.putExtra("bankCode",bankList.get(position).get(3));
				intent.putExtra("subBankCode",bankList.get(position).get(4));
				intent.putExtra("cityCode",bankList.get(position).get(5));
				// Index 6 exists only if the bank code matched an entry in codelist during
				// loading; otherwise an empty name is passed.
				intent.putExtra("BankName",bankList.get(position).size()>6?bankList.get(position).get(6):"");
				startActivity(intent);
			}
		});
	}

	private void setPop() {
		//删除取消事件
		pop.setonCancleclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.hide();
			}
		});

		//删除确定事件
		pop.setonDeleteclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.hide();
				// Confirming starts the delete at status 2 instead of 3, because the delete post
				// needs a sub-bank name that must first be looked up.
				LoadData(2);
			}
		});
	}

	/**
	 * Status values other than 0 to 3 do nothing.
	 */
	private void LoadData(int status){
		if(status==0){
			mHttp.addHeader("x-access-token",F.TOKEN);
			mHttp.get(AppUrl.queryBankCards, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(MyBankCardAct.this);
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(MyBankCardAct.this, "网络连接错误，请稍候重试",Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}
				
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp",mHttp.toString());
					Log.v("结果", t.toString());
					if (t != null) {
						try {
							JsonMyBankcard banklist= new JsonMyBankcard(t);
							if (banklist.status!=null) {
								if(banklist.status.success==1){
									bankList.clear();
									if(banklist.bankList.size()>0){
										bankList.addAll(banklist.bankList);
									}
									// Each card's bank code at index 3 is compared with every code
									// entry, and each matching entry appends its name. A card with
									// one match grows from 6 to 7 strings, while a card with no
									// match keeps 6, which is why the click handler checks the
									// size.
									for(int i=0;i<bankList.size();i++){
										for(int j=0;j<codelist.size();j++){
											if(bankList.get(i).get(3).equals(codelist.get(j).code)){
												bankList.get(i).add(codelist.get(j).name);
											}
										}
									}
									adapter.notifyDataSetChanged();
								}

								// This visibility check runs even when success is not 1, so it
								// reflects whatever bankList already holds.
								if(bankList.size()>0){
									mybankcard_nolist.setVisibility(View.GONE);
									mybankcard_bottom.setVisibility(View.VISIBLE);
								}
								else{
									mybankcard_nolist.setVisibility(View.VISIBLE);
									mybankcard_bottom.setVisibility(View.GONE);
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
		else if(status==1){
			mHttp.addHeader("x-access-token",F.TOKEN);
			mHttp.get(AppUrl.queryShowBank, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(MyBankCardAct.this);
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(MyBankCardAct.this, "网络连接错误，请稍候重试",Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					if (t != null) {
						try {
							JsonBankCode jsoncode=new JsonBankCode(t);
							if (jsoncode.status!=null) {
								if(jsoncode.status.success==1){
									codelist.clear();
									if(jsoncode.codelist.size()>0){
										codelist.addAll(jsoncode.codelist);
									}
									// The card list is requested only after the codes have been
									// stored, so matching in status 0 always sees the fresh
									// codelist.
									LoadData(0);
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
		else if(status==2){
			mHttp.addHeader("x-access-token",F.TOKEN);
			// The sub-bank code at index 4 of the copied card is appended directly to the lookup
			// URL.
			mHttp.get(AppUrl.querySubName+bankcardInfo.get(4), new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(MyBankCardAct.this);
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(MyBankCardAct.this, "网络连接错误，请稍候重试",Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					if (t != null) {
						try {
							JsonBankSubName jsonsub=new JsonBankSubName(t);
							if (jsonsub.status!=null) {
								if(jsonsub.status.success==1){
									// The looked-up sub-bank name is appended to the end of the
									// copied card fields before the delete post reads them.
									bankcardInfo.add(jsonsub.result);
									LoadData(3);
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
		else if(status==3){
			mHttp.addHeader("x-access-token",F.TOKEN);
			AjaxParams params=new AjaxParams();
			// Operation type 3 on the card registration endpoint asks the server to delete the
			// card identified by these fields.
			params.put("opttype","3");
			params.put("id",bankcardInfo.get(0));
			params.put("cardNum",bankcardInfo.get(1));
			params.put("cardName",bankcardInfo.get(2));
			params.put("bankCode",bankcardInfo.get(3));
			params.put("subBankCode",bankcardInfo.get(4));
			params.put("subBankName",bankcardInfo.get(6));
			params.put("cityCode",bankcardInfo.get(5));
			mHttp.post(AppUrl.regBankCard,params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(MyBankCardAct.this);
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(MyBankCardAct.this, "网络连接错误，请稍候重试",Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					if (t != null) {
						try {
							JsonBankCode jsoncode=new JsonBankCode(t);
							if (jsoncode.status!=null) {
								if(jsoncode.status.success==1){
									// After a successful delete, the whole chain restarts from the
									// bank codes so the list drops the removed card.
									LoadData(1);
									Toast.makeText(MyBankCardAct.this, "银行卡删除成功",Toast.LENGTH_SHORT).show();
								}
								else if(jsoncode.status.success==0&&jsoncode.status.message.equals("ERR_USER_NOT_EXIST")){
									Toast.makeText(MyBankCardAct.this, "用户不存在", Toast.LENGTH_SHORT).show();
								}
								else if(jsoncode.status.success==0&&jsoncode.status.message.equals("ERR_USER_NOT_RL")){
									Toast.makeText(MyBankCardAct.this, "请使用示例应用进行人脸识别后进行此操作", Toast.LENGTH_SHORT).show();
								}
								else{
									Toast.makeText(MyBankCardAct.this, "银行卡删除失败",Toast.LENGTH_SHORT).show();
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
