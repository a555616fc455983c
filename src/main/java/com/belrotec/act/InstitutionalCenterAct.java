/*
 * Shows member totals and the first three direct members fetched from the server, and links to
 * four related screens. onCreate sets up the header and list adapter through init, then starts two
 * token-authenticated requests on the shared mHttp. Request 0 fills the total counters and request
 * 1 fills the list. Both show the loading dialog when they start and close it in their callbacks.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.InstitutionalAdapter;
import com.belrotec.bean.JsonInstitutionalCenter;
import com.belrotec.bean.JsonMyInstitutional;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 机构中心
 */
public class InstitutionalCenterAct extends MyFinalActivity {

    @ViewInject(id = R.id.incenter_myallpush)
    private TextView                       incenter_myallpush;
    @ViewInject(id = R.id.incenter_allvip)
    private TextView                       incenter_allvip;
    @ViewInject(id = R.id.incenter_opinion)
    private TextView                       incenter_opinion;

    @ViewInject(click = "InstitutionalCenterClick", id = R.id.incenter_mypush)
    private RelativeLayout                 incenter_mypush;
    @ViewInject(id = R.id.incenter_mypush_num)
    private TextView                       incenter_mypush_num;
    @ViewInject(id = R.id.incenter_listview)
    private MyListView                     incenter_listview;

    @ViewInject(click = "InstitutionalCenterClick", id = R.id.incenter_mymechanism)
    private RelativeLayout                 incenter_mymechanism;
    @ViewInject(click = "InstitutionalCenterClick", id = R.id.incenter_commrecord)
    private RelativeLayout                 incenter_commrecord;
    @ViewInject(click = "InstitutionalCenterClick", id = R.id.incenter_comm)
    private RelativeLayout                 incenter_comm;

    @ViewInject(id = R.id.incenter_head)
    private ItemHeadView                   incenter_head;
    /**
     * One FinalHttp shared by both requests; each request adds the token header to it before
     * sending.
     */
    private FinalHttp                      mHttp     = new FinalHttp();

    /**
     * Rows shown by madapter, which is built over this list in init; changes are made in place and
     * followed by notifyDataSetChanged.
     */
    private List<JsonMyInstitutional.InstitutionalData> resultlist =new ArrayList<JsonMyInstitutional.InstitutionalData>();
    private InstitutionalAdapter madapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_incenter);
        // init must run before LoadData(1), because that request's callback uses madapter.
        init();
        LoadData(0);
        LoadData(1);
    }

    private void init() {
        incenter_head.setTitle("机构中心");
        incenter_head.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
         // The adapter wraps resultlist while it is still empty; LoadData(1) fills it later.
         madapter=new InstitutionalAdapter(this, resultlist);
        incenter_listview.setAdapter(madapter);
    }

    public void InstitutionalCenterClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.incenter_mypush:
                intent.setClass(InstitutionalCenterAct.this, MyPushAct.class);             
                startActivity(intent);
                break;
            case R.id.incenter_mymechanism:
                intent.setClass(InstitutionalCenterAct.this, MyMechanismAct.class);                
                startActivity(intent);
                break;
            case R.id.incenter_commrecord:
                intent.setClass(InstitutionalCenterAct.this, CommissionStatisticsAct.class);
                startActivity(intent);
                break;
            case R.id.incenter_comm:
                intent.setClass(InstitutionalCenterAct.this, CommissionAct.class);
                startActivity(intent);
                break;


            default:
                break;
        }
    }

    /**
     * 0 loads the summary counters and 1 loads the first page of the member list; other values
     * send nothing. Both calls are asynchronous, so their replies can arrive in either order.
     */
    private void LoadData(int num) {

        if (num == 0) {
            // F.TOKEN is read when the request is made, so the request uses whatever token is
            // current at that moment.
            mHttp.addHeader("x-access-token", F.TOKEN);
            mHttp.get(AppUrl.directMember, new AjaxCallBack<Object>() {

                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(InstitutionalCenterAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(InstitutionalCenterAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t != null) {
                        try {
                            JsonInstitutionalCenter jci = new JsonInstitutionalCenter(t);
                            if (jci.status != null && jci.status.success == 1) {
                                // Counters are written only when status.success is 1; otherwise
                                // the previous text stays.
                                incenter_allvip.setText(jci.result.totalMember);
                                incenter_myallpush.setText(jci.result.totalDirect);
                                incenter_opinion.setText(jci.result.totalNewRegister);
                                // The same totalDirect value also appears in the label beside the
                                // my-push row, wrapped in the invite-total text.
                                incenter_mypush_num.setText("（邀请总人数：" + jci.result.totalDirect + "）");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Closes the dialog only when a reply body exists, including after a
                        // JSONException.
                        DialogLoading.closeLoadingDialog();
                    }
                }

            });
        } else if (num == 1) {
            mHttp.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            // Requests page 0 with three rows, so the list shows at most three members.
            params.put("page", "0");
            params.put("pageSize", "3");
            mHttp.get(AppUrl.directMembers, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(InstitutionalCenterAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // On failure the list keeps its previous rows and a network-error toast is
                    // shown.
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(InstitutionalCenterAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        JsonMyInstitutional jmi = new JsonMyInstitutional(t);
                        if (jmi.status.success == 1) {
                            // The list is emptied and the adapter notified at once, then refilled
                            // and notified again below; a status other than 1 leaves the rows
                            // unchanged.
                            resultlist.clear();
                            madapter.notifyDataSetChanged();
                            if (jmi.result.resultlist.size() > 0) {
                                resultlist.addAll(jmi.result.resultlist);
                            }
                        }
                         // Runs for any parsed status, after the refill.
                         madapter.notifyDataSetChanged();
                    } catch (Exception e1) {
                        // Any exception from parsing or reading the reply only prints a stack
                        // trace, and the dialog is still closed below.
                        e1.printStackTrace();
                    }
                   DialogLoading.closeLoadingDialog();
                }

            });


        }

    }


}
