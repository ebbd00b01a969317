/*
 * Shows a product category as a pull-to-refresh grid whose header view holds a filtered goods list
 * and whose body pages through recommended goods. The category id, the heading text and a button
 * label come from the starting intent. Two requests fill the screen: Loding sends the category
 * with the sort and filter fields and rebuilds the header list, while Lodinglistdata requests ten
 * recommended goods per page and appends them to the grid's data. The sort tabs and the filter
 * popup only change those shared fields and then call Loding. Pull-down resets paging to page 1,
 * and pull-up moves to the next page.
 */
package com.garlaren.hesheng.SecondModule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralroria.dilemu.user.Navigator;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshGridView;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.view.MyGrideView;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.SecondModule.Adater.ShopListFootAdater;
import com.garlaren.hesheng.SecondModule.Adater.ShopfleiListAdater;
import com.garlaren.hesheng.Tool.LoadingUtils;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.Utils.Ipd_Mylistview;
import com.garlaren.hesheng.bean.RecommendGoodsbean;
import com.garlaren.hesheng.bean.goodslistbean;
import com.garlaren.hesheng.bean.recordListbean;
import com.garlaren.hesheng.bean.searchbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;
import com.garlaren.hesheng.search.ShopSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListActivity extends IPD_BaseActivity {
    FrameLayout back;
    FrameLayout shart;
    private View ll_list;
    /**
     * Holds only the page returned by the latest Lodinglistdata response; it is replaced on each
     * success and then copied into recordList2.
     */
    private List<goodslistbean> recordList;
    /**
     * Backing list of the grid adapter: every recommended page loaded since the last pull-down, in
     * the order the pages arrived.
     */
    private List<goodslistbean> recordList2;
    private TextView tv_rexiao, tv_huodon, tv_xinp, tv_name, tv_suaix;
    private String gc_id;
    private View ll_shaix;
    private View vHead;
    private Ipd_Mylistview ipd_secound_grid_view;
    ShopfleiListAdater shopfleiListAdater;
    ShopListFootAdater shopListFootAdater;
    private LinearLayout ll_foot;
    /**
     * Filter state shared by the tabs, the popup and Loding. Empty strings are sent as they are,
     * and orderBy starts at "0", the same value the reset button restores.
     */
    private String orderBy = "0", orderType = "", minAge = "", maxAge = "", minPrice = "", maxPrice = "";
    private PopupWindow popupWindow;
    private View viewwindos;
    TextView tv_commit;
    TextView tv_age1;
    TextView tv_age2;
    TextView tv_age3;
    TextView jiage1;
    EditText ed_starprice;
    EditText ed_endprice;
    TextView jiage2;
    LinearLayout ll_quxiao;
    TextView tv_kcname;
    TextView tv_chongzhi;
    PullToRefreshGridView lvHappytime;
    private String name;
    /**
     * Backing data of the header list; each successful Loding replaces the reference with the
     * server's list.
     */
    private List<recordListbean> recordListtop = new ArrayList<>();
    TextView name_com;
    /**
     * Page number for Lodinglistdata, starting at 1; pull-down resets it and pull-up raises it
     * before the request is sent.
     */
    private int currentPage = 1;
    private String listBtnTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoplist);
        // Both lists must exist before intview, because its refresh callbacks clear and append to
        // recordList2.
        recordList = new ArrayList<>();
        recordList2 = new ArrayList<>();
        intview();


    }

    private void intview() {
        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle; a missing key leaves the field null, and that null is then sent as a request
        // parameter.
        gc_id = getIntent().getExtras().getString("gc_id");
        listBtnTxt = getIntent().getExtras().getString("listBtnTxt");
        name = getIntent().getExtras().getString("name");
        back = (FrameLayout) findViewById(R.id.back);
        shart = (FrameLayout) findViewById(R.id.shart);
        tv_rexiao = (TextView) findViewById(R.id.tv_rexiao);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_xinp = (TextView) findViewById(R.id.tv_xinp);
        tv_huodon = (TextView) findViewById(R.id.tv_huodon);
        tv_suaix = (TextView) findViewById(R.id.tv_suaix);
        ll_shaix = (LinearLayout) findViewById(R.id.ll_shaix);
        ll_list = findViewById(R.id.ll_list);
        tv_name.setText(name);
        // Each sort tab highlights itself, greys the other tabs, sets its orderBy value (1, 2 or
        // 3), empties the header list and reloads it with the current filters.
        tv_rexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_rexiao.setTextColor(0xFFFEABB5);
                tv_xinp.setTextColor(0xFF333333);
                tv_huodon.setTextColor(0xFF333333);
                tv_suaix.setTextColor(0xFF333333);
                orderBy = "1";
                recordListtop.clear();
                if (shopfleiListAdater != null) {
                    shopfleiListAdater.notifyDataSetChanged();
                }
                Loding();
            }
        });
        tv_xinp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_xinp.setTextColor(0xFFFEABB5);
                tv_rexiao.setTextColor(0xFF333333);
                tv_huodon.setTextColor(0xFF333333);
                tv_suaix.setTextColor(0xFF333333);
                orderBy = "2";
                recordListtop.clear();
                if (shopfleiListAdater != null) {
                    shopfleiListAdater.notifyDataSetChanged();
                }
                Loding();
            }
        });
        tv_huodon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_huodon.setTextColor(0xFFFEABB5);
                tv_xinp.setTextColor(0xFF333333);
                tv_rexiao.setTextColor(0xFF333333);
                tv_suaix.setTextColor(0xFF333333);
                orderBy = "3";
                recordListtop.clear();
                if (shopfleiListAdater != null) {
                    shopfleiListAdater.notifyDataSetChanged();
                }
                Loding();
            }
        });
        // The filter popup is anchored under ll_list, so it opens below that bar.
        ll_shaix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(ll_list);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopListActivity.this, ShopSearchActivity.class);
                startActivity(intent);
            }
        });
        lvHappytime = (PullToRefreshGridView)findViewById(R.id.lv_shoptime);
        // The header is added only when the grid has none, and the first filtered load is tied to
        // it, so Loding runs once here however often intview is reached.
        if (lvHappytime.getRefreshableView().getHeaderViewCount() == 0) {
            lvHappytime.getRefreshableView().addHeaderView(GetFoodView());
            Loding();
        }
        lvHappytime.getRefreshableView().setVerticalSpacing(0);
        lvHappytime.getRefreshableView().setHorizontalSpacing(0);
        lvHappytime.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        lvHappytime.setDividerDrawable(getResources().getDrawable(R.color.colorwhite));
        lvHappytime.setAutoRefresh(true);
        lvHappytime.setLastUpdatedLabel(MyTimeUtils.getStringDate());
        lvHappytime.setPullLoadEnabled(true);
        // Pull-down empties the accumulated grid and refreshes the adapter before the request, so
        // page 1 does not get appended to old rows.
        lvHappytime.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyGrideView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyGrideView> refreshView) {
                recordList2.clear();
                if (shopListFootAdater != null) {
                    shopListFootAdater.notifyDataSetChanged();
                }
                currentPage = 1;
                Lodinglistdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyGrideView> refreshView) {
                // The page is raised before the request; if the request fails with a network
                // error, onError steps it back so the same page is tried again.
                currentPage++;
                Lodinglistdata();
            }


        });
    }


    /**
     * The inflated header keeps references to the inner list, the footer row and its label; Loding
     * fills the list, and Lodinglistdata sets the label and shows or hides the row.
     */
    private View GetFoodView() {
        vHead = View.inflate(this, R.layout.ipd_activity_shoplist_foot, null);
        ipd_secound_grid_view = (Ipd_Mylistview) vHead.findViewById(R.id.ipd_secound_grid_view);
        ll_foot = (LinearLayout) vHead.findViewById(R.id.ll_foot);
        name_com = (TextView) vHead.findViewById(R.id.name_com);
        return vHead;
    }

    /**
     * Opens the filter panel. Its views are inflated once and kept; the click listeners are set
     * again on every call, and each call replaces the listener from the previous one.
     */
    private void showWindow(View parent) {

        if (popupWindow == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            viewwindos = layoutInflater.inflate(R.layout.activity_right, null);
            tv_commit = (TextView) viewwindos.findViewById(R.id.tv_commit);
            tv_age1 = (TextView) viewwindos.findViewById(R.id.tv_age1);
            tv_age2 = (TextView) viewwindos.findViewById(R.id.tv_age2);
            tv_age3 = (TextView) viewwindos.findViewById(R.id.tv_age3);
            jiage1 = (TextView) viewwindos.findViewById(R.id.jiage1);
            ed_starprice = (EditText) viewwindos.findViewById(R.id.ed_starprice);
            ed_endprice = (EditText) viewwindos.findViewById(R.id.ed_endprice);
            jiage2 = (TextView) viewwindos.findViewById(R.id.jiage2);
            tv_kcname = (TextView) viewwindos.findViewById(R.id.tv_kcname);
            ll_quxiao = (LinearLayout) viewwindos.findViewById(R.id.ll_quxiao);
            tv_chongzhi = (TextView) viewwindos.findViewById(R.id.tv_chongzhi);
            // The popup fills the screen in both directions, so it covers the content below its
            // anchor.
            popupWindow = new PopupWindow(viewwindos, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // The panel title is refreshed each time the popup opens, using the category name from the
        // intent.
        tv_kcname.setText(name);
        // The three age chips act as one selection: the pressed chip gets the highlighted
        // background and white text, and the other two are reset.
        tv_age1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_age1.setBackgroundResource(R.mipmap.flt_05);
                tv_age1.setTextColor(Color.WHITE);
                tv_age2.setTextColor(0xFF666666);
                tv_age3.setTextColor(0xFF666666);
                tv_age2.setBackgroundResource(R.mipmap.flt_03);
                tv_age3.setBackgroundResource(R.mipmap.flt_03);
                // Choosing the first chip sets the age range 0–3; the second chip sets 4–6.
                minAge = "0";
                maxAge = "3";
            }
        });
        tv_age2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_age2.setBackgroundResource(R.mipmap.flt_05);
                tv_age1.setBackgroundResource(R.mipmap.flt_03);
                tv_age3.setBackgroundResource(R.mipmap.flt_03);
                tv_age2.setTextColor(Color.WHITE);
                tv_age1.setTextColor(0xFF666666);
                tv_age3.setTextColor(0xFF666666);
                minAge = "4";
                maxAge = "6";
            }
        });
        tv_age3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_age3.setBackgroundResource(R.mipmap.flt_05);
                tv_age1.setBackgroundResource(R.mipmap.flt_03);
                tv_age2.setBackgroundResource(R.mipmap.flt_03);
                tv_age3.setTextColor(Color.WHITE);
                tv_age1.setTextColor(0xFF666666);
                tv_age2.setTextColor(0xFF666666);
                // The third chip leaves maxAge empty, so only a lower bound of 6 is sent.
                minAge = "6";
                maxAge = "";
            }
        });
        // The price sort buttons set orderBy to "4", with orderType "0" or "1" for the direction,
        // and grey the sort tabs because a price sort replaces the tab sort. Nothing is loaded
        // until the confirm button is pressed.
        jiage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiage1.setBackgroundResource(R.mipmap.flt_11);
                jiage2.setBackgroundResource(R.mipmap.flt_09);
                jiage1.setTextColor(Color.WHITE);
                jiage2.setTextColor(0xFF666666);
                orderType = "0";
                orderBy = "4";
                tv_huodon.setTextColor(0xFF333333);
                tv_rexiao.setTextColor(0xFF333333);
                tv_xinp.setTextColor(0xFF333333);
            }
        });
        jiage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiage2.setBackgroundResource(R.mipmap.flt_11);
                jiage1.setBackgroundResource(R.mipmap.flt_09);
                jiage2.setTextColor(Color.WHITE);
                jiage1.setTextColor(0xFF666666);
                orderType = "1";
                orderBy = "4";
                tv_huodon.setTextColor(0xFF333333);
                tv_rexiao.setTextColor(0xFF333333);
                tv_xinp.setTextColor(0xFF333333);
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prices are read as raw text from the inputs, without parsing or range checks;
                // blank fields become empty strings.
                minPrice = ed_starprice.getText().toString();
                maxPrice = ed_endprice.getText().toString();
                recordListtop.clear();
                if (shopfleiListAdater != null) {
                    shopfleiListAdater.notifyDataSetChanged();
                }
                Loding();
                // The popup is dismissed right after the request is sent, without waiting for the
                // response.
                popupWindow.dismiss();
            }
        });
        // The cancel row closes the panel without touching any filter field, so changes made to
        // the chips stay in effect for the next load.
        ll_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();


            }
        });
        // Reset puts every filter field back to its start value, clears the chip and price
        // highlights and the price inputs, and then reloads the header list at once.
        tv_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderBy = "0";
                orderType = "";
                tv_huodon.setTextColor(0xFF333333);
                tv_rexiao.setTextColor(0xFF333333);
                tv_xinp.setTextColor(0xFF333333);
                minAge = "";
                maxAge = "";
                minPrice = "";
                maxPrice = "";
                tv_age3.setBackgroundResource(R.mipmap.flt_03);
                tv_age1.setBackgroundResource(R.mipmap.flt_03);
                tv_age2.setBackgroundResource(R.mipmap.flt_03);
                tv_age3.setTextColor(0xFF666666);
                tv_age1.setTextColor(0xFF666666);
                tv_age2.setTextColor(0xFF666666);
                jiage2.setBackgroundResource(R.mipmap.flt_09);
                jiage1.setBackgroundResource(R.mipmap.flt_09);
                jiage2.setTextColor(0xFF666666);
                jiage1.setTextColor(0xFF666666);
                ed_starprice.setText("");
                ed_endprice.setText("");
                recordListtop.clear();
                if (shopfleiListAdater != null) {
                    shopfleiListAdater.notifyDataSetChanged();
                }
                Loding();
                popupWindow.dismiss();
            }
        });
        // Focusable lets the price inputs take the keyboard. Outside touches dismiss the popup
        // only when it has a background drawable, which is why an empty BitmapDrawable is set.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        popupWindow.showAsDropDown(parent, 0, 0);
    }

    /**
     * Loads one page of recommended goods for the category and appends it to recordList2. Both
     * refresh indicators are completed on every outcome, so the pull gesture never stays stuck.
     */
    private void Lodinglistdata() {
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage + "");
        // The page size is fixed at 10; the server gets only the page number and size, with no
        // offset.
        params.put("pageSize", "10");
        params.put("gc_id", gc_id);
        new RxHttp<BaseResult<RecommendGoodsbean>>().send(ApiManager.getService().listRecommendGoods(params), new Response<BaseResult<RecommendGoodsbean>>(this, false,
                "") {

            @Override
            public void onNext(BaseResult<RecommendGoodsbean> tBaseResult) {
                super.onNext(tBaseResult);
                // success arrives as a string and is compared with "true"; any other value,
                // including "false", takes the error branch.
                if (tBaseResult.success.equals("true")) {
                    recordList = tBaseResult.data.getRecordList();
                    recordList2.addAll(recordList);
                    // A non-empty msg on a successful response is shown as the header's footer
                    // label; an empty msg hides that row.
                    if (!tBaseResult.msg.equals("")) {
                        name_com.setText(tBaseResult.msg);
                        ll_foot.setVisibility(View.VISIBLE);
                    } else {
                        ll_foot.setVisibility(View.GONE);
                    }
                    // The adapter and its click listener are created on the first successful page
                    // only; later pages reuse the adapter and just notify it.
                    if (shopListFootAdater == null) {
                        shopListFootAdater = new ShopListFootAdater(ShopListActivity.this,
                                recordList2);
                        lvHappytime.getRefreshableView().setAdapter(shopListFootAdater);
                        lvHappytime.onPullDownRefreshComplete();
                        lvHappytime.onPullUpRefreshComplete();
                        lvHappytime.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // the header view takes the first two positions of the grid
                                if (position >= 2) {
                                    Intent intent = new Intent(ShopListActivity.this, Ipd_happytimeDetailActivity.class);
                                    intent.putExtra("type", "0");
                                    intent.putExtra("goods_id", recordList2.get(position - 2).getId());
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        shopListFootAdater.notifyDataSetChanged();
                        lvHappytime.onPullDownRefreshComplete();
                        lvHappytime.onPullUpRefreshComplete();
                    }
                    // A page after the first that comes back empty shows a short message that
                    // there is no next page. currentPage stays raised, so the next pull-up asks
                    // for the page after it.
                    if (currentPage > 1 && recordList.size() == 0) {
                        Toast.makeText(ShopListActivity.this, "没有下一页了", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A response the server marks as failed completes both indicators and shows
                    // the server's msg. The page counter is not stepped back here.
                    lvHappytime.onPullDownRefreshComplete();
                    lvHappytime.onPullUpRefreshComplete();
                    Toast.makeText(ShopListActivity.this, "" + tBaseResult.msg, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // On a network error the loading dialog and both indicators are dismissed, and a
                // failed pull-up steps the page back so it is requested again.
                LoadingUtils.dismiss();
                lvHappytime.onPullDownRefreshComplete();
                lvHappytime.onPullUpRefreshComplete();
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }


    /**
     * Requests the filtered goods for the category using the current sort and filter fields, and
     * on success builds a new header adapter around the returned list.
     */
    private void Loding() {
        Map<String, String> params = new HashMap<>();
        params.put("gc_id", gc_id);
        // All six filter values are always sent, including the empty ones.
        params.put("orderBy", orderBy);
        params.put("orderType", orderType);
        params.put("minAge", minAge);
        params.put("maxAge", maxAge);
        params.put("minPrice", minPrice);
        params.put("maxPrice", maxPrice);
        new RxHttp<BaseResult<searchbean>>().send(ApiManager.getService().listGoods(params), new Response<BaseResult<searchbean>>(this, false,
                "") {

            @Override
            public void onNext(BaseResult<searchbean> tBaseResult) {
                super.onNext(tBaseResult);
                if (tBaseResult.success.equals("true")) {
                    recordListtop = tBaseResult.data.getRecordList();
                    // A new adapter is created on every successful load, rather than notifying the
                    // old one; listBtnTxt from the intent is passed in alongside the list.
                    shopfleiListAdater = new ShopfleiListAdater(ShopListActivity.this, recordListtop,listBtnTxt);
                    ipd_secound_grid_view.setAdapter(shopfleiListAdater);
                    ipd_secound_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // jumpFlag "0" opens the goods detail screen with type "0" and the
                            // goods id; any other value opens the course sections through
                            // Navigator, using the item's course id, course name and id.
                            if (recordListtop.get(position).getJumpFlag().equals("0")) {
                                Intent intent = new Intent(ShopListActivity.this, Ipd_happytimeDetailActivity.class);
                                intent.putExtra("type", "0");
                                intent.putExtra("goods_id", recordListtop.get(position).getId());
                                startActivity(intent);
                            } else {
                                Navigator.openCourseSections(ShopListActivity.this, recordListtop.get(position).getCourseId(), recordListtop.get(position).getCourseName(), recordListtop.get(position).getId());
                            }
                        }
                    });
                    // shopListFootAdater is assigned only in Lodinglistdata, once a recommended
                    // page has loaded.
                    if (shopListFootAdater != null) {
                        shopListFootAdater.notifyDataSetChanged();
                    }
                } else {
                    // On failure nothing replaces recordListtop, which the tab and filter handlers
                    // cleared before calling Loding. The adapters are notified so the grid
                    // redraws, and the server's msg is shown.
                    if (shopfleiListAdater != null) {
                        shopfleiListAdater.notifyDataSetChanged();
                    }
                    if (shopListFootAdater != null) {
                        shopListFootAdater.notifyDataSetChanged();
                    }
                    Toast.makeText(ShopListActivity.this, "" + tBaseResult.msg, Toast.LENGTH_SHORT).show();
                }


            }


        });


    }
}
