package com.garlaren.hesheng.UserModule;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.useraccountbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.HashMap;

/**
 * My points (我的积分), opened from the shop personal centre: shows the points of the account
 * (user_account.htm, integral). Points are earned by the daily sign-in and spent as a deduction
 * when paying.
 */
public class Ipd_myjifengActivity extends IPD_BaseActivity {

    FrameLayout back;
    TextView tvName;
    TextView jifengTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_myjifeng);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        jifengTv = (TextView) findViewById(R.id.jifeng_tv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvName.setText("我的积分");
        Getuser_account();
    }

    /**
     * The points come with the account counts; the login token travels in the request header.
     */
    private void Getuser_account() {
        HashMap<String, String> params = new HashMap<>();
        new RxHttp<BaseResult<useraccountbean>>()
                .send(ApiManager.getService().user_account(params),
                        new Response<BaseResult<useraccountbean>>(Ipd_myjifengActivity.this, false, "") {
                            @Override
                            public void onNext(BaseResult<useraccountbean> result) {
                                super.onNext(result);
                                if (result.success.equals("true")) {
                                    // A missing value shows as 0 points.
                                    String integral = result.data.getIntegral();
                                    jifengTv.setText((integral == null || integral.equals("") ? "0" : integral) + "积分");
                                } else {
                                    Toast.makeText(Ipd_myjifengActivity.this, result.msg + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }
}
