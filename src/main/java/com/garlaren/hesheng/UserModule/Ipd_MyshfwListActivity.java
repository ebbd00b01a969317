/*
 * Shows a paged list of return and exchange records, filtered by one of three tabs, and opens a
 * record's detail screen when a row is tapped. A tab tap, a pull-down, or a result from the detail
 * screen clears datainall, resets currentPage to 1 and calls Getorder. A pull-up only raises
 * currentPage before calling Getorder. Getorder asks for 10 records of the current page and type,
 * appends them to datainall, builds or refreshes the adapter, toggles the empty view and stops
 * both pull indicators. When a request fails, the page number is stepped back so the same page is
 * asked for again on the next pull-up.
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
import com.garlaren.hesheng.bean.recordbean;
import com.garlaren.hesheng.bean.saleServicebean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退货界面
 */
public class Ipd_MyshfwListActivity extends IPD_BaseActivity {


        FrameLayout back;
    TextView tvName;
    FrameLayout comnt;
    PullToRefreshListView myGroupFl;
    TextView myGroupShibailine;
    TextView myGroupShibai;
    TextView myGroupDaichentuanbuline;
    TextView myGroupDaichentuan;
    TextView myGroupQuanbuline;
    TextView myGroupQuanbu;
    private LinearLayout ll_wu;
    /**
     * The selected tab, 0, 1 or 2, set by the three tab listeners. It is sent as return_flag and
     * also handed to the adapter and the detail screen.
     */
    private int type = 0;
    /**
     * The 1-based page number sent as currentPage. Pull-up raises it before fetching.
     */
    int currentPage=1;
    /**
     * Holds only the page from the latest successful response.
     */
    private List<recordbean> datain;
    /**
     * Every page loaded for the current tab, in request order. It is the list given to each
     * adapter. Each reload clears it and then calls notifyDataSetChanged before fetching.
     */
    private List<recordbean> datainall = new ArrayList<>();

    Ipd_MyshfwAdater ipd_myshfwAdater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_shfw);
        back=findViewById(R.id.back);
        tvName=findViewById(R.id.tv_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        comnt=findViewById(R.id.comnt);
        ll_wu=findViewById(R.id.ll_wu);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myGroupFl=findViewById(R.id.my_group_fl);
        myGroupShibailine=findViewById(R.id.my_group_shibailine);
        myGroupDaichentuanbuline=findViewById(R.id.my_group_daichentuanbuline);
        myGroupQuanbuline=findViewById(R.id.my_group_quanbuline);
        myGroupShibai=findViewById(R.id.my_group_shibai);
        myGroupDaichentuan=findViewById(R.id.my_group_daichentuan);
        myGroupQuanbu=findViewById(R.id.my_group_quanbu);
        // Each tab listener runs the same steps in the same order: set type, restyle the tabs so
        // only the chosen one has 0xffe4757c text and a red underline while the others get
        // 0xff666666 and white, clear the rows, reset to page 1, then fetch.
        myGroupQuanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=0;
                myGroupQuanbu.setTextColor(0xffe4757c);
                myGroupQuanbuline.setBackgroundResource(R.color.colorred);
                myGroupDaichentuan.setTextColor(0xff666666);
                myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);
                myGroupShibai.setTextColor(0xff666666);
                myGroupShibailine.setBackgroundResource(R.color.colorwhite);
                // Clearing before the fetch keeps rows from the previous tab out of the new tab's
                // list, because Getorder only appends.
                datainall.clear();
                if (ipd_myshfwAdater != null) {
                    ipd_myshfwAdater.notifyDataSetChanged();
                }
                currentPage=1;
                Getorder();

            }
        });
        myGroupDaichentuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=1;
                myGroupDaichentuan.setTextColor(0xffe4757c);
                myGroupDaichentuanbuline.setBackgroundResource(R.color.colorred);
                myGroupQuanbu.setTextColor(0xff666666);
                myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);
                myGroupShibai.setTextColor(0xff666666);
                myGroupShibailine.setBackgroundResource(R.color.colorwhite);
                datainall.clear();
                if (ipd_myshfwAdater != null) {
                    ipd_myshfwAdater.notifyDataSetChanged();
                }
                currentPage=1;
                Getorder();
            }
        });
        myGroupShibai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=2;
                myGroupDaichentuan.setTextColor(0xff666666);
                myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);
                myGroupQuanbu.setTextColor(0xff666666);
                myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);
                myGroupShibai.setTextColor(0xffe4757c);
                myGroupShibailine.setBackgroundResource(R.color.colorred);
                datainall.clear();
                if (ipd_myshfwAdater != null) {
                    ipd_myshfwAdater.notifyDataSetChanged();
                }
                currentPage=1;
                Getorder();
            }
        });
        intview();
    }


    private void intview() {
        tvName.setText("退换货");
        myGroupFl.getRefreshableView().setDividerHeight(5);
        myGroupFl.setDividercolor(R.color.colorline);
        myGroupFl.setMyDividerHeight(5);
        myGroupFl.setAutoRefresh(true);
        myGroupFl.setLastUpdatedLabel(MyTimeUtils.getStringDate());
        // Turns on pull-up, which is what drives paging through onPullUpToRefresh.
        myGroupFl.setPullLoadEnabled(true);
        myGroupFl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                datainall.clear();
                if (ipd_myshfwAdater != null) {
                    ipd_myshfwAdater.notifyDataSetChanged();
                }
                // A pull-down starts over from page 1, so the adapter is rebuilt in Getorder's
                // page-1 branch.
                currentPage = 1;
                Getorder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. If the request fails, Getorder steps it
                // back; for example, a failed page 3 leaves currentPage at 2.
                currentPage++;
                Getorder();

            }
        });
        myGroupFl.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(Ipd_MyshfwListActivity.this,Ipd_MyshfwDetailActivity.class);
                intent.putExtra("type",type);
                // Row position i indexes datainall directly to pick the record whose id is sent.
                intent.putExtra("id",datainall.get(i).getId());
                // Uses request code 111. onActivityResult reloads from page 1 when the detail
                // screen comes back with result code 111 and a data intent.
                startActivityForResult(intent,111);
            }
        });

    }



    /**
     * Sends currentPage, a fixed pageSize of 10 and return_flag set to type. It handles the reply
     * on the success callback and on the error callback.
     */
    private void Getorder() {
        System.out.println("ordertype"+type);
        Map<String, String> map = new HashMap<>();
        map.put("currentPage",currentPage+"");
        map.put("pageSize","10");
        map.put("return_flag",type+"");
        new RxHttp<>().send(ApiManager.getService().saleService(map), new Response<BaseResult<saleServicebean>>(this,true,"") {
            @Override
            public void onNext(BaseResult<saleServicebean> it) {
                super.onNext(it);
                // success is compared as the string "true". Any other value takes the else branch,
                // which shows it.msg in a toast.
                if (it.success.equals("true")) {
                    datain=it.data.getRecordList();
                    // Appending rather than replacing is what lets pull-up pages stack below
                    // earlier ones. Callers that want a fresh list clear datainall first.
                    datainall.addAll(datain);

                    // The empty view is hidden when rows are loaded and shown when none are.
                    if (datainall.size()!=0){
                        ll_wu.setVisibility(View.GONE);
                    } else {
                        ll_wu.setVisibility(View.VISIBLE);
                    }
                    // The first branch builds the adapter with the current type; the second builds
                    // a new one only for page 1, so a tab switch is reflected in it, and otherwise
                    // refreshes it in place. Both also stop the pull indicators.
                    if (ipd_myshfwAdater == null) {
                        ipd_myshfwAdater = new Ipd_MyshfwAdater(Ipd_MyshfwListActivity.this,type,datainall);
                        myGroupFl.getRefreshableView().setAdapter(ipd_myshfwAdater);
                        myGroupFl.onPullDownRefreshComplete();
                        myGroupFl.onPullUpRefreshComplete();
                    } else  {
                        if (currentPage == 1) {
                            ipd_myshfwAdater = new Ipd_MyshfwAdater(Ipd_MyshfwListActivity.this,type,datainall);
                            myGroupFl.getRefreshableView().setAdapter(ipd_myshfwAdater);
                        }
                        ipd_myshfwAdater.notifyDataSetChanged();
                        myGroupFl.onPullDownRefreshComplete();
                        myGroupFl.onPullUpRefreshComplete();
                    }
                } else {
                    // Undo the pull-up increment so the failed page is requested again.
                    // currentPage is never taken below 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    // The empty view is only shown if nothing has loaded. Rows from earlier pages
                    // stay visible after a later page fails.
                    if(datainall.size()==0){
                        ll_wu.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(Ipd_MyshfwListActivity.this,""+it.msg,Toast.LENGTH_SHORT).show();
                    myGroupFl.onPullDownRefreshComplete();
                    myGroupFl.onPullUpRefreshComplete();
                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Both indicators are stopped on every outcome, so the list never stays stuck
                // showing a refresh.
                myGroupFl.onPullDownRefreshComplete();
                myGroupFl.onPullUpRefreshComplete();
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request code, a result code of 111 with non-null data clears the list and
        // reloads page 1 of the current tab. This lets changes made on the detail screen show up.
        switch (resultCode) {
            case 111:
                if (data != null) {
                    datainall.clear();
                    if (ipd_myshfwAdater != null) {
                        ipd_myshfwAdater.notifyDataSetChanged();
                    }
                    currentPage=1;
                    Getorder();
                }
        }
    }


}
