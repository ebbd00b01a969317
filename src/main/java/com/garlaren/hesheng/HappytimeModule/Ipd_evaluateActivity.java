/*
 * Shows the reviews of one product in a pull-to-refresh list, loading them from the server ten at
 * a time. Pulling down clears the list and reloads page 1. Pulling up asks for the next page, and
 * goods_evaluation appends each page that arrives to datainall. page advances only when a page
 * arrives. The scroll listener keeps curItem current, and it restores the scroll position after
 * the adapter is rebuilt.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.DetailFragmentModule.Ipd_Evaluate2Adater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.bean.evaluationitembean;
import com.garlaren.hesheng.bean.evaluationlistbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//评论
public class Ipd_evaluateActivity extends IPD_BaseActivity{
    PullToRefreshListView evalueteLv;
    LinearLayout ll_wu;
    FrameLayout back;
    TextView tv_name;
    private String goods_id = "";
    private Ipd_Evaluate2Adater ipd_evaluateAdater;
    private List<evaluationitembean> datain;
    /**
     * Last page loaded successfully, starting at 1.
     */
    int page=1;
    /**
     * First visible row, updated on every scroll.
     */
    public int curItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_evaluate);
        evalueteLv = (PullToRefreshListView) findViewById(R.id.evaluete_lv);
        ll_wu = (LinearLayout) findViewById(R.id.ll_wu);
        back = (FrameLayout) findViewById(R.id.back);
        tv_name = (TextView) findViewById(R.id.tv_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name.setText("评价列表");
        intview();
    }

    /**
     * Every review loaded so far across all pages; each adapter is built over this list.
     */
    private  List<evaluationitembean> datainall=new ArrayList<>();
    private void intview(){
        // Precondition: the launching intent carries extras with the product id under "data";
        // getExtras returns null otherwise.
        goods_id=getIntent().getExtras().getString("data");
        evalueteLv.setDividercolor(R.color.colorline);
        evalueteLv.setMyDividerHeight(1);
        evalueteLv.setAutoRefresh(true);
        evalueteLv.setLastUpdatedLabel(MyTimeUtils.getStringDate());
        evalueteLv.setPullLoadEnabled(true);
        evalueteLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Drops the loaded reviews and restarts paging from the first page.
                datainall.clear();
                page=1;
                goods_evaluation();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with page 1 loaded, the request is built for page 2 and page drops back
                // to 1; onNext sets it to 2 only on success, so after a failure the next pull-up
                // asks for page 2 again.
                page++;
                goods_evaluation();
                page--;

            }
        });

        evalueteLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                curItem=firstVisibleItem;
            }
        });

    }
    private void goods_evaluation(){

        Map<String, String> map = new HashMap<>();
        // Keeps the page that was asked for, because onPullUpToRefresh resets page as soon as this
        // method returns.
        final int requested = page;
        map.put("currentPage",""+page);
        map.put("goods_id",goods_id);
        map.put("pageSize","10");
        new RxHttp<BaseResult<evaluationlistbean>>().send(ApiManager.getService().goods_evaluation(map),
                new Response<BaseResult<evaluationlistbean>>(Ipd_evaluateActivity.this,false,"") {
                    @Override
                    public void onNext(BaseResult<evaluationlistbean> modelBaseResult) {
                        super.onNext(modelBaseResult);
                        if (modelBaseResult.success.equals("true")){
                            // Only a successful response moves page forward to the page that was
                            // requested.
                            page = requested;
                            datain= modelBaseResult.data.getData().getRecordList();
                            datainall.addAll(datain);
                            if(datainall.size()==0){
                                ll_wu.setVisibility(View.VISIBLE);
                            }else{
                                ll_wu.setVisibility(View.GONE);
                            }
                            // Each load builds a new adapter over datainall; when a list was
                            // already shown, the view jumps back to curItem so that appending a
                            // page does not leave it at the top.
                            if(ipd_evaluateAdater==null){
                                ipd_evaluateAdater=new Ipd_Evaluate2Adater(Ipd_evaluateActivity.this,datainall,getWindow());
                                (evalueteLv.getRefreshableView()).setAdapter(ipd_evaluateAdater);
                            }else {
                                ipd_evaluateAdater=new Ipd_Evaluate2Adater(Ipd_evaluateActivity.this,datainall,getWindow());
                                (evalueteLv.getRefreshableView()).setAdapter(ipd_evaluateAdater);
                                ipd_evaluateAdater.notifyDataSetChanged();
                                evalueteLv.setPostion(curItem);
                            }
                            // Both refresh indicators are stopped in every outcome, because the
                            // same request serves pull-down and pull-up.
                            evalueteLv.onPullDownRefreshComplete();
                            evalueteLv.onPullUpRefreshComplete();
                        }else{
                            // The placeholder appears only when nothing has loaded yet; reviews
                            // already shown stay visible after a failed page.
                            if(datainall.size()==0){
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(Ipd_evaluateActivity.this, ""+modelBaseResult.msg, Toast.LENGTH_SHORT).show();
                            evalueteLv.onPullDownRefreshComplete();
                            evalueteLv.onPullUpRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        evalueteLv.onPullDownRefreshComplete();
                        evalueteLv.onPullUpRefreshComplete();
                    }
                });
    }


}
