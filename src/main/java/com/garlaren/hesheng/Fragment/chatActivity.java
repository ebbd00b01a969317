/*
 * Holds the product context for a customer-service session: onCreate copies five intent extras
 * into static fields and shows a "连接客服..." loading indicator. huanXinInit shows that indicator
 * again after a write-settings check on certain Android 6.0 devices.
 */
package com.garlaren.hesheng.Fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.LoadingUtils;

/**
 * Customer-service chat screen. Product details from the launching intent go into static fields
 * that all instances share and each creation overwrites. activityInstance points at the most
 * recently created instance until that instance is destroyed.
 */
public class chatActivity extends IPD_BaseActivity {
    public static final String IMAGE_URL_3 = "http://images.example/hd_three.png";
    public static String shopurl;
    public static String name;
    public static int type;
    public static String photo;
    public static String price;
    public static chatActivity activityInstance;
    String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatlayout);
        activityInstance=this;
        // getExtras() must be non-null here. Keys absent from it give null for the string fields
        // and 0 for type. "shoopNmae" must match the key exactly as the sender spells it.
        price = getIntent().getExtras().getString("shopPrice");
        photo = getIntent().getExtras().getString("shopphoto");
        name = getIntent().getExtras().getString("shoopNmae");
        shopurl = getIntent().getExtras().getString("shopurl");
        type = getIntent().getExtras().getInt("type");
        LoadingUtils.show(this, "连接客服...");
    }
    private void huanXinInit() {
        LoadingUtils.show(this, "连接客服...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared before clearing so that destroying an older instance does not wipe the
        // reference to a newer one created since.
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only changes what getIntent returns; the static fields are not re-read, since onCreate
        // does not run again for this instance.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for request code 123 on API level 23 exactly, and only when
        // huanXinSpecialDevice holds. If write-settings permission is now granted, the loading
        // indicator is shown again; otherwise the screen closes.
        if (requestCode == 123 && Build.VERSION.SDK_INT == Build.VERSION_CODES.M && huanXinSpecialDevice()) {
            if (Settings.System.canWrite(this)) {
                huanXinInit();
            } else {
                finish();
            }
        }
    }
    public static boolean huanXinSpecialDevice() {
        // True for release "6.0" from any maker, or for "6.0.1" only when the manufacturer is
        // exactly "HUAWEI". The matches are case-sensitive, so "6.0.1" from any other maker
        // returns false.
        return android.os.Build.VERSION.RELEASE.equals("6.0") || (android.os.Build.VERSION.RELEASE.equals("6.0.1") && "HUAWEI".equals(android.os.Build.MANUFACTURER));
    }

}
