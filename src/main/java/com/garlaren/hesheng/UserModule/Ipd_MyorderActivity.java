/*
 * Shows a paged, pull-to-refresh list of orders filtered by one of five status tabs, and lets each
 * row be cancelled, confirmed, deleted or sent to the order_alter endpoint. Every reload path
 * clears datainall, resets currentPage to 1 and calls Getorder: the tab clicks, pull-down and the
 * broadcast receiver all do this. Getorder appends each fetched page to datainall and hands that
 * same list to the adapter, while pull-up only bumps currentPage first, so pages accumulate. The
 * fields type and order_status carry the selected tab between these paths. Row actions arrive
 * through the Myorderutil overrides, ask for confirmation in a dialog, and on success remove the
 * row from datainall by position.
 */
package com.garlaren.hesheng.UserModule;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.garlaren.hesheng.UserModule.Adater.Ipd_MyorderAdater;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.Utils.Ipd_ToastShow;
import com.garlaren.hesheng.Utils.Myorderutil;
import com.garlaren.hesheng.bean.orderbean;
import com.garlaren.hesheng.bean.recordbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter built in Getorder receives this activity as its Myorderutil argument. Deleorder and
 * tixorder are the overrides that receive row actions.
 */
public class Ipd_MyorderActivity extends IPD_BaseActivity implements Myorderutil {


    FrameLayout comnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        // The layout must be set before the findViewById calls below, because they search the view
        // tree that setContentView installs.
        setContentView(R.layout.ipd_activity_myorder);
        back = findViewById(R.id.back);
        tvName = findViewById(R.id.tv_name);
        comnt = findViewById(R.id.comnt);
        ll_wu = findViewById(R.id.ll_wu);

        // The back view only finishes this activity and passes no result back to the caller.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myGroupQuanbu = (TextView) findViewById(R.id.my_group_quanbu);
        myGroupDaichentuan = (TextView) findViewById(R.id.my_group_daichentuan);
        myGroupYichentuan = (TextView) findViewById(R.id.my_group_yichentuan);
        myGroupShibai = (TextView) findViewById(R.id.my_group_shibai);
        myGroupDaipjia = (TextView) findViewById(R.id.my_group_daipjia);
        myGroupQuanbuline = (TextView) findViewById(R.id.my_group_quanbuline);
        myOrderLv = (PullToRefreshListView) findViewById(R.id.my_order_lv);
        myGroupPjialine = (TextView) findViewById(R.id.my_group_pjialine);
        myGroupShibailine = (TextView) findViewById(R.id.my_group_shibailine);
        myGroupYichentuanbuline = (TextView) findViewById(R.id.my_group_yichentuanbuline);
        myGroupDaichentuanbuline = (TextView) findViewById(R.id.my_group_daichentuanbuline);

        // Each tab listener follows one pattern. It sets type and order_status, colours the chosen
        // tab's text 0xffe4757c with a colorred underline, and colours the other four 0xff666666
        // with colorwhite. It then clears datainall, refreshes the adapter so stale rows vanish at
        // once, resets currentPage to 1 and fetches. Adding or changing a tab means editing all
        // five listeners and the matching branch in intview.
        myGroupQuanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 0 sends order_status as an empty string rather than leaving the key out of
                // the request map.
                type = 0;
                order_status = "";
                myGroupQuanbu.setTextColor(0xffe4757c);
                myGroupQuanbuline.setBackgroundResource(R.color.colorred);

                myGroupDaichentuan.setTextColor(0xff666666);
                myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupYichentuan.setTextColor(0xff666666);
                myGroupYichentuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupShibai.setTextColor(0xff666666);
                myGroupShibailine.setBackgroundResource(R.color.colorwhite);

                myGroupDaipjia.setTextColor(0xff666666);
                myGroupPjialine.setBackgroundResource(R.color.colorwhite);

                // Clearing before the fetch matters because Getorder only appends. Without it the
                // new tab's rows would follow the old tab's rows, and currentPage would carry over
                // from the old tab.
                datainall.clear();
                if (ipd_myorderAdater != null) {
                    ipd_myorderAdater.notifyDataSetChanged();
                }
                currentPage = 1;
                Getorder();
            }
        });

        myGroupDaichentuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pairs are type 1 with order_submit, 2 with order_pay, 3 with order_shipping
                // and 4 with order_receive. The same pairs are repeated in intview and must stay
                // in step with these listeners.
                type = 1;
                order_status = "order_submit";
                myGroupDaichentuan.setTextColor(0xffe4757c);
                myGroupDaichentuanbuline.setBackgroundResource(R.color.colorred);

                myGroupQuanbu.setTextColor(0xff666666);
                myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupYichentuan.setTextColor(0xff666666);
                myGroupYichentuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupShibai.setTextColor(0xff666666);
                myGroupShibailine.setBackgroundResource(R.color.colorwhite);

                myGroupDaipjia.setTextColor(0xff666666);
                myGroupPjialine.setBackgroundResource(R.color.colorwhite);

                datainall.clear();
                if (ipd_myorderAdater != null) {
                    ipd_myorderAdater.notifyDataSetChanged();
                }
                currentPage = 1;
                Getorder();
            }
        });

        myGroupYichentuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                order_status = "order_pay";
                myGroupYichentuan.setTextColor(0xffe4757c);
                myGroupYichentuanbuline.setBackgroundResource(R.color.colorred);

                myGroupDaichentuan.setTextColor(0xff666666);
                myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupQuanbu.setTextColor(0xff666666);
                myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupShibai.setTextColor(0xff666666);
                myGroupShibailine.setBackgroundResource(R.color.colorwhite);

                myGroupDaipjia.setTextColor(0xff666666);
                myGroupPjialine.setBackgroundResource(R.color.colorwhite);

                datainall.clear();
                if (ipd_myorderAdater != null) {
                    ipd_myorderAdater.notifyDataSetChanged();
                }
                currentPage = 1;
                Getorder();
            }
        });

        myGroupShibai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                order_status = "order_shipping";
                myGroupShibai.setTextColor(0xffe4757c);
                myGroupShibailine.setBackgroundResource(R.color.colorred);

                myGroupDaichentuan.setTextColor(0xff666666);
                myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupYichentuan.setTextColor(0xff666666);
                myGroupYichentuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupQuanbu.setTextColor(0xff666666);
                myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupDaipjia.setTextColor(0xff666666);
                myGroupPjialine.setBackgroundResource(R.color.colorwhite);

                datainall.clear();
                if (ipd_myorderAdater != null) {
                    ipd_myorderAdater.notifyDataSetChanged();
                }
                currentPage = 1;
                Getorder();
            }
        });

        myGroupDaipjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 4;
                order_status = "order_receive";
                myGroupDaipjia.setTextColor(0xffe4757c);
                myGroupPjialine.setBackgroundResource(R.color.colorred);

                myGroupDaichentuan.setTextColor(0xff666666);
                myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupYichentuan.setTextColor(0xff666666);
                myGroupYichentuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupQuanbu.setTextColor(0xff666666);
                myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupShibai.setTextColor(0xff666666);
                myGroupShibailine.setBackgroundResource(R.color.colorwhite);

                datainall.clear();
                if (ipd_myorderAdater != null) {
                    ipd_myorderAdater.notifyDataSetChanged();
                }
                currentPage = 1;
                Getorder();
            }
        });


        // intview runs after every listener is attached, so the starting tab it picks and its
        // first Getorder use the same fields the listeners later change.
        intview();
    }

    /**
     * Placeholder shown when datainall is empty after a load or a row removal, and hidden once any
     * row exists.
     */
    private LinearLayout ll_wu;

    private void intview() {
        tvName.setText("订单管理");
        // Expects the launching intent to carry extras. Bundle.getInt returns 0 when the typepage
        // key is absent, which opens tab 0.
        typepage = getIntent().getExtras().getInt("typepage");


        // Registered here and unregistered in onDestroy. The two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerBoradcastReceiver();
        // Picks the starting tab with the same fields and colours as a tab click, but does not
        // clear or fetch; the single Getorder at the end of this method does the first load. Any
        // typepage outside 0 to 3 lands in the last branch. For example, typepage 3 gives type 3
        // and order_status order_shipping, and typepage 7 gives type 4 and order_receive.
        if (typepage == 0) {
            type = 0;
            order_status = "";
            myGroupQuanbu.setTextColor(0xffe4757c);
            myGroupQuanbuline.setBackgroundResource(R.color.colorred);

            myGroupDaichentuan.setTextColor(0xff666666);
            myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);

            myGroupYichentuan.setTextColor(0xff666666);
            myGroupYichentuanbuline.setBackgroundResource(R.color.colorwhite);

            myGroupShibai.setTextColor(0xff666666);
            myGroupShibailine.setBackgroundResource(R.color.colorwhite);

            myGroupDaipjia.setTextColor(0xff666666);
            myGroupPjialine.setBackgroundResource(R.color.colorwhite);
        } else if (typepage == 1) {
            type = 1;
            order_status = "order_submit";
            myGroupDaichentuan.setTextColor(0xffe4757c);
            myGroupDaichentuanbuline.setBackgroundResource(R.color.colorred);

            myGroupQuanbu.setTextColor(0xff666666);
            myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);

            myGroupYichentuan.setTextColor(0xff666666);
            myGroupYichentuanbuline.setBackgroundResource(R.color.colorwhite);

            myGroupShibai.setTextColor(0xff666666);
            myGroupShibailine.setBackgroundResource(R.color.colorwhite);

            myGroupDaipjia.setTextColor(0xff666666);
            myGroupPjialine.setBackgroundResource(R.color.colorwhite);
        } else if (typepage == 2) {
            type = 2;
            order_status = "order_pay";
            myGroupYichentuan.setTextColor(0xffe4757c);
            myGroupYichentuanbuline.setBackgroundResource(R.color.colorred);

            myGroupDaichentuan.setTextColor(0xff666666);
            myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);

            myGroupQuanbu.setTextColor(0xff666666);
            myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);

            myGroupShibai.setTextColor(0xff666666);
            myGroupShibailine.setBackgroundResource(R.color.colorwhite);

            myGroupDaipjia.setTextColor(0xff666666);
            myGroupPjialine.setBackgroundResource(R.color.colorwhite);
        } else if (typepage == 3) {
            type = 3;
            order_status = "order_shipping";
            myGroupShibai.setTextColor(0xffe4757c);
            myGroupShibailine.setBackgroundResource(R.color.colorred);

            myGroupDaichentuan.setTextColor(0xff666666);
            myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);

            myGroupYichentuan.setTextColor(0xff666666);
            myGroupYichentuanbuline.setBackgroundResource(R.color.colorwhite);

            myGroupQuanbu.setTextColor(0xff666666);
            myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);

            myGroupDaipjia.setTextColor(0xff666666);
            myGroupPjialine.setBackgroundResource(R.color.colorwhite);
        } else {
            type = 4;
            order_status = "order_receive";
            myGroupDaipjia.setTextColor(0xffe4757c);
            myGroupPjialine.setBackgroundResource(R.color.colorred);

            myGroupDaichentuan.setTextColor(0xff666666);
            myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);

            myGroupYichentuan.setTextColor(0xff666666);
            myGroupYichentuanbuline.setBackgroundResource(R.color.colorwhite);

            myGroupQuanbu.setTextColor(0xff666666);
            myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);

            myGroupShibai.setTextColor(0xff666666);
            myGroupShibailine.setBackgroundResource(R.color.colorwhite);
        }


        myOrderLv.getRefreshableView().setDividerHeight(5);
        myOrderLv.setDividercolor(R.color.colorline);
        myOrderLv.setMyDividerHeight(5);
        myOrderLv.setAutoRefresh(false);
        myOrderLv.setLastUpdatedLabel(MyTimeUtils.getStringDate());//设置时间
        myOrderLv.setPullLoadEnabled(true);  //是否允许上拉
        myOrderLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down does the same reset as a tab click but keeps the current type and
                // order_status, so it reloads the visible tab from page 1.
                datainall.clear();
                currentPage = 1;
                if (ipd_myorderAdater != null) {
                    ipd_myorderAdater.notifyDataSetChanged();
                }
                Getorder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up increments before fetching, so starting from page 1 the next request
                // asks for page 2. The new rows are appended after the ones already shown.
                currentPage++;
                Getorder();
            }
        });

        // Opens the detail screen with the current tab's type and the id of the row at position.
        // position indexes datainall directly, so the list's rows must appear in datainall order.
        myOrderLv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(Ipd_MyorderActivity.this, Ipd_MyorderDetailActivity.class);
                in.putExtra("type", type);
                in.putExtra("id", datainall.get(position).getId());
                startActivity(in);
            }
        });

        // First load for the starting tab. At this point currentPage is still 1 and datainall is
        // still empty.
        Getorder();
    }


    /**
     * Does nothing beyond the base class. Reloads come from the tabs, the pull gestures and the
     * broadcast, not from returning to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    FrameLayout back;
    TextView tvName;

    TextView myGroupQuanbu;
    TextView myGroupDaichentuan;
    TextView myGroupYichentuan;
    TextView myGroupShibai;
    TextView myGroupDaipjia;
    TextView myGroupQuanbuline;
    /**
     * Null until the first successful load. That is why every notifyDataSetChanged call in this
     * class checks for null first.
     */
    private Ipd_MyorderAdater ipd_myorderAdater;
    private int typepage;
    PullToRefreshListView myOrderLv;
    /**
     * Index of the selected tab, 0 to 4, passed to the adapter and to the detail intent. Deleorder
     * has a parameter with the same name that shadows this field.
     */
    private int type = 0;
    TextView myGroupPjialine;
    TextView myGroupShibailine;
    TextView myGroupYichentuanbuline;
    TextView myGroupDaichentuanbuline;


    int page = 1;
    /**
     * The page being requested, sent as currentPage. Each reload resets
     * it to 1, and pull-up adds 1 before requesting, so after two pull-ups page 3 is fetched.
     */
    int currentPage = 1;
    /**
     * Holds only the page most recently returned by the server, while datainall holds the running
     * total.
     */
    private List<recordbean> datain;
    /**
     * The one list the adapter shows. It is cleared on reload, appended by Getorder and shrunk by
     * row actions, but never reassigned, so the adapter and this activity keep sharing the same
     * object.
     */
    private List<recordbean> datainall = new ArrayList<>();
    /**
     * Status filter sent with every page request. It is empty for tab 0 and set together with
     * type.
     */
    private String order_status = "";


    /**
     * Requests 10 rows of page currentPage for order_status and appends them to datainall. Callers
     * that want a fresh list must clear it and reset currentPage themselves.
     */
    private void Getorder() {
        System.out.println("ordertype" + type);
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage + "");
        // The page size is fixed at 10 per request, and the page number comes from currentPage as
        // text.
        map.put("pageSize", 10 + "");
        map.put("order_status", order_status);
        new RxHttp<BaseResult<orderbean>>().send(ApiManager.getService().order(map),
                new Response<BaseResult<orderbean>>(this, true, "") {
                    @Override
                    public void onNext(BaseResult<orderbean> dao) {
                        super.onNext(dao);
                        // success is a string compared with the text true. Any other value goes to
                        // the error branch.
                        if (dao.success.equals("true")) {
                            // The fetched page is appended, not swapped in. A fresh list therefore
                            // depends on the caller having cleared datainall beforehand.
                            datain = dao.data.getRecordList();
                            datainall.addAll(datain);
                            // The empty placeholder is hidden once something has been loaded and
                            // shown while nothing has.
                            if (datainall.size() != 0) {
                                ll_wu.setVisibility(View.GONE);
                            } else {
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                            // On the first successful load the adapter is created, with this
                            // activity passed as both the context and the Myorderutil argument,
                            // and attached to the inner ListView. Later loads give setdata the
                            // same datainall and the current type, which may have changed since a
                            // tab was clicked.
                            if (ipd_myorderAdater == null) {
                                ipd_myorderAdater = new Ipd_MyorderAdater(Ipd_MyorderActivity.this, type, datainall, Ipd_MyorderActivity.this);
                                myOrderLv.getRefreshableView().setAdapter(ipd_myorderAdater);
                                // Both refresh indicators are stopped in every branch, whichever
                                // gesture started the load, so neither stays visible after a
                                // reply.
                                myOrderLv.onPullDownRefreshComplete();//停止刷行
                                myOrderLv.onPullUpRefreshComplete();//停止加载
                            } else {
                                ipd_myorderAdater.setdata(type, datainall);

                                myOrderLv.onPullDownRefreshComplete();//停止刷行
                                myOrderLv.onPullUpRefreshComplete();//停止加载
                            }
                        } else {
                            // On failure the rows already shown are kept, and the placeholder
                            // appears only if nothing has been loaded yet. The server's msg is
                            // then shown as a toast.
                            if (datainall.size() == 0) {
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(Ipd_MyorderActivity.this, "" + dao.msg, Toast.LENGTH_SHORT).show();
                            myOrderLv.onPullDownRefreshComplete();//停止刷行
                            myOrderLv.onPullUpRefreshComplete();//停止加载
                        }
                    }
                });
    }

    /**
     * type == 1 取消订单
     * type == 2 确认收货
     * 其他 删除订单
     *
     * @param id
     * @param type
     * @param postion
     */
    @Override
    public void Deleorder(String id, int type, int postion) {

        // The dialog is built anew on each call from ipd_layout_hint with the dialog style. commit
        // confirms the action and qchu only closes the dialog.
        Dialog dl = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.ipd_layout_hint, null);
        TextView commit = view.findViewById(R.id.commit);
        TextView qchu = view.findViewById(R.id.qchu);
        TextView tv_message = view.findViewById(R.id.tv_message);
        TextView tv_message2 = view.findViewById(R.id.tv_message2);
        commit.setText("我确定");
        qchu.setText("再想想");
        // Inside this method, type means the caller's action code, not the tab field. The branch
        // chosen here sets the two message lines and must match the dispatch in the commit
        // listener below.
        if (type == 1) {
            tv_message.setText("                  您确定要取消该商品吗！                  ");
            tv_message2.setText("                  取消后不可恢复                  ");
        } else if (type == 2) {
            tv_message.setText("                  您确定要确定收货吗！                  ");
            tv_message2.setText("                  确认后不可恢复                  ");
        } else {
            tv_message.setText("                  您确定要删除该商品吗！                  ");
            tv_message2.setText("                  删除后不可恢复                  ");
        }

        dl.setCanceledOnTouchOutside(false);
        dl.setContentView(view);
        dl.show();

        qchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts. The same action code then
                // routes to order_cancel, order_cofirm or order_delete, each receiving the row's
                // id and postion.
                dl.dismiss();
                if (type == 1) {
                    order_cancel(id, postion);
                } else if (type == 2) {
                    order_cofirm(id, postion);
                } else
                    order_delete(id, postion);
            }
        });


    }


    /**
     * Sends the order id to the order_delete endpoint. On success it drops the row at postion
     * and shows the placeholder if none remain.
     */
    private void order_delete(String id, int postion) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        new RxHttp<BaseResult<String>>().send(ApiManager.getService().order_delete(map),
                new Response<BaseResult<String>>(Ipd_MyorderActivity.this, false, "") {
                    @Override
                    public void onNext(BaseResult<String> dao) {
                        super.onNext(dao);
                        if (dao.success.equals("true")) {
                            System.out.println("success" + dao.success);
                            Toast.makeText(Ipd_MyorderActivity.this, "订单删除成功", Toast.LENGTH_SHORT).show();
                            // postion must still point at the same row in datainall when the reply
                            // arrives. Removing by index shifts every later row up by one.
                            datainall.remove(postion);
                            if (datainall.size() == 0) {
                                ll_wu.setVisibility(View.VISIBLE);
                            }

                            if (ipd_myorderAdater != null) {
                                ipd_myorderAdater.notifyDataSetChanged();
                            }

                        } else {
                            Toast.makeText(Ipd_MyorderActivity.this, "" + dao.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends the order id to the order_cofirm endpoint. On success it shows the success text
     * through Ipd_ToastShow with 1, removes the row at postion and shows the placeholder if the
     * list is now empty. On failure it shows a fixed text with 0 instead of the server's msg, and
     * leaves the list as it is.
     */
    private void order_cofirm(String id, int postion) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        new RxHttp<BaseResult>().send(ApiManager.getService().order_cofirm(map),
                new Response<BaseResult>(Ipd_MyorderActivity.this, false, "") {
                    @Override
                    public void onNext(BaseResult dao) {
                        super.onNext(dao);
                        if (dao.success.equals("true")) {

                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_MyorderActivity.this, "收货成功", 1);

                            datainall.remove(postion);
                            if (datainall.size() == 0) {
                                ll_wu.setVisibility(View.VISIBLE);
                            }

                            if (ipd_myorderAdater != null) {
                                ipd_myorderAdater.notifyDataSetChanged();
                            }

                        } else {

                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_MyorderActivity.this, "收货失败", 0);


                        }
                    }
                });
    }

    /**
     * Follows the same flow as order_delete against the order_cancel endpoint. The row at postion
     * leaves the list on success, while on failure the server's msg is shown and the list is left
     * as it is.
     */
    private void order_cancel(String id, int postion) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        new RxHttp<BaseResult>().send(ApiManager.getService().order_cancel(map),
                new Response<BaseResult>(Ipd_MyorderActivity.this, false, "") {
                    @Override
                    public void onNext(BaseResult dao) {
                        super.onNext(dao);
                        if (dao.success.equals("true")) {
                            System.out.println("success" + dao.success);
                            Toast.makeText(Ipd_MyorderActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                            datainall.remove(postion);
                            if (datainall.size() == 0) {
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                            if (ipd_myorderAdater != null) {
                                ipd_myorderAdater.notifyDataSetChanged();
                            }

                        } else {
                            Toast.makeText(Ipd_MyorderActivity.this, "" + dao.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Sends the order id to the order_alter endpoint and only reports the outcome through
     * Ipd_ToastShow, using the server's msg on failure. Neither datainall nor the list changes.
     */
    @Override
    public void tixorder(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        new RxHttp<BaseResult>().send(ApiManager.getService().order_alter(map),
                new Response<BaseResult>(Ipd_MyorderActivity.this, false, "") {
                    @Override
                    public void onNext(BaseResult dao) {
                        super.onNext(dao);
                        if (dao.success.equals("true")) {
                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_MyorderActivity.this, "提醒成功", 1);

                        } else {
                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_MyorderActivity.this, dao.msg, 0);
                        }
                    }
                });
    }

    /**
     * Listens for the single action string added below. Any broadcast carrying that exact action
     * reloads the current tab from page 1.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("订单刷新");

        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    /**
     * Runs the same reset as pull-down: it clears datainall, refreshes the adapter, goes back to
     * page 1 and fetches with the current type and order_status.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            datainall.clear();
            currentPage = 1;
            if (ipd_myorderAdater != null) {
                ipd_myorderAdater.notifyDataSetChanged();
            }
            Getorder();
        }
    };

    /**
     * Unregisters the receiver that intview registered, so broadcasts stop reaching this activity
     * once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
}
