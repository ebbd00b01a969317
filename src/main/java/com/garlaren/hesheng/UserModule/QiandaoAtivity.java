/*
 * Runs a daily sign-in screen with seven day slots. On creation it binds the views, hides the sign
 * button and calls Loding to fetch the sign-in status. A successful response shows the button, the
 * avatar and points, marks the days signed so far, writes the points for each day and sets the
 * button state from isSign. Tapping the button calls sign, which on success switches the button to
 * its signed state at once and then calls Loding again to refresh the marks. Both requests go
 * through RxHttp.send with a Response whose onNext tests success against the string "true".
 */
package com.garlaren.hesheng.UserModule;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.GlideCircleTransform;
import com.garlaren.hesheng.bean.signDaysbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.HashMap;

public class QiandaoAtivity extends IPD_BaseActivity {
    private FrameLayout back;
    /**
     * Each day slot k from 0 to 6 uses tv_dayk, tv_numk, Im_photok and Im_gouk, where slot 0 is
     * the name with no digit.
     */
    private ImageView Im_photo, Im_photo1, Im_photo2, Im_photo3, Im_photo4, Im_photo5, Im_gou, Im_gou1, Im_gou2,
            Im_gou3, Im_gou4, Im_gou5, Im_gou6, Im_photo6, evale_img, Imdao;
    private TextView tv_day, tv_day1, tv_day2, tv_day3, tv_day4, tv_day5, tv_day6, tv_name, jifeng_tv, tv_qiaodan, tv_num, tv_num1, tv_num2, tv_num3, tv_num4, tv_num5, tv_num6;
    private LinearLayout ll_qiandao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_layout_qiandao);
        intview();
    }

    /**
     * All views are found before Loding is called and before the listeners are set, because the
     * response handlers write to these fields.
     */
    private void intview() {
        evale_img = (ImageView) findViewById(R.id.evale_img);
        tv_qiaodan = (TextView) findViewById(R.id.tv_qiaodan);
        Imdao = (ImageView) findViewById(R.id.Imdao);
        ll_qiandao = (LinearLayout) findViewById(R.id.ll_qiandao);
        Im_photo = (ImageView) findViewById(R.id.Im_photo);
        Im_photo1 = (ImageView) findViewById(R.id.Im_photo1);
        Im_photo2 = (ImageView) findViewById(R.id.Im_photo2);
        Im_photo3 = (ImageView) findViewById(R.id.Im_photo3);
        Im_photo4 = (ImageView) findViewById(R.id.Im_photo4);
        Im_photo5 = (ImageView) findViewById(R.id.Im_photo5);
        Im_gou = (ImageView) findViewById(R.id.Im_gou);
        Im_gou1 = (ImageView) findViewById(R.id.Im_gou1);
        Im_gou2 = (ImageView) findViewById(R.id.Im_gou2);
        Im_gou3 = (ImageView) findViewById(R.id.Im_gou3);
        Im_gou4 = (ImageView) findViewById(R.id.Im_gou4);
        Im_gou5 = (ImageView) findViewById(R.id.Im_gou5);
        Im_gou6 = (ImageView) findViewById(R.id.Im_gou6);
        Im_photo6 = (ImageView) findViewById(R.id.Im_photo6);
        jifeng_tv = (TextView) findViewById(R.id.jifeng_tv);
        back = (FrameLayout) findViewById(R.id.back);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_day1 = (TextView) findViewById(R.id.tv_day1);
        tv_day2 = (TextView) findViewById(R.id.tv_day2);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_day3 = (TextView) findViewById(R.id.tv_day3);
        tv_day4 = (TextView) findViewById(R.id.tv_day4);
        tv_day5 = (TextView) findViewById(R.id.tv_day5);
        tv_day6 = (TextView) findViewById(R.id.tv_day6);

        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num1 = (TextView) findViewById(R.id.tv_num1);
        tv_num2 = (TextView) findViewById(R.id.tv_num2);
        tv_num3 = (TextView) findViewById(R.id.tv_num3);
        tv_num4 = (TextView) findViewById(R.id.tv_num4);
        tv_num5 = (TextView) findViewById(R.id.tv_num5);
        tv_num6 = (TextView) findViewById(R.id.tv_num6);


        tv_name.setText("签到");
        Loding();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The button stays hidden until Loding's success branch makes it visible. When the status
        // request reports failure, only a toast appears and the button is never shown.
        ll_qiandao.setVisibility(View.GONE);
        ll_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sign();
            }
        });
    }

    /**
     * Sends an empty parameter map. On success it applies the same signed-in look that Loding uses
     * when isSign is true, then reloads so the day marks and points include the new sign-in.
     */
    private void sign() {
        HashMap<String, String> map = new HashMap<>();
        RxHttp<BaseResult> http = new RxHttp<>();
        http.send(ApiManager.getService().sign(map),
                new Response<BaseResult>(this, false, "") {
                    @Override
                    public void onNext(BaseResult result) {
                        super.onNext(result);
                        // Any value of success other than "true", including "false", goes to the
                        // toast branch and leaves the button enabled for another try.
                        if (result.success.equals("true")) {
                            // Appending "" means a null msg shows as the text "null" instead of
                            // failing inside makeText.
                            Toast.makeText(QiandaoAtivity.this, result.msg + "", Toast.LENGTH_SHORT).show();
                            tv_qiaodan.setText("已签到");
                            // Disabling the button here stops a second tap from sending another
                            // sign request before the reload comes back.
                            ll_qiandao.setEnabled(false);
                            Imdao.setVisibility(View.GONE);
                            ll_qiandao.setBackgroundResource(R.mipmap.yqd_11);
                            // The reload replaces the avatar, the points and the slot marks with
                            // the server's updated values.
                            Loding();

                        } else {
                            Toast.makeText(QiandaoAtivity.this, result.msg + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches the signed-day count, the per-day points list, the avatar, the points total and the
     * isSign flag, and renders them. It is called from intview and again after each successful
     * sign.
     */
    private void Loding() {
        HashMap<String, String> map = new HashMap<>();
        RxHttp<BaseResult<signDaysbean>> http = new RxHttp<>();
        http.send(ApiManager.getService().signList(map),
                new Response<BaseResult<signDaysbean>>(this, false, "") {
                    @Override
                    public void onNext(BaseResult<signDaysbean> result) {
                        super.onNext(result);
                        if (result.success.equals("true")) {
                            // The button is shown only once a successful status has arrived.
                            ll_qiandao.setVisibility(View.VISIBLE);
                            // The avatar is cropped to a circle by GlideCircleTransform and cached
                            // on disk by DiskCacheStrategy.ALL. If the load fails, ipd_zhanwei is
                            // shown instead.
                            Glide.with(QiandaoAtivity.this).load(result.data.getAvatarUrl()).error(R.mipmap.ipd_zhanwei).transform(new GlideCircleTransform(QiandaoAtivity.this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(evale_img);
                            jifeng_tv.setText(result.data.getIntegral() + "积分");
                            // Slot k is marked when signDays is greater than k. So 3 marks slots
                            // 0, 1 and 2, any value of 7 or more marks all seven, and 0 or less
                            // marks none. A mark colours the day and number texts, sets qd_14 and
                            // shows the check image. Marks are only ever added, never cleared, so
                            // a reload can add marks but cannot remove ones set by an earlier
                            // response.
                            if(result.data.getSignDays()>0){
                                // 0xff80c3e5 is an ARGB int with alpha ff, so the colour is fully
                                // opaque.
                                tv_day.setTextColor(0xff80c3e5);
                                tv_num.setTextColor(Color.WHITE);
                                Im_photo.setImageResource(R.mipmap.qd_14);
                                Im_gou.setVisibility(View.VISIBLE);
                            }
                            if(result.data.getSignDays()>1){
                                tv_day1.setTextColor(0xff80c3e5);
                                tv_num1.setTextColor(Color.WHITE);
                                Im_photo1.setImageResource(R.mipmap.qd_14);
                                Im_gou1.setVisibility(View.VISIBLE);
                            }
                            if(result.data.getSignDays()>2){
                                tv_day2.setTextColor(0xff80c3e5);
                                tv_num2.setTextColor(Color.WHITE);
                                Im_photo2.setImageResource(R.mipmap.qd_14);
                                Im_gou2.setVisibility(View.VISIBLE);
                            }
                            if(result.data.getSignDays()>3){
                                tv_day3.setTextColor(0xff80c3e5);
                                tv_num3.setTextColor(Color.WHITE);
                                Im_photo3.setImageResource(R.mipmap.qd_14);
                                Im_gou3.setVisibility(View.VISIBLE);
                            }
                            if(result.data.getSignDays()>4){
                                tv_day4.setTextColor(0xff80c3e5);
                                tv_num4.setTextColor(Color.WHITE);
                                Im_photo4.setImageResource(R.mipmap.qd_14);
                                Im_gou4.setVisibility(View.VISIBLE);
                            }
                            if(result.data.getSignDays()>5){
                                tv_day5.setTextColor(0xff80c3e5);
                                tv_num5.setTextColor(Color.WHITE);
                                Im_photo5.setImageResource(R.mipmap.qd_14);
                                Im_gou5.setVisibility(View.VISIBLE);
                            }
                            if(result.data.getSignDays()>6){
                                tv_day6.setTextColor(0xff80c3e5);
                                tv_num6.setTextColor(Color.WHITE);
                                Im_photo6.setImageResource(R.mipmap.qd_14);
                                Im_gou6.setVisibility(View.VISIBLE);
                            }

                            // Per-day points are written only when the list has at least seven
                            // entries. A shorter list leaves the layout's own texts, and entries
                            // past index 6 are ignored. Items are read as signDaysListbean, the list's
                            // element type, so any other element type throws ClassCastException.
                            if(result.data.getList().size()>=7) {
                                // The list index matches the slot suffix, so index 0 goes to
                                // tv_num and index 6 to tv_num6. Each value is followed by "分", so
                                // a num of 10 shows "10分".
                                tv_num.setText(result.data.getList().get(0).getNum() + "分");
                                tv_num6.setText(result.data.getList().get(6).getNum() + "分");
                                tv_num5.setText(result.data.getList().get(5).getNum() + "分");
                                tv_num4.setText(result.data.getList().get(4).getNum() + "分");
                                tv_num3.setText(result.data.getList().get(3).getNum() + "分");
                                tv_num2.setText(result.data.getList().get(2).getNum() + "分");
                                tv_num1.setText(result.data.getList().get(1).getNum() + "分");
                            }
                            // The false branch does not call setEnabled, so it leaves the enabled
                            // state as it is. The button starts enabled, and only the two
                            // signed-in paths ever disable it.
                            if (result.data.isSign() == true) {
                                tv_qiaodan.setText("已签到");
                                ll_qiandao.setEnabled(false);
                                Imdao.setVisibility(View.GONE);
                                ll_qiandao.setBackgroundResource(R.mipmap.yqd_11);
                            } else {
                                tv_qiaodan.setText("签到");
                                Imdao.setVisibility(View.VISIBLE);
                                ll_qiandao.setBackgroundResource(R.mipmap.yqd_03);
                            }

                        } else {
                            // On failure only the message is shown. The avatar, points and slots
                            // keep whatever an earlier response or the layout set.
                            Toast.makeText(QiandaoAtivity.this, result.msg + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
