/*
 * Shows the user's shipping addresses in a pull-to-refresh list. When opened with an int extra
 * type equal to 1, it also lets the user pick one address to hand back to the caller. GetAdderList
 * requests one page of ten records for the current page value and appends the reply to datainall,
 * which every refresh, load-more and row click reads. onResume and pull-down clear that list and
 * reset page to 1 before fetching, while pull-up asks for the following page and keeps the larger
 * number only once its reply succeeds. Both header buttons open Ipd_xinzenAdderActivity, and
 * coming back from it reloads the list through onResume.
 */
package com.garlaren.hesheng.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.UserModule.Adater.Ipd_MyadderListAdater;
import com.garlaren.hesheng.Utils.widget.CityDataHelper;
import com.garlaren.hesheng.bean.addressbean;
import com.garlaren.hesheng.bean.addressitembean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipd_MyadderListActivity extends IPD_BaseActivity {

    FrameLayout back;
    TextView tvName;
    TextView quguanguan;
    RelativeLayout adderXinzeng;
    PullToRefreshListView lvAdderLv;
    LinearLayout ll_wu;
    Ipd_MyadderListAdater ipd_myadderListAdater;
    /**
     * Number of the last page that loaded successfully, counting from 1; it is sent as
     * currentPage.
     */
    int page = 1;
    /**
     * Every record loaded since the last reset, in page order; list positions index into it, so
     * row clicks read their record from here.
     */
    private List<addressitembean> datainall = new ArrayList<>();
    /**
     * Records from the most recent successful reply only.
     */
    private List<addressitembean> datain;
    /**
     * Launch mode read from the int extra type; only 1 makes row clicks return the chosen address.
     */
    private int type;
    private CityDataHelper dataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_myadderlist);
        dataHelper = CityDataHelper.getInstance(this);
/**
 * 存入地址信息
 */
        InputStream inputStream = getResources().openRawResource(R.raw.address);
        // Hands the raw address resource stream to CityDataHelper.copyFile with its database name
        // and directory constants; this runs on every creation of the screen.
        dataHelper.copyFile(inputStream, CityDataHelper.DATABASE_NAME, CityDataHelper.DATABASES_DIR);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        quguanguan = (TextView) findViewById(R.id.quguanguan);
        ll_wu = (LinearLayout) findViewById(R.id.ll_wu);
        adderXinzeng = (RelativeLayout) findViewById(R.id.adder_xinzeng);
        lvAdderLv = (PullToRefreshListView) findViewById(R.id.lv_adder_lv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens Ipd_xinzenAdderActivity with type "0" and an empty person_data; the quguanguan
        // listener below starts the same screen with the same extras.
        adderXinzeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Ipd_MyadderListActivity.this, Ipd_xinzenAdderActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("person_data", "");
                startActivity(intent);
            }
        });
        quguanguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Ipd_MyadderListActivity.this, Ipd_xinzenAdderActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("person_data", "");
                startActivity(intent);
            }
        });
        // No fetch starts here; Android calls onResume right after creation, and that loads page
        // 1.
        intview();
    }

    private void intview() {
        tvName.setText("收货地址");
        Bundle extras = getIntent().getExtras();
        // getExtras must not be null, so the caller has to pass extras; a missing type key reads
        // as 0, and then row taps do nothing.
        type = extras.getInt("type");
        lvAdderLv.getRefreshableView().setDividerHeight(5);
        lvAdderLv.setDividercolor(R.color.colorline);
        lvAdderLv.setMyDividerHeight(5);
        lvAdderLv.setAutoRefresh(false);
        lvAdderLv.setLastUpdatedLabel(MyTimeUtils.getStringDate());
        lvAdderLv.setPullLoadEnabled(true);
        lvAdderLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request makes the page-1 reply land in an empty list instead
                // of being appended after the old rows; the notify keeps the adapter in step with
                // the emptied list.
                datainall.clear();
                if (ipd_myadderListAdater != null) {
                    ipd_myadderListAdater.notifyDataSetChanged();
                }
                page = 1;
                GetAdderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page; after two successful pulls up, page is 3.
                page++;
                GetAdderList();
                // Restoring the old value means a failed or rejected reply leaves page unchanged;
                // GetAdderList has already captured the bumped number and writes it back only on
                // success.
                page--;
            }
        });
        lvAdderLv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only does something in pick mode (type 1); otherwise it is ignored.
                if (type == 1) {
                    addressitembean addressitembean = datainall.get(position);
                    // A record with no area is rejected with a toast, and the screen stays open.
                    if (addressitembean.getArea() == null) {
                        Toast.makeText(getApplicationContext(), "请完善收货地址", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("person_data", addressitembean);
                        // Result code 103 carries the chosen addressitembean back as person_data
                        // to the activity that started this one.
                        setResult(103, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen, including the first start and coming back from the add
        // screen, discards the loaded rows and fetches page 1 again, so new or edited addresses
        // appear.
        datainall.clear();
        if (ipd_myadderListAdater != null) {
            ipd_myadderListAdater.notifyDataSetChanged();
        }
        page = 1;
        GetAdderList();
    }

    private void GetAdderList() {
        Map<String, String> map = new HashMap<>();
        // Records which page this request is for, because page can change before the reply
        // arrives; pull-up restores it right after this call.
        final int requestedPage = page;
        map.put("currentPage", page + "");
        // Ten records per page: after page 1 and one successful pull-up, datainall holds up to 20
        // rows.
        map.put("pageSize", "10");
        new RxHttp<BaseResult<addressbean>>().send(ApiManager.getService().address(map),
                new Response<BaseResult<addressbean>>(Ipd_MyadderListActivity.this, false, "") {
                    @Override
                    public void onNext(BaseResult<addressbean> addressbeanBaseResult) {
                        super.onNext(addressbeanBaseResult);
                        // success is compared as the string "true"; any other value takes the else
                        // branch.
                        if (addressbeanBaseResult.success.equals("true")) {
                            page = requestedPage;
                            datain = addressbeanBaseResult.data.getRecordList();
                            datainall.addAll(datain);
                            // The empty view is hidden when rows exist and shown when nothing
                            // is loaded.
                            if (datainall.size() != 0) {
                                ll_wu.setVisibility(View.GONE);
                            } else {
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                            // The adapter is created on the first successful reply and attached to
                            // the inner ListView; later replies only notify it. Both branches end
                            // both the pull-down and pull-up indicators, since either gesture or
                            // onResume may have started the request.
                            if (ipd_myadderListAdater == null) {
                                ipd_myadderListAdater = new Ipd_MyadderListAdater(Ipd_MyadderListActivity.this, datainall);
                                lvAdderLv.getRefreshableView().setAdapter(ipd_myadderListAdater);
                                lvAdderLv.onPullDownRefreshComplete();
                                lvAdderLv.onPullUpRefreshComplete();
                            } else {
                                ipd_myadderListAdater.notifyDataSetChanged();
                                lvAdderLv.onPullDownRefreshComplete();
                                lvAdderLv.onPullUpRefreshComplete();
                            }
                        } else {
                            // On a rejected reply the rows already shown stay; the empty view
                            // appears only when nothing has been loaded.
                            if (datainall.size() == 0) {
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                            lvAdderLv.onPullDownRefreshComplete();
                            lvAdderLv.onPullUpRefreshComplete();
                        }
                    }


                });
    }

}
