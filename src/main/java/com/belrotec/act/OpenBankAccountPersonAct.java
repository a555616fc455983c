/*
 * Runs a personal account-opening screen. On creation it fetches provinces and then districts, and
 * merges them into per-province city lists for a two-wheel region picker. At the same time it
 * queries the current account-opening status, which decides whether the application form (lay1) or
 * the result panel (lay2) is shown. The form collects typed fields, a bank and sub-branch chosen
 * in other activities and returned through onActivityResult, and front and back ID photos that are
 * compressed, saved as PNGs and uploaded one at a time. LoadData's integer argument selects the
 * request to run, and all requests go through one FinalHttp instance. After a successful code
 * send, a countdown timer keeps the send-code button disabled for 360 seconds.
 */
package com.belrotec.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.AddressModel;
import com.belrotec.bean.CityModel;
import com.belrotec.bean.JsonBankSubName;
import com.belrotec.bean.JsonPCity;
import com.belrotec.bean.JsonPCity.City;
import com.belrotec.bean.JsonProvince;
import com.belrotec.bean.JsonProvince.Province;
import com.belrotec.bean.JsonUploadPhoto;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.pop.PopUpdataPhoto;
import com.belrotec.utils.ImageCompress;
import com.belrotec.utils.StringUtil;
import com.belrotec.utils.ToastUtil;
import com.belrotec.wheeview.ArrayWheelAdapter;
import com.belrotec.wheeview.ArrayWheelCityAdapter;
import com.belrotec.wheeview.OnWheelChangedListener;
import com.belrotec.wheeview.WheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OpenBankAccountPersonAct extends MyFinalActivity {


    /**
     * Holds the applicant's name. It is read into name, which is sent as both corp_name and
     * acct_name.
     */
    @ViewInject(id = R.id.bacardadd_name)
    private EditText bacardadd_name;

    /**
     * Despite its id, this field holds the bank-reserved phone number, which is copied into phone.
     */
    @ViewInject(id = R.id.login_name)
    private EditText login_name;


    /**
     * Holds the ID number, which is copied into personCode and sent as cert_no.
     */
    @ViewInject(id = R.id.person_code)
    private EditText person_code;

    /**
     * Send-code button. It is made unclickable after a successful send, and TimeCount.onFinish
     * makes it clickable again.
     */
    @ViewInject(id = R.id.forget_get_captcha, click = "BankCardAddClick")
    private TextView forget_get_captcha;

    /**
     * Shows the bank name returned by BankNameAct. Its displayed text is sent as bank_name on
     * submit.
     */
    @ViewInject(id = R.id.bacardadd_bankname, click = "BankCardAddClick")
    private TextView bacardadd_bankname;
    /**
     * Shows the chosen sub-branch. It is reset to its placeholder text whenever a different bank
     * is picked.
     */
    @ViewInject(id = R.id.bacardadd_subbank, click = "BankCardAddClick")
    private TextView bacardadd_subbank;


    /**
     * Holds the bank card number, copied into banknum and sent as bank_acct.
     */
    @ViewInject(id = R.id.bacardadd_bankno)
    private EditText bacardadd_bankno;
    /**
     * Submit button. Its click runs the full validation chain before LoadData(2).
     */
    @ViewInject(id = R.id.bacardadd_btn, click = "BankCardAddClick")
    private Button bacardadd_btn;

    /**
     * Background view passed to PopUpdataPhoto in init as its anchor.
     */
    @ViewInject(id = R.id.bacardadd_bg)
    private LinearLayout bacardadd_bg;

    /**
     * Holds the SMS code, which is checked only on submit and sent as sms_code.
     */
    @ViewInject(id = R.id.register_code)
    private EditText register_code;
    /**
     * Holds the pay password, sent as password on submit.
     */
    @ViewInject(id = R.id.pay_password)
    private EditText pay_password;

    //选择省市
    @ViewInject(id = R.id.bacardadd_city, click = "BankCardAddClick")
    private TextView bacardadd_city;
    /**
     * Link that opens the agreement text in CommonAgreementAct.
     */
    @ViewInject(id = R.id.tv_openaccount_agreement, click = "BankCardAddClick")
    private TextView tv_openaccount_agreement;
    /**
     * Bank code from the bank picker result. While it is empty, both the sub-branch picker and
     * submit refuse to proceed.
     */
    private String bankCode = "";
    private String subBankName = "";
    /**
     * Sub-branch code from the sub-branch picker, sent as bank_no. It is cleared whenever a new
     * bank is chosen.
     */
    private String subBankCode = "";
    /**
     * Holds the URL string the upload endpoint returns for the front photo. An empty value means
     * the front photo has not been uploaded successfully, and submit stops on it.
     */
    private String idCardUrl1 = "";
    /**
     * Same as idCardUrl1, but for the back photo (whitch == 1).
     */
    private String idCardUrl2 = "";
    /**
     * These are copied from the inputs at click time. The asynchronous requests in LoadData read
     * these members, not the views.
     */
    private String name = "";
    private String banknum = "";
    /**
     * Filled only by the region picker's confirm button, as strings of the chosen codes.
     */
    private String cityCode = "";
    private String provinceCode = "";
    private String phone = "";
    private String code = "";
    private String payPassword = "";
    private String personCode = "";
    /**
     * Province and city display names, which are joined into the bacardadd_city label.
     */
    private String mprovince = "";
    private String mcity = "";

    /**
     * Application form container. The status query hides it once an application exists.
     */
    @ViewInject(id = R.id.lay1)
    private LinearLayout lay1;
    /**
     * Result panel, shown for SUCCESS and PENDING status messages.
     */
    @ViewInject(id = R.id.lay2)
    private LinearLayout lay2;

    /**
     * The TextViews from here to status are filled from the status response's result object.
     */
    @ViewInject(id = R.id.ex_acct_no)
    private TextView ex_acct_no;
    @ViewInject(id = R.id.ex_bank_acct_name)
    private TextView ex_bank_acct_name;
    @ViewInject(id = R.id.bank_name)
    private TextView bank_name;

    @ViewInject(id = R.id.mch_user_id)
    private TextView mch_user_id;

    @ViewInject(id = R.id.acct_date)
    private TextView acct_date;
    @ViewInject(id = R.id.status)
    private TextView status;


    /**
     * The value 1 is also GET_TAKE_PHOTO and the sub-branch picker's request code.
     * onActivityResult separates those cases by resultCode.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Flipped on every denied checkPermission call, so a permission request is only made on
     * alternate calls.
     */
    private boolean isChange = true;
    /**
     * Records whether write permission was granted at the last checkPermission call.
     */
    private boolean hasWrite = false;

    /**
     * Root of external storage. Camera output and compressed copies go under its XY subfolder.
     */
    private String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * The camera result arrives with this request code and RESULT_OK (-1). That is how it differs
     * from the sub-branch picker, which also uses 1 but returns resultCode 1.
     */
    private int GET_TAKE_PHOTO = 1; // 拍照获取图片
    /**
     * Shares value 2 with the bank picker's request code, which returns resultCode 2 rather than
     * RESULT_OK.
     */
    private int GET_BENDI_PHOTO = 2; // 本地获取图片
    /**
     * Set in BankCardAddClick before the photo popup opens. uploadImage's success callback reads
     * it to decide which URL and ImageView receive the result.
     */
    private int whitch = 0; //当前选择的图片；0：正面， 1：背面
    /**
     * File the camera is asked to write into. It is set in TakePoto and read back in
     * onActivityResult.
     */
    private String picPath;
    /**
     * Path of the compressed PNG that was last saved. After a successful upload it is decoded
     * again into the chosen ImageView.
     */
    private String tumbPicPath;

    /**
     * The compressed file that uploadImage sends. The photo branches set it to null when any
     * processing step throws.
     */
    private File file;
    /**
     * Thumbnail decoded from the saved file with the sizes 317 and 194 passed to
     * ImageCompress.getimage.
     */
    Bitmap bit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before init and the loads, because the injected views are used
        // by the popup anchor and the callbacks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_kaihu);
        init();
        // Starts the province request. That request's success callback chains the district
        // request, so the region picker's data is ready only after both complete.
        LoadData(0);

        // Status query, issued right after the province request without waiting for it. Both show
        // the loading dialog when they start.
        LoadData(4);


    }


    private void init() {
        // Total 360000 ms with a 1000 ms tick, so the send-code label counts down about once per
        // second for six minutes.
        mTimeCount = new TimeCount(360000, 1000);
        // Photo source chooser, anchored on the page background. Each ID image click shows it
        // after setting whitch.
        pop = new PopUpdataPhoto(this, bacardadd_bg);
    }


    private void checkPermission() {
        /*获取权限*/
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Outcomes: if permission is granted, hasWrite becomes true and nothing else happens;
        // otherwise hasWrite is false and a request may follow.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有读写权限
            hasWrite = false;

            // The rationale toast appears only when the system reports that an explanation should
            // be shown, which is typically after an earlier denial.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //告诉用户为什么需要这个权限(在这里面写提示用户给出权限的代码)
                Toast.makeText(OpenBankAccountPersonAct.this, "请开通文件存储，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }

            // Example: on the first denied call isChange is true, so permission is requested and
            // isChange flips to false. The second call skips the request and flips it back, and
            // the third call requests again.
            if (isChange) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE); // 申请读写权限
            }
            isChange = !isChange;
        } else {
            hasWrite = true;
        }
    }

    public void TakePoto() {
        // Uses a millisecond timestamp as the name, so each capture attempt targets a new PNG path
        // under XY.
        picPath = sdPath + "/XY/" + System.currentTimeMillis() + ".png";

        int permission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        // Without camera permission the camera is not launched. The user must tap again once
        // permission is granted.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            boolean havePermission = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA);

            // If the system says a rationale should be shown, PermissionRequestAct receives a
            // title, detail text and the three permissions, and is started for result with request
            // code 1.
            if (havePermission) { //已显示过，表示用户不让
                Intent intent = new Intent();
                intent.setClass(this, PermissionRequestAct.class);
                intent.putExtra("title", "请求相机权限");
                intent.putExtra("detail", "拍摄身份证照片需要访问照相机的权限");
                Bundle bundle = new Bundle();
                bundle.putStringArray("permissions", new String[]{android.Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_EXTERNAL_STORAGE);
            } else {
                // Otherwise it shows a settings hint and requests camera and storage permissions
                // directly with request code 1111. No branch in onActivityResult handles that
                // code.
                ToastUtil.showToast("请在 设置->应用->应用管理->文创通->权限, 开启存储权限和相机权限后重新打开应用");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1111);
            }
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // On API 19 and later, an empty file is created and registered in MediaStore with its DATA
        // path, and the returned content URI becomes EXTRA_OUTPUT.
        if (Build.VERSION.SDK_INT >= 19) {
            File out = new File(picPath);
            // EXTRA_OUTPUT is attached only when the target file did not exist and creating it did
            // not throw. In any other case the camera intent goes out without an output location.
            if (!out.exists()) {
                // File.mkdir creates only the XY directory itself, not any missing parent
                // directories.
                out.getParentFile().mkdir();
                try {
                    out.createNewFile();
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, out.getAbsolutePath());
                    Uri uri = getApplication().getContentResolver().
                            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Below API 19, a plain file URI is passed as EXTRA_OUTPUT. It is set even if file
            // creation threw.
            File out = new File(picPath);
            if (!out.exists()) {
                out.getParentFile().mkdir();
                try {
                    out.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri uri = Uri.fromFile(out);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The result comes back with GET_TAKE_PHOTO. onActivityResult then decodes picPath, not
        // the returned intent data.
        startActivityForResult(intent, GET_TAKE_PHOTO);
    }

    public void loadLocalAlbum() {
        // 读写sd卡权限，直接获取
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Uses the same two-way permission handling as TakePoto, but keyed on write-storage
        // permission.
        if (permission != PackageManager.PERMISSION_GRANTED) { // 没有读写权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Intent intent = new Intent();
                intent.setClass(this, PermissionRequestAct.class);
                intent.putExtra("title", "请求访问存储文件权限");
                intent.putExtra("detail", "上传身份证照片需要访问有访问您本地文件的权限");
                Bundle bundle = new Bundle();
                bundle.putStringArray("permissions", new String[]{android.Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_EXTERNAL_STORAGE);
            } else {
                ToastUtil.showToast("请去设置里添加文畅通app的文件存储权限和相机权限，然后重新打开app");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1111);
            }
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, GET_BENDI_PHOTO);
        }
    }

    @SuppressWarnings("deprecation")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BankNameAct returns resultCode 2 with name and code extras. Picking a bank clears the
        // sub-branch, since the old sub-branch belongs to the previous bank.
        if (requestCode == 2 && resultCode == 2) {
            bacardadd_bankname.setText(data.getStringExtra("name"));
            bankCode = data.getStringExtra("code");
            bacardadd_subbank.setText("开户支行");
            subBankName = "";
            subBankCode = "";
        }


        // SubBankNameAct returns resultCode 1 with subName and subCode extras.
        if (requestCode == 1 && resultCode == 1) {
            bacardadd_subbank.setText(data.getStringExtra("subName"));
            subBankName = data.getStringExtra("subName");
            subBankCode = data.getStringExtra("subCode");

        }

        // RESULT_OK is -1, so this block never overlaps the picker branches above, which match on
        // resultCode 2 and 1.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            // Both photo branches use the same steps: decode, compress, save a new PNG under XY,
            // and keep a thumbnail bitmap and its path. If a step throws, file is cleared, so
            // uploadImage sends nothing.
            if (requestCode == GET_BENDI_PHOTO) {
                // Resolves the content URI to a file path through ImageCompress before decoding.
                uri = data.getData();
                try {
                    String path = ImageCompress.getImageAbsolutePath(this, uri);

                    Bitmap bitmap = ImageCompress.decodeFile(path);
                    Bitmap b = ImageCompress.compressImage(bitmap);
                    // Writes to a fresh timestamped name, so the user's original image is never
                    // overwritten.
                    String savePath = sdPath + "/XY/" + System.currentTimeMillis() + ".png";
                    file = ImageCompress.saveBitmapFile(b, savePath);
                    // Builds the thumbnail from the saved compressed copy, not from the original.
                    bit = ImageCompress.getimage(savePath, 317, 194);
                    tumbPicPath = savePath;

                } catch (Exception e) {
                    file = null;
                    ToastUtil.showToast("请去设置里添加文畅通app的文件存储权限，然后重新打开app");
                    e.printStackTrace();
                }

                // uploadImage runs even after a failure here, and then only shows its own "retry"
                // toast because file is null.
                uploadImage();

            } else if (requestCode == GET_TAKE_PHOTO) {
                try {
                    // Reads the file the camera wrote through EXTRA_OUTPUT.
                    Bitmap bitmap = ImageCompress.decodeFile(picPath);
                    Bitmap b = ImageCompress.compressImage(bitmap);
                    String savePath = sdPath + "/XY/" + System.currentTimeMillis() + ".png";
                    file = ImageCompress.saveBitmapFile(b, savePath);
                    bit = ImageCompress.getimage(savePath, 317, 194);
                    tumbPicPath = savePath;

                } catch (Exception e) {
                    file = null;
                    ToastUtil.showToast("请去设置里添加文畅通app的文件存储权限，然后重新打开app");
                    e.printStackTrace();
                }

                uploadImage();
            }
        }
        // The superclass is called for every request code after local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the compressed file as the multipart field "file". On success it stores the returned
     * URL for the side in whitch and shows the saved image in that side's ImageView.
     */
    private void uploadImage() {
        AjaxParams param = new AjaxParams();
        // file is null until a photo has been saved, or after a save fails, so nothing is sent
        // in that case.
        if (file == null) {
            Toast.makeText(OpenBankAccountPersonAct.this, "获取照片数据异常, 请重新上传", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // If put throws FileNotFoundException, the trace is printed and the post still
            // proceeds without the file part.
            param.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mHttp.post(AppUrl.uploadImage, param, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is closed in onFailure, or at the end of onSuccess even if
                // parsing throws.
                DialogLoading.showLoadingDialog(OpenBankAccountPersonAct.this);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogLoading.closeLoadingDialog();
                Toast.makeText(OpenBankAccountPersonAct.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.v("结果", t.toString());
                try {
                    JsonUploadPhoto jsonClass = new JsonUploadPhoto(t);
                    ImageView iv = null;
                    // On success, jsonClass.data is taken as the stored image URL. Otherwise the
                    // server's msg is shown and neither URL changes.
                    if (jsonClass.success) {

                        // whitch is only ever set to 0 or 1 in BankCardAddClick. Any other value
                        // leaves iv null, so no image is set.
                        switch (whitch) {
                            case 0:
                                idCardUrl1 = jsonClass.data;
                                iv = idcard1;
                                break;
                            case 1:
                                idCardUrl2 = jsonClass.data;
                                iv = idcard2;
                                break;


                        }
                        if (iv != null) {
                            // Decodes the full saved PNG again rather than reusing the bit
                            // thumbnail.
                            iv.setImageBitmap(BitmapFactory.decodeFile(tumbPicPath));
                        }
                    } else {
                        Toast.makeText(OpenBankAccountPersonAct.this, jsonClass.msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                DialogLoading.closeLoadingDialog();
            }
        });
    }

    /**
     * Tapping either ID image picks the side to replace. A later successful upload overwrites that
     * side's URL.
     */
    @ViewInject(id = R.id.idcard1, click = "BankCardAddClick")
    private ImageView idcard1;
    @ViewInject(id = R.id.idcard2, click = "BankCardAddClick")
    private ImageView idcard2;

    private PopUpdataPhoto pop;

    /**
     * 事件监听
     */
    public void BankCardAddClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_openaccount_agreement:
                intent.setClass(this, CommonAgreementAct.class);
                intent.putExtra("title", "武汉众邦银行电子账户服务协议");
                // The agreement text is looked up by resource name at runtime. A result of 0 means
                // no such string exists, and the agreement screen is not opened.
                int resourceId = getResources().getIdentifier("OpenAccountAgreement", "string", getPackageName());
                if (resourceId == 0) {
                    return;
                }
                intent.putExtra("content", getResources().getText(resourceId));
                startActivity(intent);
                break;
            case R.id.idcard1:
                // whitch must be set before pop.show, because the upload callback reads it after
                // the photo returns.
                whitch = 0;
                pop.show();
                break;

            case R.id.idcard2:
                whitch = 1;
                pop.show();
                break;


            case R.id.forget_get_captcha:

                // Copies the inputs into members, because LoadData(3) builds its parameters from
                // the members.
                name = bacardadd_name.getText().toString();
                phone = login_name.getText().toString();
                banknum = bacardadd_bankno.getText().toString();
                personCode = person_code.getText().toString();


                // Sending a code needs only name, ID, card number and phone. The photos, bank and
                // password are checked only on submit.
                if (StringUtil.isNullOrEmpty(name)) {
                    ToastUtil.showToast("请输入用户名");
                    return;
                }
                if (StringUtil.isNullOrEmpty(personCode)) {
                    ToastUtil.showToast("请输入身份证号");
                    return;
                }
                if (StringUtil.isNullOrEmpty(banknum)) {
                    ToastUtil.showToast("请输入银行卡号");
                    return;
                }

                if (StringUtil.isNullOrEmpty(phone)) {
                    ToastUtil.showToast("请输入银行预留手机号");
                    return;
                }

                // On a reported success, the send-code response disables this button and starts
                // mTimeCount.
                LoadData(3);

                break;

            // Validation order: bank, sub-branch, name, ID number, card number, phone, front
            // photo, back photo, SMS code, pay password. bankCode and subBankCode can only be
            // filled through the picker results.
            case R.id.bacardadd_btn://提交
                // Re-reads every field on each tap, so edits made after the code was sent are what
                // get submitted.
                name = bacardadd_name.getText().toString();
                phone = login_name.getText().toString();
                banknum = bacardadd_bankno.getText().toString();
                personCode = person_code.getText().toString();
                code = register_code.getText().toString();
                payPassword = pay_password.getText().toString();


                // bankCode stays empty until the bank picker returns, whatever the label shows.
                if (bankCode.length() == 0) {
                    Toast.makeText(OpenBankAccountPersonAct.this, "请选择开户银行", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (subBankCode.length() == 0) {
                    Toast.makeText(OpenBankAccountPersonAct.this, "请选择开户支行", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (name.length() == 0) {
                    Toast.makeText(OpenBankAccountPersonAct.this, "请输入开户姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(name)) {
                    ToastUtil.showToast("请输入用户名");
                    return;
                }

                if (StringUtil.isNullOrEmpty(personCode)) {
                    ToastUtil.showToast("请输入身份证号");
                    return;
                }

                if (StringUtil.isNullOrEmpty(banknum)) {
                    ToastUtil.showToast("请输入银行卡号");
                    return;
                }


                if (StringUtil.isNullOrEmpty(phone)) {
                    ToastUtil.showToast("请输入银行预留手机号");
                    return;
                }

                // Both URLs are set only by a successful upload response, so a photo that merely
                // displays locally does not pass this check.
                if (StringUtil.isNullOrEmpty(idCardUrl1)) {
                    ToastUtil.showToast("请上传身份证正面照");
                    return;
                }
                if (StringUtil.isNullOrEmpty(idCardUrl2)) {
                    ToastUtil.showToast("请上传身份证背面照");
                    return;
                }

                if (StringUtil.isNullOrEmpty(code)) {
                    ToastUtil.showToast("请输入短信验证码");
                    return;
                }
                if (StringUtil.isNullOrEmpty(payPassword)) {
                    ToastUtil.showToast("请设置支付密码");
                    return;
                }

                // The request uses the members captured above and closes the activity on a
                // reported success.
                LoadData(2);


                break;
            case R.id.bacardadd_bankname://银行
                intent.setClass(this, BankNameAct.class);
                // Request code 2 pairs with BankNameAct's resultCode 2 in onActivityResult.
                startActivityForResult(intent, 2);
                break;


            case R.id.bacardadd_subbank://开户支行
                // The sub-branch list depends on the chosen bank, so bankCode is passed along.
                // Without it, the picker is not opened.
                if (bankCode.length() == 0) {
                    Toast.makeText(OpenBankAccountPersonAct.this, "请选择开户银行", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.setClass(this, SubBankNameAct.class);
                intent.putExtra("bankCode", bankCode);
                // Request code 1 pairs with SubBankNameAct's resultCode 1.
                startActivityForResult(intent, 1);
                break;
            // The selector reads prefrencelist.get(provalue). Opening it before the region data
            // has loaded only shows a toast, because the list is still empty.
            case R.id.bacardadd_city:
                showAreaSeletor();
                break;
        }
    }

    /**
     * A single client serves all requests in this activity. The token header is added to this
     * client, not to any one request's parameters.
     */
    private FinalHttp mHttp = new FinalHttp();

    /**
     * Request kinds: 0 loads provinces and chains 1, 1 loads districts and builds the picker data,
     * 2 submits the application, 3 sends the SMS code, and 4 reads the opening status. Any other
     * value does nothing.
     */
    private void LoadData(final int loadtype) {

        if (loadtype == 0) {//地区

            mHttp.get(AppUrl.province, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(OpenBankAccountPersonAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(OpenBankAccountPersonAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();

                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    try {
                        // Clearing first keeps a repeated province load from duplicating entries
                        // in the raw list.
                        prefrence.clear();
                        JsonProvince jsonClass = new JsonProvince(t);
                        prefrence.addAll(jsonClass.resultlist);
                        // The district request starts only after provinces are parsed. If parsing
                        // throws, districts are never requested and the region picker stays empty.
                        LoadData(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Closes the province dialog. The district request shows no dialog of its own
                    // on start.
                    DialogLoading.closeLoadingDialog();
                }
            });
        } else if (loadtype == 1) {//region

            mHttp.get(AppUrl.district, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(OpenBankAccountPersonAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    try {
                        // The raw district list is refilled, and address then merges both raw
                        // lists into prefrencelist.
                        city.clear();
                        JsonPCity jsonClass = new JsonPCity(t);
                        city.addAll(jsonClass.resultlist);

                        address(prefrence, city);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    DialogLoading.closeLoadingDialog();
                }
            });
        }
        //提交开户申请
        else if (loadtype == 2) {
            // Adds the F.TOKEN value as the x-access-token header on the shared client before
            // posting.
            mHttp.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            // The same name value is sent as both corp_name and acct_name.
            params.put("cert_no", personCode);
            params.put("phone", phone);
            params.put("corp_name", name);
            params.put("bank_acct", banknum);
            params.put("cert_front", idCardUrl1);
            params.put("cert_back", idCardUrl2);
            params.put("acct_name", name);//开户名
            params.put("bank_no", subBankCode);
            params.put("password", payPassword);//支付密码
            params.put("sms_code", code);//短信验证码
            params.put("bank_id", bankCode);
            // bank_name is taken from the label text, which BankNameAct's returned name set.
            params.put("bank_name", bacardadd_bankname.getText().toString());

            mHttp.post(AppUrl.validateAndOpenAcct, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(OpenBankAccountPersonAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(OpenBankAccountPersonAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();

                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    try {

                        JsonBankSubName jsonClass = new JsonBankSubName(t);
                        // A null status shows nothing and only closes the dialog. A success of 1
                        // shows a confirmation and finishes the activity.
                        if (jsonClass.status != null) {
                            if (jsonClass.status.success == 1) {
                                Toast.makeText(OpenBankAccountPersonAct.this, "开户申请提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // For any other success value, the server message is passed
                                // through StringUtil.getErrorMsg and the result is shown.
                                String message = StringUtil.getErrorMsg(OpenBankAccountPersonAct.this, jsonClass.status.message);
                                Toast.makeText(OpenBankAccountPersonAct.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    DialogLoading.closeLoadingDialog();
                }
            });
        } else if (loadtype == 3) {//发送验证码
            mHttp.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("cert_no", personCode);
            params.put("phone", phone);
            // Sends the same identity fields as submit, but without the photos, the bank choice or
            // the password.
            params.put("corp_name", name);
            params.put("bank_acct", banknum);

            mHttp.post(AppUrl.sendValidateCode, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(OpenBankAccountPersonAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(OpenBankAccountPersonAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t != null) {
                        JSONObject obj = JSONObject.parseObject(t.toString());
                        try {
                            // A success of 1 starts the countdown. Any other value, including a
                            // missing success key read as 0 by getIntValue, shows the failure
                            // toast. A missing status object throws and is caught.
                            if (obj.getJSONObject("status").getIntValue("success") == 1) {
                                ToastUtil.showToast("短信发送成功");
                                forget_get_captcha.setClickable(false);
                                mTimeCount.start();
                            } else {
                                ToastUtil.showToast("短信发送失败");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DialogLoading.closeLoadingDialog();
                    }
                }
            });
        } else if (loadtype == 4) {
            // Asks whether this user already has an application. The answer decides which of lay1
            // and lay2 is visible.
            mHttp.addHeader("x-access-token", F.TOKEN);

            mHttp.get(AppUrl.openAcctResult, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(OpenBankAccountPersonAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(OpenBankAccountPersonAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t != null) {
                        JSONObject obj = JSONObject.parseObject(t.toString());
                        try {
                            // When success is 1, SUCCESS and PENDING show lay2 filled from result,
                            // with status text for approved or under review. FAIL, USER_NOT_APPLY
                            // and any other message show the form.
                            if (obj.getJSONObject("status").getIntValue("success") == 1) {
                                if (obj.getJSONObject("status").getString("message").equals("SUCCESS")) {
                                    lay1.setVisibility(View.GONE);
                                    lay2.setVisibility(View.VISIBLE);
                                    ex_acct_no.setText(obj.getJSONObject("result").getString("ex_acct_no"));
                                    ex_bank_acct_name.setText(obj.getJSONObject("result").getString("ex_bank_acct_name"));
                                    bank_name.setText(obj.getJSONObject("result").getString("bank_name"));
                                    mch_user_id.setText(obj.getJSONObject("result").getString("mch_user_id"));
                                    acct_date.setText(obj.getJSONObject("result").getString("acct_date"));
                                    status.setText("审核成功");
                                } else if (obj.getJSONObject("status").getString("message").equals("PENDING")) {
                                    lay1.setVisibility(View.GONE);
                                    lay2.setVisibility(View.VISIBLE);
                                    ex_acct_no.setText(obj.getJSONObject("result").getString("ex_acct_no"));
                                    ex_bank_acct_name.setText(obj.getJSONObject("result").getString("ex_bank_acct_name"));
                                    bank_name.setText(obj.getJSONObject("result").getString("bank_name"));
                                    mch_user_id.setText(obj.getJSONObject("result").getString("mch_user_id"));
                                    acct_date.setText(obj.getJSONObject("result").getString("acct_date"));
                                    status.setText("审核中");
                                } else if (obj.getJSONObject("status").getString("message").equals("FAIL")) {
                                    lay2.setVisibility(View.GONE);
                                    lay1.setVisibility(View.VISIBLE);

                                } else if (obj.getJSONObject("status").getString("message").equals("USER_NOT_APPLY")) {
                                    lay2.setVisibility(View.GONE);
                                    lay1.setVisibility(View.VISIBLE);

                                } else {
                                    lay2.setVisibility(View.GONE);
                                    lay1.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // When success is not 1, SUCCESS and PENDING are mapped in the
                                // same way. An unknown message here only shows a data-error toast
                                // and leaves the layouts as they are.
                                if (obj.getJSONObject("status").getString("message").equals("SUCCESS")) {
                                    lay1.setVisibility(View.GONE);
                                    lay2.setVisibility(View.VISIBLE);
                                    ex_acct_no.setText(obj.getJSONObject("result").getString("ex_acct_no"));
                                    ex_bank_acct_name.setText(obj.getJSONObject("result").getString("ex_bank_acct_name"));
                                    bank_name.setText(obj.getJSONObject("result").getString("bank_name"));
                                    mch_user_id.setText(obj.getJSONObject("result").getString("mch_user_id"));
                                    acct_date.setText(obj.getJSONObject("result").getString("acct_date"));
                                    status.setText("审核成功");
                                } else if (obj.getJSONObject("status").getString("message").equals("PENDING")) {
                                    lay1.setVisibility(View.GONE);
                                    lay2.setVisibility(View.VISIBLE);
                                    ex_acct_no.setText(obj.getJSONObject("result").getString("ex_acct_no"));
                                    ex_bank_acct_name.setText(obj.getJSONObject("result").getString("ex_bank_acct_name"));
                                    bank_name.setText(obj.getJSONObject("result").getString("bank_name"));
                                    mch_user_id.setText(obj.getJSONObject("result").getString("mch_user_id"));
                                    acct_date.setText(obj.getJSONObject("result").getString("acct_date"));
                                    status.setText("审核中");
                                } else if (obj.getJSONObject("status").getString("message").equals("FAIL")) {
                                    lay2.setVisibility(View.GONE);
                                    lay1.setVisibility(View.VISIBLE);

                                } else if (obj.getJSONObject("status").getString("message").equals("USER_NOT_APPLY")) {
                                    lay2.setVisibility(View.GONE);
                                    lay1.setVisibility(View.VISIBLE);

                                } else {
                                    ToastUtil.showToast("数据异常");

                                }
                            }

                        } catch (Exception e) {
                            // A missing status or result object throws here. The layouts keep
                            // whatever state they had before, and the dialog is still closed
                            // below.
                            e.printStackTrace();
                        }
                        DialogLoading.closeLoadingDialog();
                    }
                }
            });
        }

    }


    // 发送验证码按钮的倒计时
    private TimeCount mTimeCount;

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Restores the original label and makes the button clickable again, which allows another
         * code request.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            forget_get_captcha.setText("发送验证码");
            forget_get_captcha.setClickable(true);// 恢复可点击
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the remainder. For example, 359400 ms remaining gives 359 and
            // the label reads "359s", and 999 ms gives "0s".
            long i = millisUntilFinished / 1000;
            forget_get_captcha.setText(i + "s");
        }
    }


    /**
     * Changing the province records its index and rebuilds the city wheel from that province's
     * list.
     */
    private OnWheelChangedListener changedProvinceListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // provalue persists after the popup closes, so the selector reopens on the last chosen
            // province.
            provalue = newValue;
            setCityData(newValue);
        }
    };
    private OnWheelChangedListener changedCityListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Only a change on the city wheel updates cityvalue. The confirm button then looks up
            // the city by this index.
            cityvalue = newValue;
        }
    };

    private PopupWindow popWindow;
    private WheelView wvProv;
    private WheelView wvCity;

    @SuppressLint("InflateParams")
    private void showAreaSeletor() {
        if (prefrencelist.isEmpty()) {
            ToastUtil.showToast("网络连接错误，请稍候重试");
            return;
        }
        View menuView = LayoutInflater.from(this).inflate(R.layout.pop_address_selector, null);
        LinearLayout layout = (LinearLayout) menuView
                .findViewById(R.id.pop_writeadd_layout);
        Button btnSure = (Button) menuView
                .findViewById(R.id.pop_writeadd_btnSure);
        Button btnCancel = (Button) menuView
                .findViewById(R.id.pop_writeadd_btnCancel);
        popWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        // Clears whatever the inflated layout contains, so it holds only the two new wheels.
        layout.removeAllViews();
        wvProv = new WheelView(this);
        wvCity = new WheelView(this);
        wvProv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        wvCity.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        wvProv.setVisibleItems(5); // 限制显示个数
        wvCity.setVisibleItems(5); // 设置可见条目数量
        wvProv.addChangingListener(changedProvinceListener);
        wvCity.addChangingListener(changedCityListener);

        ArrayWheelAdapter prov_adapter = new ArrayWheelAdapter(this,
                prefrencelist);
        prov_adapter.setTextSize(16);
        prov_adapter.setTextColor(Color.WHITE);
        wvProv.setViewAdapter(prov_adapter);
        // Restores the saved province index before building the city adapter for that same
        // province.
        wvProv.setCurrentItem(provalue);

        ArrayWheelCityAdapter city_adapter = new ArrayWheelCityAdapter(this,
                prefrencelist.get(provalue).getCity_list());
        city_adapter.setTextSize(16);
        city_adapter.setTextColor(Color.WHITE);
        wvCity.setViewAdapter(city_adapter);
        wvCity.setCurrentItem(cityvalue);

        layout.addView(wvProv);
        layout.addView(wvCity);
        // Setting a background drawable, together with outside-touchable and focusable, lets taps
        // outside the window dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        btnSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cities are looked up by cityvalue. A province without cities leaves the index
                // out of range, and then a city must be chosen first.
                AddressModel prove = prefrencelist.get(provalue);
                if (cityvalue >= prove.getCity_list().size()) {
                    ToastUtil.showToast("请选择城市");
                    return;
                }
                // Both the display names and the codes come from the chosen province and city
                // models at the current indexes.
                mprovince = prefrencelist.get(provalue).getName();
                CityModel acity = prove.getCity_list().get(cityvalue);

                mcity = acity.getCityName();
                popWindow.dismiss();


                // Converts the codes to strings by concatenating them with an empty string.
                provinceCode = "" + prefrencelist.get(provalue).getCode();
                cityCode = "" + acity.getCode();
                // For example, province A and city B produce the label "A，B", with the full-width
                // comma.
                bacardadd_city.setText(mprovince + "，" + mcity);


            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * Province models, each holding its own city list, built by address. The wheels read from this
     * list.
     */
    private List<AddressModel> prefrencelist = new ArrayList<>();
    /**
     * Raw province and district lists parsed from the two region responses. They are kept only as
     * input for address.
     */
    public List<Province> prefrence = new ArrayList<>();
    public List<City> city = new ArrayList<>();

    /**
     * Replaces the city wheel's adapter with the cities of the province at item, which must be a
     * valid index into prefrencelist.
     */
    private void setCityData(int item) {
        // 根据地址选择相应的市街道数据
        List<CityModel> manager2 = prefrencelist.get(item).getCity_list();
        ArrayWheelCityAdapter city_adapter = new ArrayWheelCityAdapter(this,
                manager2);

        wvCity.setViewAdapter(city_adapter);
        // An empty city list leaves the wheel with nothing selected. The confirm button's range
        // check then blocks acceptance.
        if (manager2.size() > 0) {
            wvCity.setCurrentItem(0);
        }
    }

    private int provalue = 0;
    private int cityvalue = 0;

    /**
     * For each province, scans every district and keeps those whose pcode equals the province's
     * code, in server order. For example, a province with code 10 gets all districts with pcode
     * 10.
     */
    public void address(List<Province> province, List<City> listcity) {// 加载服务器上的地址信息
        try {
            for (int i = 0; i < province.size(); i++) {
                AddressModel model = new AddressModel();
                model.setName(province.get(i).name);
                model.setCode(province.get(i).code);
                List<CityModel> city_list = new ArrayList<>();
                for (int j = 0; j < listcity.size(); j++) {
                    if (listcity.get(j).pcode == province.get(i).code) {

                        CityModel cityModel = new CityModel();
                        cityModel.setCityName(listcity.get(j).name);
                        cityModel.setCode(listcity.get(j).code);
                        city_list.add(cityModel);
                    }
                }

                model.setCity_list(city_list);
                // Appends to prefrencelist without clearing it first, so each call adds another
                // set of provinces.
                prefrencelist.add(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
