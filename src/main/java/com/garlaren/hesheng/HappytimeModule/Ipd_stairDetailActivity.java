/*
 * Shows the goods of one category, whose id and title arrive as the intent extras "id" and "name",
 * in a pull-to-refresh grid with a header card. Pull-down and pull-up both go through listGoods,
 * which requests one page of ten records and, on success, appends it to recordList2. The first
 * loaded record fills the header built by GetheadView. The remaining records are copied into
 * recordList3 for the grid adapter. currentPage moves forward only when a page comes back with
 * success "true", so a failed pull-up asks for the same page again.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralroria.dilemu.user.Navigator;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshGridView;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.view.MyGrideView;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.StairDetailAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.GlobalParams;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.bean.recordListbean;
import com.garlaren.hesheng.bean.searchbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一级搜索详情页
 *
 */

public class Ipd_stairDetailActivity extends IPD_BaseActivity {


    FrameLayout back;
    PullToRefreshGridView ipdSecoundGridView;
    LinearLayout ipdPayLl;
    private String categoryId;
    private StairDetailAdater ipd_stairAdater;
    private String name;
    TextView tvName;
    /**
     * Holds only the records of the most recent successful response; it is replaced on each
     * success.
     */
    private List<recordListbean> recordList = new ArrayList<>();
    /**
     * Every record loaded since the last pull-down, in page order; entry 0 feeds the header.
     */
    private List<recordListbean> recordList2 = new ArrayList<>();
    /**
     * recordList2 without its first entry, so the header record is not repeated in the grid; this
     * is the list the adapter shows.
     */
    private List<recordListbean> recordList3 =new ArrayList<>();
    /**
     * Header currently attached to the grid, kept so the next load can remove it before adding a
     * new one.
     */
    private View vHead;
    TextView nameTv;
    TextView tileTv;
    private ImageView img_detai;
    TextView checkdetail;
    /**
     * The page last loaded; a pull-up requests the next one, and pull-down resets it to 1.
     */
    private int currentPage = 1;//当前页数(第一次为1),起始页面是1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stairdetail);
        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        categoryId = getIntent().getExtras().getString("id");
        name = getIntent().getExtras().getString("name");
        back = findViewById(R.id.back);
        tvName=findViewById(R.id.tv_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ipdSecoundGridView = findViewById(R.id.ipd_secound_grid_view);
        ipdPayLl = findViewById(R.id.ipd_pay_ll);

        // onCreate never calls listGoods itself; the first load is left to the grid's auto refresh
        // and the refresh listener.
        intview();
    }

    private void intview() {

        tvName.setText(name);

            ipdSecoundGridView.getRefreshableView().setVerticalSpacing(0);
            ipdSecoundGridView.getRefreshableView().setHorizontalSpacing(10);
            ipdSecoundGridView.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            //分割线换白色
            ipdSecoundGridView.setDividerDrawable(getResources().getDrawable(R.color.colorwhite));
            ipdSecoundGridView.setAutoRefresh(true);
            ipdSecoundGridView.setLastUpdatedLabel(MyTimeUtils.getStringDate());
            ipdSecoundGridView.setPullLoadEnabled(true);

            //********监听刷新事件********
            ipdSecoundGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyGrideView>() {
                //********下拉刷新********
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<MyGrideView> refreshView) {
                    // Clearing both lists first makes the next success rebuild from page 1 instead
                    // of appending to the old pages.
                    recordList3.clear();
                    recordList2.clear();
                    currentPage=1;
                    listGoods();
                }

                @Override//*****上拉加载更多****
                public void onPullUpToRefresh(PullToRefreshBase<MyGrideView> refreshView) {
                    // The page is raised only for the request. listGoods copies it into its local
                    // page, and the value is restored after sending. From currentPage 1, a pull-up
                    // sends currentPage=2 and restores 1, and a successful page-2 response then
                    // sets it to 2.
                    currentPage = currentPage + 1;
                    listGoods();
                    currentPage = currentPage - 1;
                }

            });
    }

    /**
     * Inflates a new header on each call. Its texts, image and click handler are set only when
     * recordList2 has items; otherwise it is a blank layout with no click action.
     */
    private View GetheadView() {
        vHead = LayoutInflater.from(this).inflate(R.layout.ipd_activity_seconditem, null, false);
        nameTv = vHead.findViewById(R.id.name_tv);
        tileTv = vHead.findViewById(R.id.tile_tv);
        img_detai = (ImageView) vHead.findViewById(R.id.img_detai);
        checkdetail=(TextView)vHead.findViewById(R.id.checkdetail) ;
        if(recordList2.size()!=0){
            nameTv.setText(recordList2.get(0).getGoods_name());
            tileTv.setText(recordList2.get(0).getClassName());
            checkdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Covers a pull-down that cleared recordList2 after this header was built but
                    // before the new page arrived.
                    if (recordList2.isEmpty()) {
                        return;
                    }
                    // A jumpFlag of "0" opens the goods detail screen for the record's id; any
                    // other value opens the record's course sections.
                    if (recordList2.get(0).getJumpFlag().equals("0")) {
                        Intent intent = new Intent(Ipd_stairDetailActivity.this, Ipd_happytimeDetailActivity.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("goods_id", recordList2.get(0).getId());
                        startActivity(intent);
                    } else {
                        Navigator.openCourseSections(Ipd_stairDetailActivity.this, recordList2.get(0).getCourseId(), recordList2.get(0).getCourseName(), recordList2.get(0).getId());
                    }
                }
            });
            GlobalParams.load(Ipd_stairDetailActivity.this,recordList2.get(0).getMainPhotoPath(),img_detai);
        }


        return vHead;
    }

    /**
     * Requests page currentPage, with ten records per page and orderBy and orderType "0", for
     * categoryId. page freezes the requested number so that onNext can store it after a pull-up
     * has already restored currentPage.
     */
    private void listGoods() {
        Map<String, String> map = new HashMap<>();
        final int page = currentPage;
        map.put("currentPage", "" + currentPage);
        map.put("pageSize", "10");
        map.put("orderBy", "0");
        map.put("orderType", "0");
        map.put("gc_id", categoryId);
        System.out.println(categoryId+"currentPage" + currentPage);
        RxHttp<BaseResult<searchbean>> rxHttp = new RxHttp<>();
        rxHttp.send(ApiManager.getService().listGoods(map), new Response<BaseResult<searchbean>>(this, false, "") {
            @Override
            public void onNext(BaseResult<searchbean> searchbeanBaseResult) {
                super.onNext(searchbeanBaseResult);
                // success is compared as the string "true"; any other value shows the server's msg
                // as a toast and leaves the loaded lists and currentPage unchanged.
                if (searchbeanBaseResult.success.equals("true")) {
                    currentPage = page;
                    recordList = searchbeanBaseResult.data.getRecordList();
                    // For example, after pages 1 and 2 of ten records each, recordList2 holds 20
                    // entries and recordList3 holds the last 19.
                    recordList2.addAll(recordList);
                    recordList3.clear();
                    recordList3.addAll(recordList2);
                    if(recordList3.size()!=0){
                        recordList3.remove(0);
                    }
                    // The header is rebuilt because entry 0 of recordList2 may have changed, as
                    // after a pull-down.
                    ipdSecoundGridView.getRefreshableView().removeHeaderView(vHead);
                    ipdSecoundGridView.getRefreshableView().addHeaderView(GetheadView());
                    // The adapter is built once from recordList3, and later loads pass recordList3
                    // through setdata. Both branches end both refresh states, so the indicator
                    // stops whichever pull started the load.
                    if (ipd_stairAdater == null) {
                        ipd_stairAdater = new StairDetailAdater(Ipd_stairDetailActivity.this, recordList3);
                        ipdSecoundGridView.getRefreshableView().setAdapter(ipd_stairAdater);
                        ipdSecoundGridView.onPullDownRefreshComplete();
                        ipdSecoundGridView.onPullUpRefreshComplete();
                    } else {
                        ipd_stairAdater.setdata(recordList3);
                        ipdSecoundGridView.onPullDownRefreshComplete();
                        ipdSecoundGridView.onPullUpRefreshComplete();
                    }
                } else {
                    ipdSecoundGridView.onPullDownRefreshComplete();
                    ipdSecoundGridView.onPullUpRefreshComplete();
                    Toast.makeText(Ipd_stairDetailActivity.this, "" + searchbeanBaseResult.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                // A failed request changes neither the lists nor currentPage; it only stops the
                // refresh indicators.
                super.onError(t);
                ipdSecoundGridView.onPullDownRefreshComplete();
                ipdSecoundGridView.onPullUpRefreshComplete();
            }
        });
    }
}
