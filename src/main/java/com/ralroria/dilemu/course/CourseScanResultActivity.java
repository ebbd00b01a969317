/*
 * Turns a scanned product code into a course screen. A missing intent or empty code shows a toast
 * and closes at once. With a logged-in user, the section list opens by code right away. Otherwise
 * login is started for a result, and the outcome either opens the section list or reports the
 * cancel. In every path except waiting for login, the activity finishes itself.
 */
package com.ralroria.dilemu.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.login.LoginActivity;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public class CourseScanResultActivity extends BaseTitleActivity {

    public static final String EXTRA_PRODUCT_CODE = "extra_product_code";


    /**
     * Kept in a field so onActivityResult can still open the course after the login round trip.
     */
    private String productCode;

    /**
     * Ties the login result in onActivityResult back to this request.
     */
    private static final int REQUEST_LOGIN = 18;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(0);
        setTitleText("扫描结果");
        Intent intent = getIntent();
        if(intent == null){
            ToastUtils.show(getApplicationContext(), "无法识别扫描结果");
            finish();
        } else{
            productCode = intent.getStringExtra(EXTRA_PRODUCT_CODE);
            // isEmpty covers both a missing extra (null) and an empty string.
            if(TextUtils.isEmpty(productCode)){
                ToastUtils.show(getApplicationContext(), "无法识别扫描结果");
                finish();
            } else {
                Logger.debug("productCode:" + productCode);
                if(UserChildHelper.hasCurrentUser()) {
                    CourseSectionListActivity.startByCode(this, productCode);
                    finish();
                } else{
                    // The activity stays open here, without finishing, so it receives the login
                    // result.
                    ActivityNavigator.startActivityForResult(this, LoginActivity.class, REQUEST_LOGIN);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored.
        if(requestCode == REQUEST_LOGIN){
            if(resultCode == RESULT_OK){
                CourseSectionListActivity.startByCode(this, productCode);
                finish();
            } else{
                // Any result other than RESULT_OK, such as backing out of login, is treated as a
                // cancel.
                ToastUtils.show(getApplicationContext(), "取消登录");
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
