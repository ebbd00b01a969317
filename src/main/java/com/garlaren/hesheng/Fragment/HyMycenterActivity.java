/*
 * Builds the personal-centre screen, links each entry row or label to another screen, and
 * refreshes order-count badges from the server. onCreate binds the views and attaches the
 * listeners. Almost every listener first checks the ShopManager user token; when the token is
 * missing, it launches whatever login action is stored under "action_login" in the default shared
 * preferences. onResume calls Getuser_account every time the screen returns to the foreground,
 * including the return from that login screen, so the badges follow the latest account state. The
 * listeners share the intent field, and count keeps the last successful account response.
 */
package com.garlaren.hesheng.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralroria.dilemu.user.Navigator;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_ShoppingCartActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.ShopManager;
import com.garlaren.hesheng.UserModule.Ipd_MyGroupActivity;
import com.garlaren.hesheng.UserModule.Ipd_My_discountActivity;
import com.garlaren.hesheng.UserModule.Ipd_My_zujiActivity;
import com.garlaren.hesheng.UserModule.Ipd_MyadderListActivity;
import com.garlaren.hesheng.UserModule.Ipd_MymessageActivity;
import com.garlaren.hesheng.UserModule.Ipd_MyorderActivity;
import com.garlaren.hesheng.UserModule.Ipd_MyshfwListActivity;
import com.garlaren.hesheng.UserModule.Ipd_myjifengActivity;
import com.garlaren.hesheng.UserModule.QiandaoAtivity;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.bean.useraccountbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.HashMap;

/**
 * 我的
 */

public class HyMycenterActivity extends IPD_BaseActivity {

    /**
     * Row that opens the course list; unlike most other rows, it is not gated on the user token.
     */
    private RelativeLayout my_cke;
    /**
     * Account data from the last response whose success was "true"; it is written and read only
     * inside Getuser_account's callback.
     */
    private useraccountbean count;
    /**
     * The four tv_order_* views are count badges filled by Getuser_account; the other labels are
     * click targets set up in onCreate.
     */
    private TextView tv_order_pay, tv_order_submit, tv_order_shipping, tv_order_receive, tv_daifuk,
            tv_daifahuo, tv_daishouhuo, tv_daipjia, tv_mytuangou, tv_mydaijinq, tv_tuoihuanhuo, tv_myjifen;
    private RelativeLayout my_adder, rl_myorder;
    private RelativeLayout rl_gouwuche, rl_myzuji, rl_mycoll, rl_mymess;
    /**
     * Shared by the logged-in branches of the listeners, each of which overwrites it before
     * starting its screen; the logged-out branches declare a local Intent that shadows this field
     * instead.
     */
    Intent intent;
    TextView tvName;
    FrameLayout back;
    /**
     * Icon that opens QiandaoAtivity; it is made visible and clickable only when ShopManager
     * reports isJiCheng() as false.
     */
    private ImageView isgisn_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Every findViewById call below needs this layout set first; an id missing from it returns
        // null, and the matching setOnClickListener call would then throw.
        setContentView(R.layout.ipd_activity_we);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);

        isgisn_iv = (ImageView) findViewById(R.id.isgisn_iv);
        tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
        tv_order_submit = (TextView) findViewById(R.id.tv_order_submit);
        tv_order_shipping = (TextView) findViewById(R.id.tv_order_shipping);
        tv_order_receive = (TextView) findViewById(R.id.tv_order_receive);
        tv_mydaijinq = (TextView) findViewById(R.id.tv_mydaijinq);
        my_adder = (RelativeLayout) findViewById(R.id.my_adder);
        my_cke = (RelativeLayout) findViewById(R.id.my_cke);
        rl_myorder = (RelativeLayout) findViewById(R.id.rl_myorder);
        tv_daifuk = (TextView) findViewById(R.id.tv_daifuk);
        tv_daifahuo = (TextView) findViewById(R.id.tv_daifahuo);
        tv_daishouhuo = (TextView) findViewById(R.id.tv_daishouhuo);
        tv_daipjia = (TextView) findViewById(R.id.tv_daipjia);
        tv_mytuangou = (TextView) findViewById(R.id.tv_mytuangou);
        tv_tuoihuanhuo = (TextView) findViewById(R.id.tv_tuoihuanhuo);
        tv_myjifen = (TextView) findViewById(R.id.tv_myjifen);
        rl_gouwuche = (RelativeLayout) findViewById(R.id.rl_gouwuche);
        rl_myzuji = (RelativeLayout) findViewById(R.id.rl_myzuji);
        rl_mycoll = (RelativeLayout) findViewById(R.id.rl_mycoll);
        rl_mymess = (RelativeLayout) findViewById(R.id.rl_mymess);

        // Replaces whatever text the layout gives tv_name, on every creation.
        tvName.setText("个人中心");

        // When isJiCheng() is true, the icon keeps its layout visibility and gets no listener, so
        // tapping it does nothing.
        if (!ShopManager.getInstance().isJiCheng()) {
            isgisn_iv.setVisibility(View.VISIBLE);
            isgisn_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HyMycenterActivity.this, QiandaoAtivity.class);
                    startActivity(intent);
                }
            });
        }

        my_adder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in test used by this listener and most below: a token that is null or
                // exactly "" counts as logged out. Any other value, even whitespace only, counts
                // as logged in and goes straight to the target screen.
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_MyadderListActivity.class);
                    // "type" is sent as the int 2, so the receiving screen must read it with an
                    // int getter.
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    // The login action is read from preferences on every click, so a value saved
                    // while this screen is open takes effect at once. The "HostApp" log line runs
                    // even when no value is stored.
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    // With no stored action, or an empty one, the click has no visible effect.
                    // When a value is set, the implicit intent must resolve to an installed
                    // activity, or the framework throws ActivityNotFoundException. This class does
                    // not override onActivityResult for request code 0; the badge refresh after
                    // login comes from onResume.
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        rl_myorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_MyorderActivity.class);
                    // typepage 0 opens the order screen from the main order row; the four status
                    // labels below open the same screen with other typepage values.
                    intent.putExtra("typepage", 0);
                    startActivity(intent);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        // Same order screen and same token gate as rl_myorder, preselected with typepage 1;
        // tv_daifahuo, tv_daishouhuo and tv_daipjia follow with 2, 3 and 4.
        tv_daifuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_MyorderActivity.class);
                    intent.putExtra("typepage", 1);
                    startActivity(intent);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        tv_daifahuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_MyorderActivity.class);
                    intent.putExtra("typepage", 2);
                    startActivity(intent);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        tv_daishouhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_MyorderActivity.class);
                    intent.putExtra("typepage", 3);
                    startActivity(intent);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        tv_daipjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_MyorderActivity.class);
                    intent.putExtra("typepage", 4);
                    startActivity(intent);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        // Opens the group screen with no extras, behind the same token gate.
        tv_mytuangou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_MyGroupActivity.class);
                    startActivity(intent);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        tv_mydaijinq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_My_discountActivity.class);
                    // Here "type" is the String "0", not an int, so the receiver must use
                    // getStringExtra; getIntExtra would ignore it and return its default.
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        tv_myjifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_myjifengActivity.class);
                    startActivity(intent);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        // Opens Ipd_MyshfwListActivity with no extras, behind the same token gate.
        tv_tuoihuanhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_MyshfwListActivity.class);
                    startActivity(intent);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });

        rl_gouwuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    // The cart is started through Ipd_ShoppingCartActivity.startFromHome rather
                    // than an Intent built here, so the shared intent field is left unchanged.
                    Ipd_ShoppingCartActivity.startFromHome(HyMycenterActivity.this);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        rl_myzuji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_My_zujiActivity.class);
                    // rl_myzuji and rl_mycoll both open Ipd_My_zujiActivity and differ only in the
                    // int "type" extra: 1 here, 2 for rl_mycoll.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        rl_mycoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_My_zujiActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }

                }
            }
        });
        // Opens the message screen with no extras, behind the same token gate.
        rl_mymess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    intent = new Intent(HyMycenterActivity.this, Ipd_MymessageActivity.class);
                    startActivity(intent);
                } else {
                    String actionLogin = PreferenceManager.getDefaultSharedPreferences(HyMycenterActivity.this).getString("action_login", null);
                    Log.d("HostApp", "actonLogin: " + actionLogin);
                    if (!TextUtils.isEmpty(actionLogin)) {
                        Intent intent = new Intent(actionLogin);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No token check: the activity closes and the one below it in the task comes back.
                finish();
            }
        });
        my_cke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openCourseList(HyMycenterActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs on every resume, not only after creation, so badges update after the
        // user returns from any screen opened here. Each resume sends a new request whether or not
        // an earlier one has finished.
        Getuser_account();
    }

    /**
     * Requests the account counts and writes four of them into the badges. The params map is
     * empty, so this screen adds no request parameters. The callback comes through Response, built
     * with this activity, false and "".
     */
    private void Getuser_account() {
        HashMap<String, String> params = new HashMap<>();
        new RxHttp<BaseResult<useraccountbean>>()
                .send(ApiManager.getService().user_account(params),
                        new Response<BaseResult<useraccountbean>>(HyMycenterActivity.this, false, "") {
                            @Override
                            public void onNext(BaseResult<useraccountbean> result) {
                                super.onNext(result);
                                // Only the exact string "true" counts as success; any other value
                                // shows the server's msg as a toast. success must not be null, or
                                // equals throws.
                                if (result.success.equals("true")) {
                                    count = result.data;

                                    // Rule shared by all four badges: exactly "0" hides the badge;
                                    // any other value shows it, with the raw string or "99+" when
                                    // the parsed number is above 99. Examples: "0" hides it, "7"
                                    // shows "7", "99" shows "99", "100" shows "99+". Non-"0"
                                    // values must parse as an int, since Integer.parseInt throws
                                    // on "" or "3.5". "00" passes the "0" test and parses to 0, so
                                    // it is shown as "00".
                                    if (count.getOrder_submit().equals("0")) {
                                        tv_order_pay.setVisibility(View.GONE);
                                    } else {
                                        tv_order_pay.setVisibility(View.VISIBLE);
                                        if (Integer.parseInt(count.getOrder_submit()) > 99) {
                                            tv_order_pay.setText("99+");
                                        } else {
                                            tv_order_pay.setText(count.getOrder_submit());
                                        }
                                    }
                                    if (count.getOrder_pay().equals("0")) {
                                        tv_order_submit.setVisibility(View.GONE);
                                    } else {
                                        tv_order_submit.setVisibility(View.VISIBLE);
                                        if (Integer.parseInt(count.getOrder_pay()) > 99) {
                                            tv_order_submit.setText("99+");
                                        } else {
                                            tv_order_submit.setText(count.getOrder_pay());
                                        }
                                    }
                                    if (count.getOrder_shipping().equals("0")) {
                                        tv_order_shipping.setVisibility(View.GONE);
                                    } else {
                                        tv_order_shipping.setVisibility(View.VISIBLE);
                                        if (Integer.parseInt(count.getOrder_shipping()) > 99) {
                                            tv_order_shipping.setText("99+");
                                        } else {
                                            tv_order_shipping.setText(count.getOrder_shipping());
                                        }
                                    }
                                    if (count.getOrder_receive().equals("0")) {
                                        tv_order_receive.setVisibility(View.GONE);
                                    } else {
                                        tv_order_receive.setVisibility(View.VISIBLE);
                                        if (Integer.parseInt(count.getOrder_receive()) > 99) {
                                            tv_order_receive.setText("99+");
                                        } else {
                                            tv_order_receive.setText(count.getOrder_receive());
                                        }
                                    }
                                } else {
                                    // Concatenating with "" turns a null msg into the text "null"
                                    // instead of throwing.
                                    Toast.makeText(HyMycenterActivity.this, "" + result.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }

}
