/*
 * Shows the user's coupons in a pull-to-refresh list, in one of two modes chosen by the "type"
 * extra. With "0", pulls page through the coupon endpoint ten items at a time and append each page
 * to datainall, which the adapter renders; pull-down clears it and restarts at page 1. With any
 * other value, the whole list comes from the "disountlv" extra, pulls do nothing, and tapping a
 * row hands its amount and id back to the caller and closes the screen. In both modes ll_wu is
 * shown only while datainall is empty.
 */
package com.garlaren.hesheng.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.UserModule.Adater.Ipd_MydiscountAdater;
import com.garlaren.hesheng.bean.disconnutbean;
import com.garlaren.hesheng.bean.disountitembean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 我的优惠券
 */
public class Ipd_My_discountActivity extends IPD_BaseActivity {

    FrameLayout back;
    TextView tvName;
    PullToRefreshListView lvDiscount;
    LinearLayout ll_wu;


    Ipd_MydiscountAdater ipd_mydiscountAdater;
    /**
     * Holds only the latest page returned by the server; its rows are appended to datainall and it
     * is replaced by the next response.
     */
    private List<disountitembean> datain;
    /**
     * 1-based page number sent as currentPage; pull-up increments it before the request and
     * pull-down resets it to 1.
     */
    int page = 1;
    /**
     * Rows across all loaded pages; this is the list given to the adapter, and the item click
     * indexes it by position. In picker mode it is replaced by the intent's list before the
     * adapter is built.
     */
    private List<disountitembean> datainall = new ArrayList<>();
    /**
     * "0" selects the paged listing and anything else selects picker mode; intview reads it from
     * the extras and calls equals on it, so the extra has to be present.
     */
    private  String type="";
    private List<disountitembean> disountlv = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_discount);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        ll_wu = (LinearLayout) findViewById(R.id.ll_wu);
        lvDiscount = (PullToRefreshListView) findViewById(R.id.lv_discount);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        intview();

    }

    /**
     * Reads the mode from the intent and wires the list for it; it runs from onCreate after the
     * views are bound, because it uses tvName, lvDiscount and ll_wu.
     */
    private void intview() {
        tvName.setText("我的优惠券");
        type = getIntent().getExtras().getString("type");

        lvDiscount.setDividercolor(R.color.colorline);
        lvDiscount.setMyDividerHeight(15);
        // Nothing else calls GetcouponList at start, so in paged mode the first page comes through
        // this auto-refresh.
        lvDiscount.setAutoRefresh(true);
        lvDiscount.setLastUpdatedLabel(MyTimeUtils.getStringDate());
        lvDiscount.setPullLoadEnabled(true);
        if (type.equals("0")) {
            lvDiscount.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Clearing and notifying before the request removes old rows at once, and
                    // resetting page to 1 makes the appended result start the list afresh.
                    datainall.clear();
                    if (ipd_mydiscountAdater != null)
                        ipd_mydiscountAdater.notifyDataSetChanged();
                    page = 1;
                    GetcouponList();
                }


                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    page++;
                    GetcouponList();

                }
            });
        }
        else {
            // Turns off the auto-refresh set above, so picker mode starts no load.
            lvDiscount.setAutoRefresh(false);
            // The adapter below is built on this list from the caller, not on the empty one
            // created with the field.
            datainall = (List<disountitembean>) getIntent().getSerializableExtra("disountlv");
            if (datainall.size()!=0)
                ll_wu.setVisibility(View.GONE);
            else ll_wu.setVisibility(View.VISIBLE);
            ipd_mydiscountAdater = new Ipd_MydiscountAdater(Ipd_My_discountActivity.this, datainall);
            lvDiscount.getRefreshableView().setAdapter(ipd_mydiscountAdater);
            lvDiscount.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                  // Both pulls only call onPullDownRefreshComplete and onPullUpRefreshComplete,
                  // with no request, since there is nothing to reload here.
                  lvDiscount.onPullDownRefreshComplete();
                  lvDiscount.onPullUpRefreshComplete();
                }
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    lvDiscount.onPullDownRefreshComplete();
                    lvDiscount.onPullUpRefreshComplete();
                }
            });

            lvDiscount.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it = new Intent();
                    it.putExtra("dis_price", datainall.get(position).getCoupon().getCoupon_amount());
                    it.putExtra("coupon_id", datainall.get(position).getId());
                    // Result code 102 carries dis_price and coupon_id for the caller; the tapped
                    // position indexes datainall directly.
                    setResult(102, it);
                    finish();
                }
            });
        }
    }

    /**
     * Requests page number page with ten items per page and appends the reply. Example: after two
     * pull-ups from the first load, page is 3 and items 21 to 30 are asked for.
     */
    private void GetcouponList() {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", "" + page);
        map.put("pageSize", "10");
        new RxHttp<BaseResult<disconnutbean>>().send(ApiManager.getService().coupon(map),
                new Response<BaseResult<disconnutbean>>(this, false, "") {
                    @Override
                    public void onNext(BaseResult<disconnutbean> baseResult) {
                        super.onNext(baseResult);
                        if (baseResult.success.equals("true")) {
                            datain = baseResult.data.getRecordList();


                            datainall.addAll(datain);
                            if (datainall.size() != 0)
                                ll_wu.setVisibility(View.GONE);
                            else ll_wu.setVisibility(View.VISIBLE);

                            // The first successful reply builds the adapter over datainall; later
                            // replies only notify it.
                            if (ipd_mydiscountAdater == null) {
                                ipd_mydiscountAdater = new Ipd_MydiscountAdater(Ipd_My_discountActivity.this, datainall);
                                lvDiscount.getRefreshableView().setAdapter(ipd_mydiscountAdater);
                                // Both complete calls are made so whichever indicator, pull-down
                                // or pull-up, started the request stops.
                                lvDiscount.onPullDownRefreshComplete();
                                lvDiscount.onPullUpRefreshComplete();

                            } else {
                                ipd_mydiscountAdater.notifyDataSetChanged();
                                lvDiscount.onPullDownRefreshComplete();
                                lvDiscount.onPullUpRefreshComplete();
                            }


                        } else {
                            if (datainall.size() == 0)
                                ll_wu.setVisibility(View.VISIBLE);
                            // Steps back the increment from a pull-up so the failed page is asked
                            // for again: if page 3 fails, page returns to 2 and the next pull-up
                            // requests 3 again. Page 1 is never lowered.
                            if (page > 1)
                                page--;
                            Toast.makeText(Ipd_My_discountActivity.this, "" + baseResult.msg, Toast.LENGTH_SHORT).show();
                            lvDiscount.onPullDownRefreshComplete();
                            lvDiscount.onPullUpRefreshComplete();
                        }

                    }
                });
    }
}
