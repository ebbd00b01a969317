/*
 * Lists either the user's footprints (type 1) or favourite goods (any other type) in a
 * pull-to-refresh grid, loading ten items per page into recordList2, the list handed to the
 * adapter. footmark picks the endpoint by type, appends each page, toggles the empty view ll_wu,
 * and on the first success builds the adapter and an item click that opens the goods detail
 * screen. The clear button, made visible only for footprints, asks for confirmation and then calls
 * dele, which reloads from page 1 on success. remove_goods, the Collectinterfact callback given to
 * the adapter, asks for confirmation before removelist deletes one item on the server and then
 * drops it from recordList2 by position.
 */
package com.garlaren.hesheng.UserModule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshGridView;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.view.MyGrideView;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.Collectinterfact;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.UserModule.Adater.Ipd_MyzujiAdater;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.bean.footmarkbean;
import com.garlaren.hesheng.bean.footmarklistbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipd_My_zujiActivity extends IPD_BaseActivity implements Collectinterfact {
    FrameLayout back;
    /**
     * Clear button; intview makes it visible in footprint mode, and its click opens the
     * confirmation dialog that leads to dele.
     */
    FrameLayout comnt;
    TextView dele;
    TextView tvName;
    TextView tv_null2;
    TextView tv_null;
    PullToRefreshGridView ipdZuji;
    LinearLayout ipdPayLl;
    private LinearLayout ll_wu;

    private  int type;//1、 足迹    2、收藏
    /**
     * Holds only the latest page from the server; it is added to recordList2 and then replaced by
     * the next response.
     */
    private List<footmarklistbean> recordList = new ArrayList<>();
    /**
     * Rows across all loaded pages; this is the list given to the adapter, and both the item click
     * and removelist index it by position.
     */
    private List<footmarklistbean> recordList2 = new ArrayList<>();
    /**
     * 1-based page number; pull-up increments it before footmark, while pull-down and a successful
     * clear reset it to 1. Example: after two pull-ups from the first load it is 3, asking for
     * items 21 to 30.
     */
    private int currentPage = 1;
    /**
     * Created once, on the first successful reply, so it stays null until then; the pull-down
     * handler checks for null before notifying for that reason.
     */
    private Ipd_MyzujiAdater ipd_searchgvAdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_zuji);
        back = (FrameLayout) findViewById(R.id.back);
        comnt = (FrameLayout) findViewById(R.id.comnt);
        dele = (TextView) findViewById(R.id.dele);
        tvName = (TextView) findViewById(R.id.tv_name);
        tv_null = (TextView) findViewById(R.id.tv_null);
        tv_null2 = (TextView) findViewById(R.id.tv_null2);
        ipdZuji = (PullToRefreshGridView) findViewById(R.id.ipd_zuji);
        ipdPayLl = (LinearLayout) findViewById(R.id.ipd_pay_ll);
        ll_wu = (LinearLayout) findViewById(R.id.ll_wu);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        comnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-off confirmation dialog built from ipd_layout_hint; touches outside it do
                // not close it, so the user answers with one of its two buttons.
                final Dialog dl = new Dialog(Ipd_My_zujiActivity.this, R.style.dialog);
                LayoutInflater inflater = LayoutInflater.from(Ipd_My_zujiActivity.this);
                View view = inflater.inflate(R.layout.ipd_layout_hint, null);
                // 点击确定
                TextView commit = (TextView) view.findViewById(R.id.commit);
                // 点击取消
                TextView qchu = (TextView) view.findViewById(R.id.qchu);
                TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
                TextView tv_message2 = (TextView) view.findViewById(R.id.tv_message2);
                commit.setText("我确定");
                qchu.setText("再想想");
                tv_message.setText("                  您确定要清空该足迹吗！                  ");
                tv_message2.setText("                  清空后不可恢复                  ");
                dl.setCanceledOnTouchOutside(false);
                dl.setContentView(view);
                dl.show();
                qchu.setOnClickListener(new View.OnClickListener() {// 取消按钮
                    @Override
                    public void onClick(View v) {
                        dl.dismiss();
                    }
                });

                commit.setOnClickListener(new View.OnClickListener() {// 确定按钮
                    @Override
                    public void onClick(View v) {
                        dl.dismiss();
                        // The dialog is closed first and the clear request sent after; rows are
                        // only emptied once the server reports success.
                        dele();

                    }
                });


            }
        });
        intview();
    }

    /**
     * Sends the delFootmark request with an empty parameter map. On success it empties recordList2
     * and reloads from page 1 through footmark, which then sets ll_wu according to what the server
     * returns.
     */
    private void dele() {
        Map<String, String> map = new HashMap<>();
        new RxHttp<BaseResult>().send(ApiManager.getService().delFootmark(map),
                new Response<BaseResult>(Ipd_My_zujiActivity.this, false, "") {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        super.onNext(baseResult);
                        if (baseResult.success.equals("true")) {
                            Toast.makeText(Ipd_My_zujiActivity.this, "清空足迹记录成功", Toast.LENGTH_SHORT).show();
                            // Rows are emptied before reloading because footmark only appends.
                            recordList2.clear();
                            currentPage = 1;
                            footmark();

                        } else {
                            Toast.makeText(Ipd_My_zujiActivity.this, "" + baseResult.msg, Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    private void intview() {
        // Mode comes from the int extra "type"; the same value goes to the adapter, and any value
        // other than 1 gives the favourites setup.
        type = getIntent().getExtras().getInt("type");
        if (type == 1) {
            comnt.setVisibility(View.VISIBLE);
            dele.setText("清空足迹");
            tvName.setText("我的足迹");
        } else {
            tvName.setText("我的收藏");
            tv_null2.setText("去看看有啥好玩的！");
            tv_null.setText("咦？什么都没收藏啊！");
            // setCompoundDrawables draws nothing without explicit bounds, so the bounds are set to
            // the drawable's own minimum size before it is placed above the text.
            Drawable drawable = getResources().getDrawable(R.mipmap.hy_shoucanbg);

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_null.setCompoundDrawables(null, drawable, null, null);
        }

        ipdZuji.getRefreshableView().setVerticalSpacing(0);//// 间隔
        ipdZuji.getRefreshableView().setHorizontalSpacing(10);
        ipdZuji.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        ipdZuji.setDividerDrawable(getResources().getDrawable(R.color.colorwhite));
        // Nothing else calls footmark at start, so the first page comes through this auto-refresh.
        ipdZuji.setAutoRefresh(true);
        ipdZuji.setLastUpdatedLabel(MyTimeUtils.getStringDate());
        ipdZuji.setPullLoadEnabled(true);
        ipdZuji.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyGrideView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyGrideView> refreshView) {
                // Old rows are cleared and notified before the request so they disappear at once;
                // page 1 then refills the list.
                recordList2.clear();
                if (ipd_searchgvAdater != null) {
                    ipd_searchgvAdater.notifyDataSetChanged();
                }
                currentPage = 1;
                footmark();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyGrideView> refreshView) {
                currentPage++;
                footmark();

            }
        });
    }

    /**
     * Both branches send the same currentPage and pageSize map and handle the reply alike; only
     * the endpoint differs, footmark for type 1 and favorite_goods otherwise.
     */
    private void footmark() {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", "" + currentPage);
        map.put("pageSize", "10");
        if (type == 1)
            new RxHttp<BaseResult<footmarkbean>>().send(ApiManager.getService().footmark(map),
                    new Response<BaseResult<footmarkbean>>(Ipd_My_zujiActivity.this, false, "") {
                        @Override
                        public void onNext(BaseResult<footmarkbean> baseResult) {
                            super.onNext(baseResult);
                            if (baseResult.success.equals("true")) {

                                recordList = baseResult.data.getRecordList();
                                // The page is appended rather than assigned: pull-down has already
                                // cleared recordList2, so page 1 starts fresh and later pages
                                // extend it.
                                recordList2.addAll(recordList);
                                if (recordList2.size() != 0)
                                    ll_wu.setVisibility(View.GONE);
                                else
                                    ll_wu.setVisibility(View.VISIBLE);

                                // The first success builds the adapter and the click listener
                                // once; later pages only notify and stop both refresh indicators.
                                if (ipd_searchgvAdater == null) {
                                    ipd_searchgvAdater = new Ipd_MyzujiAdater(Ipd_My_zujiActivity.this, recordList2, type, Ipd_My_zujiActivity.this);
                                    ipdZuji.getRefreshableView().setAdapter(ipd_searchgvAdater);
                                    ipdZuji.onPullDownRefreshComplete();
                                    ipdZuji.onPullUpRefreshComplete();
                                    ipdZuji.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(Ipd_My_zujiActivity.this, Ipd_happytimeDetailActivity.class);
                                            intent.putExtra("type", "0");
                                            // The detail screen gets type "0" and the goods id of
                                            // the row at the tapped position in recordList2.
                                            intent.putExtra("goods_id", recordList2.get(position).getGoods().getId());
                                            startActivity(intent);


                                        }
                                    });
                                } else {
                                    ipd_searchgvAdater.notifyDataSetChanged();
                                    ipdZuji.onPullDownRefreshComplete();
                                    ipdZuji.onPullUpRefreshComplete();
                                }
                            } else {
                                // On failure the rows already shown stay; the empty view only
                                // appears if nothing is loaded.
                                if (recordList2.size() == 0)
                                    ll_wu.setVisibility(View.VISIBLE);
                                ipdZuji.onPullDownRefreshComplete();
                                ipdZuji.onPullUpRefreshComplete();

                                Toast.makeText(Ipd_My_zujiActivity.this, "" + baseResult.msg, Toast.LENGTH_SHORT).show();


                            }
                        }
                    });
        else
            new RxHttp<BaseResult<footmarkbean>>().send(ApiManager.getService().favorite_goods(map),
                    new Response<BaseResult<footmarkbean>>(Ipd_My_zujiActivity.this, false, "") {
                        @Override
                        public void onNext(BaseResult<footmarkbean> baseResult) {
                            super.onNext(baseResult);
                            if (baseResult.success.equals("true")) {

                                recordList = baseResult.data.getRecordList();
                                recordList2.addAll(recordList);
                                if (recordList2.size() != 0)
                                    ll_wu.setVisibility(View.GONE);
                                else
                                    ll_wu.setVisibility(View.VISIBLE);

                                if (ipd_searchgvAdater == null) {
                                    ipd_searchgvAdater = new Ipd_MyzujiAdater(Ipd_My_zujiActivity.this, recordList2, type, Ipd_My_zujiActivity.this);
                                    ipdZuji.getRefreshableView().setAdapter(ipd_searchgvAdater);
                                    ipdZuji.onPullDownRefreshComplete();
                                    ipdZuji.onPullUpRefreshComplete();
                                    ipdZuji.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(Ipd_My_zujiActivity.this, Ipd_happytimeDetailActivity.class);
                                            intent.putExtra("type", "0");
                                            intent.putExtra("goods_id", recordList2.get(position).getGoods().getId());
                                            startActivity(intent);


                                        }
                                    });
                                } else {
                                    ipd_searchgvAdater.notifyDataSetChanged();
                                    ipdZuji.onPullDownRefreshComplete();
                                    ipdZuji.onPullUpRefreshComplete();
                                }
                            } else {
                                if (recordList2.size() == 0)
                                    ll_wu.setVisibility(View.VISIBLE);
                                ipdZuji.onPullDownRefreshComplete();
                                ipdZuji.onPullUpRefreshComplete();

                                Toast.makeText(Ipd_My_zujiActivity.this, "" + baseResult.msg, Toast.LENGTH_SHORT).show();


                            }
                        }
                    });

    }

    /**
     * Confirmation for removing one item, using the same dialog layout as the clear action with
     * its own texts; only the confirm button goes on to removelist with the given id and position.
     */
    @Override
    public void remove_goods(String id,int posttion) {
        final Dialog dl = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(Ipd_My_zujiActivity.this);
        View view = inflater.inflate(R.layout.ipd_layout_hint, null);
        // 点击确定
        TextView commit = (TextView) view.findViewById(R.id.commit);
        // 点击取消
        TextView qchu = (TextView) view.findViewById(R.id.qchu);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_message2 = (TextView) view.findViewById(R.id.tv_message2);
        commit.setText("我确定");
        qchu.setText("再想想");
        tv_message.setText("                  您确定要取消该商品吗！                  ");
        tv_message2.setText("                  取消后不可恢复                  ");
        dl.setCanceledOnTouchOutside(false);
        dl.setContentView(view);
        dl.show();
        qchu.setOnClickListener(new View.OnClickListener() {// 取消按钮
            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {// 确定按钮
            @Override
            public void onClick(View v) {
                dl.dismiss();
                removelist(id,posttion);


            }
        });
    }

    /**
     * Sends id as mulitId to favorite_del in either mode. On success the row at posttion is
     * dropped locally instead of reloading, so posttion has to match recordList2; removing
     * position 2 of 5 rows leaves 4, and the former position 3 becomes 2.
     */
    private void removelist(String id, int posttion) {
        Map<String, String> map = new HashMap<>();
        map.put("mulitId", id);
        new RxHttp<BaseResult>().send(ApiManager.getService().favorite_del(map),
                new Response<BaseResult>(Ipd_My_zujiActivity.this, false, "") {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        super.onNext(baseResult);
                        if (baseResult.success.equals("true")) {
                            // ll_wu is only shown here, never hidden, since a removal can only
                            // shrink the list.
                            recordList2.remove(posttion);
                            ipd_searchgvAdater.notifyDataSetChanged();
                            if (recordList2.size() == 0)
                                ll_wu.setVisibility(View.VISIBLE);

                        } else {
                            Toast.makeText(Ipd_My_zujiActivity.this, "" + baseResult.msg, Toast.LENGTH_SHORT).show();


                        }
                    }
                });
    }

}
