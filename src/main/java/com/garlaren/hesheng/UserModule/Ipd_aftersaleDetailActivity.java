/*
 * Lets the user fill in and send an after-sale request for an order, with up to five optional
 * photos; the int extra "type" picks the form: 0 asks for goods status, reason and amount, 1 asks
 * for a refund-and-return reason and amount, and any other value asks for an exchange reason only.
 * onCreate binds the views, wires the two wheel pickers and the submit button, and builds the OSS
 * client; then intview reads the intent extras and shapes the form. On submit the fields are
 * checked and a loading dialog is shown. With no photos the request goes straight to
 * customer_service_apply; otherwise upload sends each photo in the shared Bimp.tempSelectBitmap
 * list to OSS, and the last success posts the request. Photos enter that list through
 * onActivityResult, and onResume redraws the grid.
 */
package com.garlaren.hesheng.UserModule;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_paydetailAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.LoadingUtils;
import com.garlaren.hesheng.Tool.WheelView;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.Utils.Ipd_Gridview;
import com.garlaren.hesheng.Utils.Ipd_Mylistview;
import com.garlaren.hesheng.Utils.Photo.Bimp;
import com.garlaren.hesheng.Utils.Photo.BitmapUtils;
import com.garlaren.hesheng.Utils.Photo.CommonUtils;
import com.garlaren.hesheng.Utils.Photo.ImageItem;
import com.garlaren.hesheng.Utils.Photo.MySelfSheetDialog;
import com.garlaren.hesheng.Utils.Photo.PicGridAdapter;
import com.garlaren.hesheng.bean.goodcartbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Screen state is kept in plain fields shared by the click handlers, the picker dialog and the
 * upload callbacks, so the order of events matters: pickers fill the return_* fields, upload fills
 * return_pic, and customer_service_apply reads them all.
 */
public class Ipd_aftersaleDetailActivity extends IPD_BaseActivity {
    FrameLayout back;
    TextView tvName;
    FrameLayout comnt;
    Ipd_Mylistview cartList;
    LinearLayout tkuanhhuoLl;
    TextView huowuZt;
    RelativeLayout huowZtLl;
    TextView tuikYy;
    RelativeLayout tuikuanLl;
    TextView morryTv;
    TextView huowuTv;
    TextView commitTv;
    TextView tvContext;
    TextView tuikuanShuom;
    LinearLayout tuikJinerLl;
    Ipd_Gridview noScrollgridview;
    EditText returnContenttv;
    TextView context;
    EditText returnFeetv;
    TextView tuikYuany;
    private Dialog dialog;
    /**
     * Tells the shared picker dialog which field its confirm button fills: 0 for goods status, 1
     * for the reason. Each row's click handler sets it just before calling showdata.
     */
    private int pickerKind;
    /**
     * Screen width and height are read in intview and used only to size the bottom picker dialog.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    List<goodcartbean> goodsCart;
    Ipd_paydetailAdater ipd_paydetailAdater;
    private String name = "";
    private String id = "";
    /**
     * Both prices arrive as strings from the intent; TotalPrice is parsed as a double on each
     * submit to cap the refund amount.
     */
    private String Ship_price = "";
    private String TotalPrice = "";
    /**
     * Option lists for the two pickers, cleared and refilled on every tap so repeated taps do not
     * add duplicate options.
     */
    ArrayList<String> list = new ArrayList<>();
    ArrayList<String> list1 = new ArrayList<>();
    /**
     * Becomes "0" or "1" once the goods-status picker is confirmed; until then it is empty and is
     * sent empty.
     */
    private String return_goods_status = "";
    private String return_reason = "";
    /**
     * Read from the intent and passed to the request unchanged.
     */
    private String return_gc_ids = "";
    /**
     * Object keys of the uploaded photos, each followed by a comma, e.g. "k1,k2,";
     * customer_service_apply drops the last comma before sending.
     */
    private String return_pic = "";
    /**
     * Counts finished uploads on the main thread; upload resets it to zero before starting a
     * batch.
     */
    private int uploadedCount=0;
    /**
     * Submit guard for the exchange form: cleared on the first send and set back to true by each
     * failure path so the user can retry.
     */
    private boolean isoncl=true;
    /**
     * Extension of the photo path being queued, taken in upload and read by
     * asyncPutObjectFromLocalFile to end the object key.
     */
    String ext ="";
    String path ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager is what lets customer_service_apply close this screen, and
        // the order screens, by class after a successful send.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_aftersaledetail);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        comnt = (FrameLayout) findViewById(R.id.comnt);
        cartList = (Ipd_Mylistview) findViewById(R.id.cart_list);
        tkuanhhuoLl = (LinearLayout) findViewById(R.id.tkuanhhuo_ll);
        huowuZt = (TextView) findViewById(R.id.huowu_zt);
        huowZtLl = (RelativeLayout) findViewById(R.id.huow_zt_ll);
        tuikYy = (TextView) findViewById(R.id.tuik_yy);
        tuikuanLl = (RelativeLayout) findViewById(R.id.tuikuan_ll);
        morryTv = (TextView) findViewById(R.id.morry_tv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        huowuTv = (TextView) findViewById(R.id.huowu_tv);
        commitTv = (TextView) findViewById(R.id.commit_tv);
        tvContext = (TextView) findViewById(R.id.tv_context);
        tuikuanShuom = (TextView) findViewById(R.id.tuikuan_shuom);
        tuikJinerLl = (LinearLayout) findViewById(R.id.tuik_jiner_ll);
        noScrollgridview = (Ipd_Gridview) findViewById(R.id.noScrollgridview);
        returnContenttv = (EditText) findViewById(R.id.return_contenttv);
        context = (TextView) findViewById(R.id.context);
        returnFeetv = (EditText) findViewById(R.id.return_feetv);
        tuikYuany = (TextView) findViewById(R.id.tuik_yuany);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Goods-status row: it offers the two receipt states and sets pickerKind 0 so the dialog's
        // confirm writes return_goods_status and huowuTv.
        huowZtLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                list.add("未收到货物");
                list.add("已收到货物");
                str="请选择当前货物状态";
                pickerKind=0;
                showdata(list,str);
            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 needs goods status, reason and amount. Type 1 drops the goods-status
                // check. Other types need only a reason and skip the amount check.
                if (type==0){
                    if (huowuTv.getText().toString().equals("")||tuikYuany.getText().toString().equals("")||returnFeetv.getText().toString().equals("")){
                        Toast.makeText(Ipd_aftersaleDetailActivity.this,"请填写相关信息",Toast.LENGTH_SHORT).show();
                    }else {
                        // The amount must be above 0 and at most the order total. With TotalPrice
                        // "50.00": "60" is refused, "0" is refused, "." parses to -1 and is
                        // refused, and "49.9" passes.
                        if (!(Double.parseDouble(TotalPrice)>=returnFee()&&returnFee()>0)){
                            Toast.makeText(Ipd_aftersaleDetailActivity.this,"申请退款总额不能大于订单总价或负数",Toast.LENGTH_SHORT).show();
                        }else {
                              LoadingUtils.show(Ipd_aftersaleDetailActivity.this, "上传中，请稍等");
                           // With no photos selected, return_pic is cleared so no keys from an
                           // earlier attempt are sent, and the request is posted at once.
                           if (Bimp.tempSelectBitmap.size()==0){
                               return_pic ="";
                               customer_service_apply();
                           }else {
                               // With photos, the loading dialog stays up through the uploads and
                               // is dismissed by the request's reply or by an upload failure.
                               upload();
                           }
                        }
                    }
                }else if (type==1){
                    if (tuikYuany.getText().toString().equals("")||returnFeetv.getText().toString().equals("")){
                        Toast.makeText(Ipd_aftersaleDetailActivity.this,"请填写相关信息",Toast.LENGTH_SHORT).show();
                    }else {
                        if (!(Double.parseDouble(TotalPrice)>=returnFee()&&returnFee()>0)){
                            Toast.makeText(Ipd_aftersaleDetailActivity.this,"申请退款总额不能大于订单总价或负数",Toast.LENGTH_SHORT).show();
                        }else {
                            LoadingUtils.show(Ipd_aftersaleDetailActivity.this, "上传中，请稍等");
                            if (Bimp.tempSelectBitmap.size()==0){
                                return_pic ="";
                                customer_service_apply();
                            }else {
                                upload();
                            }
                        }
                    }
                }else {
                    if (tuikYuany.getText().toString().equals("")){
                        Toast.makeText(Ipd_aftersaleDetailActivity.this,"请填写相关信息",Toast.LENGTH_SHORT).show();
                    }else{
                        LoadingUtils.show(Ipd_aftersaleDetailActivity.this, "上传中，请稍等");
                        // Only this branch uses isoncl. A second tap while the first send is
                        // running shows the loading dialog again but starts no new request.
                        if (isoncl){
                            isoncl =false;
                            if (Bimp.tempSelectBitmap.size()==0){
                                return_pic ="";
                                customer_service_apply();
                            }else {
                                upload();
                            }
                        }

                    }

                }

            }
        });
        // Reason row: it offers the fixed reasons and sets pickerKind 1 so the confirm writes
        // return_reason and tuikYuany.
        tuikuanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list1.clear();
                list1.add("不喜欢");
                list1.add("空包裹");
                str="请选择退款原因";
                pickerKind=1;
                showdata(list1,str);
            }
        });
        // 在使用OSSClient之前需要先初始化
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // With the system property "dilemu.server" set, uploads go through that stand-in server as
        // an HTTP proxy; the endpoint stays as it is.
        String server = System.getProperty("dilemu.server");
        if (server != null) {
            conf.setProxyHost(java.net.URI.create(server).getHost());
            conf.setProxyPort(java.net.URI.create(server).getPort());
        }
        // oss为全局变量，endpoint是一个OSS区域地址
        OSSLog.enableLog();
        // The client is built before intview runs and before any photo can be chosen, so upload
        // can always reach oss.
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
         intview();
    }
    private int type;
    private void intview() {
        // The cart list arrives as a Serializable extra and is only shown, through
        // ipd_paydetailAdater.
        goodsCart = (List<goodcartbean>) getIntent().getSerializableExtra("shopdetail");
         name = getIntent().getExtras().getString("name");
         TotalPrice = getIntent().getExtras().getString("TotalPrice");
         Ship_price = getIntent().getExtras().getString("Ship_price");
         return_gc_ids = getIntent().getExtras().getString("return_gc_ids");
         id = getIntent().getExtras().getString("id");
        // Bundle.getInt returns 0 when the key is absent, so a missing "type" gives the type 0
        // form.
        type = getIntent().getExtras().getInt("type");
         tvName.setText(name);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();
        // The hint shows the cap that the submit check enforces against TotalPrice, along with the
        // shipping fee.
        context.setText("最多¥"+TotalPrice+"含发货邮费¥"+Ship_price);
        ipd_paydetailAdater = new Ipd_paydetailAdater(this,goodsCart,6,"",0);
        cartList.setAdapter(ipd_paydetailAdater);
        // Type 0 keeps every row. Type 1 hides the goods-status row. Other types also hide the
        // amount block (tkuanhhuoLl) and show tvContext, which matches the submit check not asking
        // for an amount.
        if (type==0){
             tvContext.setVisibility(View.GONE);
        }else if (type==1){
            huowZtLl.setVisibility(View.GONE);
            tvContext.setVisibility(View.GONE);
            tuikYy.setText("退款退货原因");
        }else {
            huowZtLl.setVisibility(View.GONE);
            tvContext.setVisibility(View.VISIBLE);
            tkuanhhuoLl.setVisibility(View.GONE);
            tuikYy.setText("换货原因");
            tuikuanShuom.setText("换货说明：");
        }
        /**
         * 图片
         */
        Bimp.tempSelectBitmap.clear();
        mAdapter = new PicGridAdapter(this,1);
        noScrollgridview.setAdapter(mAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap opens the photo source sheet only while fewer than five photos are held;
                // at five it shows a toast instead.
                if (Bimp.tempSelectBitmap.size()<5){
                    selectPic();
                }else {
                    Toast.makeText(getApplicationContext(), "只能选择5张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 申请售后
     */
    private void customer_service_apply() {
        // Builds the form fields for the after-sale call from the picker results, the typed text
        // and the uploaded keys.
        Map<String,String> map =new HashMap<>();
        map.put("id",id);
        // The screen type is sent as return_flag, e.g. type 1 becomes "1".
        map.put("return_flag",""+type);
        map.put("return_content",returnContenttv.getText().toString());
        map.put("return_goods_status",return_goods_status);
        map.put("return_reason",return_reason);
        map.put("return_fee",returnFeetv.getText().toString());
        map.put("return_gc_ids",return_gc_ids);
        // Drops the trailing comma that asyncPutObjectFromLocalFile leaves, e.g.
        // "shop/service/a.png,shop/service/b.png," becomes
        // "shop/service/a.png,shop/service/b.png".
        if (return_pic.length()!=0){
            map.put("return_pic", return_pic.substring(0,return_pic.length()-1));
        }else {
            map.put("return_pic", "");
        }

        RxHttp<BaseResult> rxHttp =new RxHttp<>();
        rxHttp.send(ApiManager.getService().customer_service_apply(map), new Response<BaseResult>(this,false,"") {
            @Override
            public void onNext(BaseResult base) {
                super.onNext(base);
                // Success is checked as the string "true". On success the service list opens, and
                // the after-sale, order detail, order list and this screen are closed through
                // AppManager.
                if (base.success.equals("true")){
                    LoadingUtils.dismiss();
                    Toast.makeText(Ipd_aftersaleDetailActivity.this,"提交成功！",Toast.LENGTH_SHORT).show();
                    Intent intent =new Intent(Ipd_aftersaleDetailActivity.this, Ipd_MyshfwListActivity.class);
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity(Ipd_aftersaleActivity.class);
                    AppManager.getAppManager().finishActivity(Ipd_MyorderDetailActivity.class);
                    AppManager.getAppManager().finishActivity(Ipd_MyorderActivity.class);
                    AppManager.getAppManager().finishActivity(Ipd_aftersaleDetailActivity.class);
                }else {
                    // On a rejected request the guard is restored and the server message is shown,
                    // so the user can edit the form and submit again.
                    isoncl =true;
                    LoadingUtils.dismiss();
                    Toast.makeText(Ipd_aftersaleDetailActivity.this,base.msg+"",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport error also restores the guard and hides the loading dialog; any
                // message comes from the base Response handler.
                isoncl =true;
                LoadingUtils.dismiss();
            }
        });

    }

    /**
     * The refund amount typed, or -1 when it is not a number (such as a lone "."), so the amount
     * check refuses it.
     */
    private double returnFee() {
        try {
            return Double.parseDouble(returnFeetv.getText().toString());
        } catch (NumberFormatException e) {
            // -1 fails the "returnFee() > 0" test, so the submit check shows the amount toast
            // instead of throwing.
            return -1;
        }
    }

    String str;
    /**
     *  pickerKind 0货物状态，1退款或退货原因
     *         */
    private void showdata(ArrayList<String> list, String title) {
        // Builds a fresh bottom dialog on each call. It spans the full width and is 30% of the
        // screen height, e.g. a 1920 px tall screen gives 576 px.
        final View dialog_confime = LayoutInflater.from(this).inflate(R.layout.ipd_view_wheel, null, false);
        dialog = new Dialog(this, R.style.about_dialog);
        dialog.setContentView(dialog_confime);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        wl.width = mScreenWidth;
        wl.height = (int) (mScreenHeight * 0.3);
        // 设置显示动画
        window.setWindowAnimations(R.style.dialog_anim_fade_out);
        window.setAttributes(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final WheelView wvNum = (WheelView) dialog_confime.findViewById(R.id.wvNum);
        TextView cancel = (TextView) dialog_confime.findViewById(R.id.cancel_btn);
        TextView commit = (TextView) dialog_confime.findViewById(R.id.commit);
        // The cancel button's text is set to the title, so that view shows the prompt.
        cancel.setText(title);
        wvNum.setData(list);
        wvNum.setDefault(1);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // pickerKind is read when confirm is pressed, not when the dialog opens, so it
                // must still hold the value set by the row that opened the dialog.
                if (pickerKind==0){
                    // Any text other than the "not received" option maps to "1", so the status
                    // sent is always "0" or "1".
                    if (wvNum.getSelectedText().equals("未收到货物")){
                        return_goods_status ="0";
                    }else {
                        return_goods_status ="1";
                    }
                    huowuTv.setText(wvNum.getSelectedText());
                }else {
                    // The reason is sent as the displayed text, not as an index.
                    return_reason=wvNum.getSelectedText();
                    tuikYuany.setText(return_reason);
                }
            }
        });
        wvNum.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {

            }

            @Override
            public void selecting(int id, String text) {
            }
        });

    }
    private void selectPic() {
        // Two sheet items: the first starts the camera path, checking the permission first, and
        // the second opens a content picker for images.
        new MySelfSheetDialog(this).builder()
                .addSheetItem(getResources().getString(R.string.photo), MySelfSheetDialog.SheetItemColor.Black2, new MySelfSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // From API 23 (M) on, camera access is a runtime permission. When it is
                        // missing, it is requested, and onRequestPermissionsResult starts the
                        // capture once it is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(Ipd_aftersaleDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(Ipd_aftersaleDetailActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_CAMERA);

                            } else {
                                startCapture();
                            }
                        } else {
                            startCapture();
                        }
                    }
                })
                .addSheetItem(getResources().getString(R.string.camera), MySelfSheetDialog.SheetItemColor.Black2, new MySelfSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        // The chosen image returns to onActivityResult under PHOTOZOOM.
                        startActivityForResult(intent, PHOTOZOOM);
                    }
                }).show();
    }
     private static final int PERMISSION_REQUEST_CODE_CAMERA = 18;
    /**
     * 开启相机拍照
     */
    private String photoSaveName;

    private void startCapture() {
        // The file name comes from the current time in milliseconds and is kept in a field,
        // because onActivityResult must rebuild the same path after the camera returns.
        photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";

        // 跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to this file through EXTRA_OUTPUT, so no image data comes
        // back in the result intent.
        Uri uri = Uri.fromFile(new File(CommonUtils.getPhotoSavePath(), photoSaveName));
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 指定照片存储路径
        startActivityForResult(intent, PHOTOTAKE);
    }
    /**
     * 申请权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled. When it is granted, capture starts directly, with no
        // need to tap the sheet again.
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCapture();
            } else {
                Toast.makeText(this, "相机权限被拒绝，无法拍照", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static final int PHOTOZOOM = 0; // 相册
    public static final int PHOTOTAKE = 1; // 拍照
    public static final int IMAGE_COMPLETE = 2; // 结果
    PicGridAdapter mAdapter;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode tells the two sources apart: PHOTOZOOM returns a content Uri in data, and
        // PHOTOTAKE has already written the file named by photoSaveName.
        switch (requestCode) {
            case PHOTOZOOM:
                // Gallery results are checked only for a non-null Uri; a cancelled pick gives no
                // data and is skipped.
                if (data != null && data.getData() != null) {
                    // The Uri is turned into a file path, which is stored with the bitmap so
                    // upload can send the file itself to OSS.
                    String path = BitmapUtils.getInstance().getPath(this, data.getData());
                    // 获取图片
                    bitmap = BitmapUtils.getBitmap(path);
                    img = new ImageItem();
                    img.setBitmap(bitmap);
                    img.setImagePath(path);
                    Bimp.tempSelectBitmap.add(img);
                    System.gc();
                }
                break;

            case PHOTOTAKE:
                // A cancelled capture leaves no file, so the path is read only when the result is
                // not RESULT_CANCELED.
                if (resultCode != RESULT_CANCELED) {
                    String path = CommonUtils.getPhotoSavePath() + "/" + photoSaveName;
                    // 获取图片
                    bitmap = BitmapUtils.getBitmap(path);
                    try {
                        img = new ImageItem();
                        img.setBitmap(bitmap);
                        img.setImagePath(path);
                        Bimp.tempSelectBitmap.add(img);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        System.gc();
                    }
                }
                break;
        }
    }

    /**
     * Scratch fields for the image just received; each ImageItem is added to the shared list
     * before these are overwritten.
     */
    private Bitmap bitmap;
    private ImageItem img;


    // 阿里云 oss

    // accessKey等同于用户名, 就是用来唯一标识阿里云账户的,也就是流程图中的 Access Key
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    // 等同于密码, 密钥是与账户密切相关的,
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    // 访问外网节点  这里是华东2
    private static final String endpoint = "http://oss-cn-shanghai.aliyuncs.com";
    // 目的储存空间名称
    private static final String testBucket = "dilemu-app";
    /**
     * Set in onCreate and used by every asyncPutObjectFromLocalFile call.
     */
    private OSS oss;


    /**
     * Starts one asynchronous upload per held photo. The count is checked in the success
     * callbacks, so the request is posted only after every photo has been acknowledged.
     */
    private void upload() {
        // Both are reset so keys and counts from a failed earlier batch do not carry into this
        // one.
        return_pic ="";
        uploadedCount=0;
        for (int i=0;i<Bimp.tempSelectBitmap.size();i++){
            path= Bimp.tempSelectBitmap.get(i).getImagePath();
                // The extension runs from the last dot, e.g. "/storage/pics/1699.png" gives
                // ".png". A path without a dot leaves ext as it was.
                if (path.lastIndexOf(".") > -1) {
                    ext = path.substring(path.lastIndexOf("."));
                }
                // The key is built and appended to return_pic synchronously inside this call, so
                // keys are listed in the order of the photo list, whatever order the uploads
                // finish in.
                asyncPutObjectFromLocalFile(path);
        }

    }
    /**
     * 上传到阿里云
     */
    public void asyncPutObjectFromLocalFile(String path) {
        Random mRandom = new Random();
       int ss = mRandom.nextInt(100);
        // Each object gets a new random UUID under "shop/service/", so repeated uploads of the
        // same file never share a key.
        String objectKey ="shop/service/"+ UUID.randomUUID().toString()+ext;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(testBucket, objectKey, path);

        // The key is recorded before the upload finishes. Keys therefore end up in the request
        // only because customer_service_apply runs after all uploads succeed.
        return_pic = return_pic+objectKey+",";
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; no progress is shown on screen.
                Log.d("PutObject", "request-------------------" + request.getObjectKey());
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess---------------" + request.getObjectKey());
                // Several uploads finish on OSS threads at once; they are counted on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadedCount++;
                        // The request is posted when the count reaches the number of held photos,
                        // e.g. the third success of three. If any upload fails, the count never
                        // reaches that number and nothing is posted.
                        if (Bimp.tempSelectBitmap.size()==uploadedCount){

                            customer_service_apply();
                        }
                    }
                });
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                // As with the count, the screen is freed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure restores the guard and hides the loading dialog. A retry runs
                        // upload again, which re-sends every photo under new keys.
                        isoncl =true;
                        LoadingUtils.dismiss();
                        Toast.makeText(Ipd_aftersaleDetailActivity.this,"图片上传失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // onActivityResult runs before onResume when returning from the camera or picker, so
        // refreshing here draws the photo just added to the shared list.
        super.onResume();
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }

    }
}
