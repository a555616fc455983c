/*
 * Lets the user add a new delivery address, or edit or delete an existing one, depending on
 * whether an "id" extra was passed in. onCreate sets the layout and calls init, which picks the
 * mode and wires the header buttons, then calls loadDate(0) to download the province/city/area
 * tree into addressList. loadDate dispatches on an integer code and issues every HTTP call through
 * the one shared FinalHttp instance; its callbacks write results back into the form views and the
 * string fields. The region popup reads addressList through the indices provalue, cityvalue and
 * areavalue, which the wheel listeners keep current, and its confirm button copies the chosen
 * names into province, city and area. Saving reads the form, validates it with checkEdit and sends
 * the fields as a POST for a new address or a PUT for an existing one.
 */
package com.belrotec.act;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.AddressDetial;
import com.belrotec.bean.JsonAddress;
import com.belrotec.bean.JsonAddress.JsonCity;
import com.belrotec.bean.JsonAddress.JsonProvienc;
import com.belrotec.bean.JsonEditAddress;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;
import com.belrotec.wheeview.ArrayWheelAdapter2;
import com.belrotec.wheeview.ArrayWheelAreaAdapter2;
import com.belrotec.wheeview.ArrayWheelCityAdapter2;
import com.belrotec.wheeview.OnWheelChangedListener;
import com.belrotec.wheeview.WheelView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 新增或编辑收货地址
 */
public class EditAddressAct extends MyFinalActivity {
    /**
     * Each annotated view field is bound by its resource id when the layout is set; no field is
     * assigned by hand in this class.
     */
    @ViewInject(id = R.id.editaddress_head)
    private ItemHeadView editaddress_head;
    @ViewInject(id = R.id.editaddress_name)
    private EditText editaddress_name;
    @ViewInject(id = R.id.editaddress_phone)
    private EditText editaddress_phone;
    @ViewInject(id = R.id.editaddress_address)
    private EditText editaddress_address;
    @ViewInject(id = R.id.editaddress_moren)
    private CheckBox editaddress_moren;
    /**
     * The click attribute routes taps on this view, and on the delete view below, to
     * EditAddressClick, which tells them apart by view id.
     */
    @ViewInject(id = R.id.editaddress_city, click = "EditAddressClick")
    private TextView editaddress_city;
    @ViewInject(id = R.id.editaddress_delete, click = "EditAddressClick")
    private TextView editaddress_delete;

    /**
     * Rebuilt on every showAreaSeletor call, so the Sure and Cancel handlers always dismiss the
     * popup that is currently showing.
     */
    private PopupWindow popWindow;
    /**
     * The three wheels are also recreated per popup; setCityData and setAreaData always refill the
     * instances from the most recent popup.
     */
    private WheelView wvProv;
    private WheelView wvCity;
    private WheelView wvArea;
    /**
     * An empty string means "new address"; the save handler chooses create or update by testing
     * its length.
     */
    private String id = "";
    private String user_name = "";
    /**
     * Province, city and area hold display names, not codes, and are filled either from a loaded
     * record or from the popup's confirm button.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String address = "";
    private String address_code = "";
    private String phone = "";
    /**
     * Kept at 0 or 1 by the checkbox listener and sent to the server as the string "0" or "1".
     */
    private int is_default = 0;
    /**
     * Shared by all five request types; every request except the region download adds the token
     * header to it first.
     */
    private FinalHttp http = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_editaddress);
        // init runs first, so in edit mode the record request (type 1) starts before the region
        // download (type 0); both are asynchronous and can finish in either order.
        init();
        loadDate(0);
    }

    private void init() {
        // getStringExtra returns null when the extra is absent, so the else branch stores "" to
        // keep the later id.length() calls from failing.
        id = getIntent().getStringExtra("id");
        if (id != null && id.length() > 0) {
            editaddress_head.setTitle("编辑收货地址");
            editaddress_delete.setVisibility(View.VISIBLE);
            // The form is filled asynchronously; until the record callback runs, the fields stay
            // empty.
            loadDate(1);
        } else {
            id = "";
            editaddress_delete.setVisibility(View.GONE);
            editaddress_head.setTitle("新增收货地址");
        }
        editaddress_head.setRightText("保存");
        editaddress_head.setRightColor(getResources().getColor(R.color.blue_00));
        editaddress_head.setOnBackClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        editaddress_head.setOnRightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Values are read and trimmed only at tap time, so input made of spaces alone
                // counts as empty in checkEdit.
                user_name = editaddress_name.getText().toString().trim();
                address = editaddress_address.getText().toString().trim();
                phone = editaddress_phone.getText().toString().trim();
                if (checkEdit()) {
                    // Same id test as in init: no id means a POST to create the address (type 3),
                    // otherwise a PUT to update it (type 4).
                    if (id.length() <= 0) {
                        loadDate(3);
                    } else {
                        loadDate(4);
                    }
                }
            }
        });
        // Keeps is_default in step with the checkbox; the setChecked calls in the record callback
        // also pass through here whenever they change the state.
        editaddress_moren.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    is_default = 1;
                } else {
                    is_default = 0;
                }
            }
        });
        // Name input is capped at 10 characters and detailed address input at 30, on top of the
        // F.SetInput filter.
        editaddress_name.setFilters(new InputFilter[]{F.SetInput(this), new InputFilter.LengthFilter(10)});
        editaddress_address.setFilters(new InputFilter[]{F.SetInput(this), new InputFilter.LengthFilter(30)});
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast; for example,
     * name "Li" with an empty phone shows the empty-phone toast and returns false, so no request
     * is sent.
     */
    private boolean checkEdit() {
        if (user_name.length() <= 0) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (phone.length() <= 0) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Runs only after the phone is known to be non-empty, so an empty phone never reaches the
        // format check.
        if (!F.isMobileNO(phone)) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only province is tested for the region; city and area are not checked on their own.
        if (province.length() <= 0) {
            Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (address.length() <= 0) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The delete branch sends the delete request (type 2) at once; the city branch opens the wheel
     * popup.
     */
    public void EditAddressClick(View v) {
        switch (v.getId()) {
            case R.id.editaddress_city:
                showAreaSeletor();
                break;
            case R.id.editaddress_delete:
                loadDate(2);
                break;
        }
    }

    /**
     * The type code selects the request: 0 downloads the region tree, 1 loads the record for id, 2
     * deletes it, 3 creates a new address, 4 updates the existing one.
     */
    private void loadDate(int type) {
        if (type == 0) {
            // This request adds no token header; it only fills addressList for the region popup.
            http.get(AppUrl.addressjson, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(EditAddressAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(EditAddressAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        // The JSON is parsed before the list is cleared, so if parsing throws,
                        // addressList keeps its earlier contents.
                        JsonAddress ja = new JsonAddress(t);
                        // Clearing before addAll makes a repeated download replace the list
                        // instead of appending to it.
                        addressList.clear();
                        addressList.addAll(ja.addressList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try block so the dialog closes even when parsing fails; the
                    // same pattern is used in every callback below.
                    DialogLoading.closeLoadingDialog();
                }
            });
        } else if (type == 1) {
            // Adds the token header to the shared client before the authenticated GET.
            http.addHeader("x-access-token", F.TOKEN);
            http.get(AppUrl.addressbyid + id, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(EditAddressAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        AddressDetial ad = new AddressDetial(t);
                        // Only a success flag of 1 fills the form, and only the first entry of
                        // dataList is used.
                        if (ad.status.success == 1) {
                            if (ad.dataList.size() > 0) {
                                editaddress_name.setText(ad.dataList.get(0).user_name);
                                editaddress_phone.setText(ad.dataList.get(0).phone);
                                province = ad.dataList.get(0).province;
                                city = ad.dataList.get(0).city;
                                area = ad.dataList.get(0).area;
                                // Same "province,city,area" format that the popup's confirm button
                                // writes, e.g. names P, C and A show as "P,C,A".
                                editaddress_city.setText(province + "," + city + "," + area);
                                editaddress_address.setText(ad.dataList.get(0).address);
                                // is_default is set directly as well as through setChecked,
                                // because setChecked notifies the listener only when the checked
                                // state actually changes.
                                if (ad.dataList.get(0).is_default == 1) {
                                    is_default = 1;
                                    editaddress_moren.setChecked(true);
                                } else {
                                    is_default = 0;
                                    editaddress_moren.setChecked(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DialogLoading.closeLoadingDialog();
                }
            });
        } else if (type == 2) {
            http.addHeader("x-access-token", F.TOKEN);
            // Deletes the address by id through the same URL used to load it; only a success flag
            // of 1 closes the screen.
            http.delete(AppUrl.addressbyid + id, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(EditAddressAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(EditAddressAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        AddressDetial ad = new AddressDetial(t);
                        if (ad.status.success == 1) {
                            Toast.makeText(EditAddressAct.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(EditAddressAct.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DialogLoading.closeLoadingDialog();
                }
            });
        } else if (type == 3) {
            http.addHeader("x-access-token", F.TOKEN);
            // The create request sends the form fields without an id; the server's reply is mapped
            // to toasts below.
            AjaxParams ap = new AjaxParams();
            ap.put("user_name", user_name);
            ap.put("province", province);
            ap.put("city", city);
            ap.put("area", area);
            ap.put("address", address);
            ap.put("phone", phone);
            // Concatenating with "" turns the int into the string "0" or "1".
            ap.put("is_default", is_default + "");
            http.post(AppUrl.editAddress, ap, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(EditAddressAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(EditAddressAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        JsonEditAddress ad = new JsonEditAddress(t);
                        // Success closes the screen; a flag of 0 with a known message code shows a
                        // matching toast; any other combination falls through to the generic
                        // failure toast.
                        if (ad.status.success == 1) {
                            Toast.makeText(EditAddressAct.this, "添加成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_USER_NAME")) {
                            Toast.makeText(EditAddressAct.this, "收件人错误", Toast.LENGTH_SHORT).show();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_PROVINCE")) {
                            Toast.makeText(EditAddressAct.this, "省份错误", Toast.LENGTH_SHORT).show();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_CITY")) {
                            Toast.makeText(EditAddressAct.this, "城市错误", Toast.LENGTH_SHORT).show();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_ADDRESS")) {
                            Toast.makeText(EditAddressAct.this, "地址错误", Toast.LENGTH_SHORT).show();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_ADDRESS_CODE")) {
                            Toast.makeText(EditAddressAct.this, "邮政编码错误", Toast.LENGTH_SHORT).show();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_PHONE")) {
                            Toast.makeText(EditAddressAct.this, "手机号码错误", Toast.LENGTH_SHORT).show();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_ID_IS_MISSING")) {
                            Toast.makeText(EditAddressAct.this, "ID不存在", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(EditAddressAct.this, "添加失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DialogLoading.closeLoadingDialog();
                }
            });
        } else if (type == 4) {
            http.addHeader("x-access-token", F.TOKEN);
            AjaxParams ap = new AjaxParams();
            // The update request differs from the create request only by this id parameter and by
            // using PUT instead of POST.
            ap.put("id", id);
            ap.put("user_name", user_name);
            ap.put("province", province);
            ap.put("city", city);
            ap.put("area", area);
            ap.put("address", address);
            ap.put("phone", phone);
            ap.put("is_default", is_default + "");
            // Same URL as create; the server tells the two apart by the HTTP method.
            http.put(AppUrl.editAddress, ap, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(EditAddressAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(EditAddressAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("结果", t.toString());
                    try {
                        JsonEditAddress ad = new JsonEditAddress(t);
                        // The server message codes map to the same toasts as in the create branch;
                        // only the success and generic failure texts differ.
                        if (ad.status.success == 1) {
                            Toast.makeText(EditAddressAct.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_USER_NAME")) {
                            Toast.makeText(EditAddressAct.this, "收件人错误", Toast.LENGTH_SHORT).show();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_PROVINCE")) {
                            Toast.makeText(EditAddressAct.this, "省份错误", Toast.LENGTH_SHORT).show();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_CITY")) {
                            Toast.makeText(EditAddressAct.this, "城市错误", Toast.LENGTH_SHORT).show();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_ADDRESS")) {
                            Toast.makeText(EditAddressAct.this, "地址错误", Toast.LENGTH_SHORT).show();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_ADDRESS_CODE")) {
                            Toast.makeText(EditAddressAct.this, "邮政编码错误", Toast.LENGTH_SHORT).show();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_PHONE")) {
                            Toast.makeText(EditAddressAct.this, "手机号码错误", Toast.LENGTH_SHORT).show();
                        } else if (ad.status.success == 0 && ad.status.message.equals("ERR_ID_IS_MISSING")) {
                            Toast.makeText(EditAddressAct.this, "ID不存在", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(EditAddressAct.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DialogLoading.closeLoadingDialog();
                }
            });
        }
    }

    /**
     * Wheel indices persist between popup openings, so reopening restores the previous choice;
     * they start at 0, the first province, city and area.
     */
    private int provalue = 0;
    private int cityvalue = 0;
    private int areavalue = 0;

    /**
     * Builds a fresh bottom popup with three wheels for province, city and area, filled from
     * addressList at the saved indices. It needs the selected province to have at least one city
     * and that city's area list to exist, because the city and area lookups below use get.
     */
    private void showAreaSeletor() {
        // 地址数据尚未加载成功时无法选择
        if (addressList.isEmpty()) {
            return;
        }
        View viewSex = LayoutInflater.from(this).inflate(
                R.layout.pop_address_selector, null);
        LinearLayout llSex = (LinearLayout) viewSex
                .findViewById(R.id.pop_writeadd_layout);
        Button btnSure = (Button) viewSex.findViewById(R.id.pop_writeadd_btnSure);
        Button btnCancel = (Button) viewSex
                .findViewById(R.id.pop_writeadd_btnCancel);
        // The popup spans the whole screen; the content inflated from the layout decides where the
        // wheels appear.
        popWindow = new PopupWindow(viewSex, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // Clears the container so only the three wheels created here are shown.
        llSex.removeAllViews();
        wvProv = new WheelView(this);
        wvCity = new WheelView(this);
        wvArea = new WheelView(this);
        // Weight 1 for each wheel gives the three columns equal width.
        LayoutParams params3 = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
        wvProv.setLayoutParams(params3);
        wvCity.setLayoutParams(params3);
        wvArea.setLayoutParams(params3);

        wvProv.setVisibleItems(5);
        wvCity.setVisibleItems(5);
        wvArea.setVisibleItems(5);
        wvProv.addChangingListener(changedProvinceListener);
        wvCity.addChangingListener(changedCityListener);
        wvArea.addChangingListener(changedAreaListener);
        wvProv.setViewAdapter(new ArrayWheelAdapter2<JsonProvienc>(this,
                addressList));

        // Restoring the index before the city and area adapters are built keeps all three wheels
        // consistent with the saved indices.
        wvProv.setCurrentItem(provalue);

        wvCity.setViewAdapter(new ArrayWheelCityAdapter2<JsonCity>(this,
                addressList.get(provalue).citylist));

        wvCity.setCurrentItem(cityvalue);

        wvArea.setViewAdapter(new ArrayWheelAreaAdapter2<>(this,
                addressList.get(provalue).citylist.get(cityvalue).arealist));
        wvArea.setCurrentItem(areavalue);
        llSex.addView(wvProv);
        llSex.addView(wvCity);
        llSex.addView(wvArea);
        // A background drawable is set so that, together with outside touch and focus, a tap
        // outside the popup or the back key can dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.showAtLocation(llSex, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The names come from the stored indices, not from the wheels themselves; for
                // example provalue 2, cityvalue 0 and areavalue 3 take the name of province 2, its
                // city 0 and that city's area 3.
                JsonAddress.JsonProvienc jpro = addressList.get(provalue);
                province = addressList.get(provalue).name;
                city = jpro.citylist.get(cityvalue).name;
                area = jpro.citylist.get(cityvalue).arealist.get(areavalue).name;
                editaddress_city.setText(province + "," + city + "," + area);
                popWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * A province change rebuilds the city wheel for the new province and then the area wheel for
     * the current city index.
     */
    private OnWheelChangedListener changedProvinceListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            provalue = newValue;
            setCityData(provalue);
            // cityvalue must be a valid index into the new province's city list, otherwise get
            // throws here.
            setAreaData(cityvalue, addressList.get(provalue).citylist);
        }
    };
    private OnWheelChangedListener changedCityListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // A city change rebuilds only the area wheel; provalue still selects which province's
            // city list is used.
            cityvalue = newValue;
            setAreaData(cityvalue, addressList.get(provalue).citylist);
        }
    };
    private OnWheelChangedListener changedAreaListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Only the index is stored; names are looked up when Sure is tapped.
            areavalue = newValue;
        }
    };

    /**
     * Replaces the city wheel's adapter with the cities of the given province and scrolls to the
     * first city when the list is not empty.
     */
    private void setCityData(int proid) {
        List<JsonCity> jcity = addressList.get(proid).citylist;
        wvCity.setViewAdapter(new ArrayWheelCityAdapter2<JsonCity>(
                EditAddressAct.this, jcity));
        if (jcity.size() > 0) {
            wvCity.setCurrentItem(0);
        }
    }

    /**
     * Replaces the area wheel's adapter with the areas of the city at cityid in the given list and
     * scrolls to the first area when there is one; an empty area list leaves the wheel blank.
     */
    private void setAreaData(int cityid, List<JsonCity> jcity) {
        List jarea = jcity.get(cityid).arealist;
        wvArea.setViewAdapter(new ArrayWheelAreaAdapter2<>(
                EditAddressAct.this, jarea));
        if (jarea.size() > 0) {
            wvArea.setCurrentItem(0);
        }
    }

    /**
     * 省市区地址列表
     */
    public List<JsonProvienc> addressList = new ArrayList<JsonProvienc>();
}
