/*
 * Lists the user's group-buy orders in a paged pull-to-refresh list with four filter tabs, and
 * lets a row be deleted after confirmation or shared through the Umeng share panel. A tab click
 * sets type from 0 to 3, restyles the tab headers, clears datainall and resets currentPage before
 * calling Getorder; pull-down does the same reset but keeps type, and pull-up moves to the next
 * page. Getorder appends each page to datainall, which the adapter displays, so loading, deletion
 * and sharing all work on that one list by index. The activity is passed to the adapter as its
 * Myorderutil, whose Deleorder and tixorder methods carry out delete and share.
 */
package com.garlaren.hesheng.UserModule;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.LoadingUtils;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.UserModule.Adater.Ipd_MyguoupAdater;
import com.garlaren.hesheng.Utils.Myorderutil;
import com.garlaren.hesheng.bean.listHsGroupbean;
import com.garlaren.hesheng.bean.listHsGroupitembean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipd_MyGroupActivity extends IPD_BaseActivity implements Myorderutil {

    FrameLayout back;
    TextView tvName;
    PullToRefreshListView myGroupFl;
    /**
     * The page number sent as currentPage. It is reset to 1 on a tab
     * switch or pull-down and incremented on pull-up.
     */
    int currentPage = 1;
    TextView myGroupShibailine;
    TextView myGroupYichentuanbuline;
    TextView myGroupDaichentuanbuline;
    TextView myGroupQuanbuline;
    /**
     * Holds only the records of the most recent successful page and is replaced on each response.
     */
    private List<listHsGroupitembean> datain;
    private Ipd_MyguoupAdater ipd_myguoupAdater;
    TextView myGroupShibai;
    TextView myGroupYichentuan;
    TextView myGroupDaichentuan;
    TextView myGroupQuanbu;
    FrameLayout comnt;
    private LinearLayout ll_wu;
    /**
     * Accumulates every page loaded for the current type; the same list object is given to each
     * adapter, so clearing it and notifying empties the visible list at once.
     */
    private List<listHsGroupitembean> datainall= new ArrayList<>();
    /**
     * Filter sent as "type" and handed to the adapter; the four tab listeners set 0, 1, 2 and 3 in
     * the order they are registered.
     */
    private int type = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_mygroup);
        back = findViewById(R.id.back);
        tvName = findViewById(R.id.tv_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //页面关闭
                finish();
            }
        });
        myGroupFl = findViewById(R.id.my_group_fl);
        myGroupShibailine =findViewById( R.id.my_group_shibailine);
        myGroupYichentuanbuline =findViewById( R.id.my_group_yichentuanbuline);
        myGroupDaichentuanbuline =findViewById( R.id.my_group_daichentuanbuline);
        myGroupQuanbuline =findViewById (R.id.my_group_quanbuline);

        ll_wu= findViewById(R.id.ll_wu);

        myGroupShibai= findViewById(R.id.my_group_shibai);
        myGroupYichentuan= findViewById(R.id.my_group_yichentuan);
        myGroupDaichentuan= findViewById(R.id.my_group_daichentuan);
        myGroupQuanbu= findViewById(R.id.my_group_quanbu);
        myGroupQuanbuline= findViewById(R.id.my_group_quanbuline);
        // Each tab listener highlights its own label and underline and greys the other three;
        // clearing and notifying before the request keeps rows of the previous filter off screen
        // while the new page loads.
        myGroupQuanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                myGroupQuanbu.setTextColor(0xFFE4757C);
                myGroupQuanbuline.setBackgroundResource(R.color.colorred);
                myGroupDaichentuan.setTextColor(0xFF666666);
                myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);
                myGroupYichentuan.setTextColor(0xFF666666);
                myGroupYichentuanbuline.setBackgroundResource(R.color.colorwhite);
                myGroupShibai.setTextColor(0xFF666666);
                myGroupShibailine.setBackgroundResource(R.color.colorwhite);
                datainall.clear();
                if (ipd_myguoupAdater!=null){
                    ipd_myguoupAdater.notifyDataSetChanged();
                }
                currentPage =1;
                Getorder();
            }
        });
        myGroupDaichentuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                myGroupDaichentuan.setTextColor(0xFFE4757C);
                myGroupDaichentuanbuline.setBackgroundResource(R.color.colorred);
                myGroupQuanbu.setTextColor(0xFF666666);
                myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);
                myGroupYichentuan.setTextColor(0xFF666666);
                myGroupYichentuanbuline.setBackgroundResource(R.color.colorwhite);
                myGroupShibai.setTextColor(0xFF666666);
                myGroupShibailine.setBackgroundResource(R.color.colorwhite);
                datainall.clear();
                if (ipd_myguoupAdater!=null){
                    ipd_myguoupAdater.notifyDataSetChanged();
                }
                currentPage =1;
                Getorder();
            }
        });
        myGroupYichentuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                myGroupYichentuan.setTextColor(0xFFE4757C);
                myGroupYichentuanbuline.setBackgroundResource(R.color.colorred);

                myGroupDaichentuan.setTextColor(0xFF666666);
                myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);
                myGroupQuanbu.setTextColor(0xFF666666);
                myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);
                myGroupShibai.setTextColor(0xFF666666);
                myGroupShibailine.setBackgroundResource(R.color.colorwhite);
                datainall.clear();
                if (ipd_myguoupAdater!=null){
                    ipd_myguoupAdater.notifyDataSetChanged();
                }
                currentPage =1;
                Getorder();
            }
        });
        myGroupShibai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                myGroupShibai.setTextColor(0xFFE4757C);
                myGroupShibailine.setBackgroundResource(R.color.colorred);
                myGroupDaichentuan.setTextColor(0xFF666666);
                myGroupDaichentuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupYichentuan.setTextColor(0xFF666666);
                myGroupYichentuanbuline.setBackgroundResource(R.color.colorwhite);

                myGroupQuanbu.setTextColor(0xFF666666);
                myGroupQuanbuline.setBackgroundResource(R.color.colorwhite);

                datainall.clear();
                if (ipd_myguoupAdater!=null){
                    ipd_myguoupAdater.notifyDataSetChanged();
                }
                currentPage =1;
                Getorder();
            }
        });


        // onCreate makes no direct Getorder call, so the first page comes through the refresh
        // listener or a tab click.
        intview();
    }

    private void intview() {
        tvName.setText("我的团购");
        ListView listView = myGroupFl.getRefreshableView();
        // The divider is set both on the inner ListView and through the wrapper's own setters,
        // each with height 5.
        listView.setDividerHeight(5);
        myGroupFl.setDividercolor(R.color.colorline);
        myGroupFl.setMyDividerHeight(5);
        myGroupFl.setAutoRefresh(true);
        myGroupFl.setLastUpdatedLabel(MyTimeUtils.getStringDate());
        myGroupFl.setPullLoadEnabled(true);
        myGroupFl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down is a restart from page 1 with the filter left unchanged.
                datainall.clear();
                currentPage =1;
                if (ipd_myguoupAdater!=null){
                    ipd_myguoupAdater.notifyDataSetChanged();
                }

                Getorder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the following page; if the server reports failure, Getorder
                // steps currentPage back so the same page is asked for again next time.
                currentPage++;
                Getorder();
            }
        });



    }


    /**
     * Builds the request from currentPage, a fixed pageSize of 10 and type; for example, starting
     * at page 1 and pulling up twice sends currentPage "3", pageSize "10" and the current type.
     */
    private void Getorder() {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", "" + currentPage);
        map.put("pageSize", "10");
        map.put("type", "" +type);

        new RxHttp<BaseResult<listHsGroupbean>>().send(
                ApiManager.getService().listHsGroup(map),
                new Response<BaseResult<listHsGroupbean>>(this, true, "") {

                    @Override
                    public void onNext(BaseResult<listHsGroupbean> orderbeanBaseResult) {
                        super.onNext(orderbeanBaseResult);
                        // Only the exact string "true" counts as success; any other value takes
                        // the failure branch.
                        if (orderbeanBaseResult.success.equals("true")) {
                            datain = orderbeanBaseResult.data.getRecordList();
                            // The empty-state view is hidden when rows are loaded and shown
                            // when none are.
                            datainall.addAll(datain);
                                if (datainall.size()!=0){
                                    ll_wu.setVisibility(View.GONE);
                                } else {
                                    ll_wu.setVisibility(View.VISIBLE);
                                }

                            // The first branch attaches an adapter built with the current type
                            // over datainall; the second builds a fresh one only for page 1, as
                            // the type may have changed, and otherwise refreshes the existing one
                            // in place. Both also end the pull-down and pull-up indicators,
                            // so whichever gesture started the request stops.
                            if (ipd_myguoupAdater == null) {
                                ipd_myguoupAdater = new Ipd_MyguoupAdater(Ipd_MyGroupActivity.this,type, datainall,Ipd_MyGroupActivity.this);
                                myGroupFl.getRefreshableView().setAdapter(ipd_myguoupAdater);
                                myGroupFl.onPullDownRefreshComplete();
                                myGroupFl.onPullUpRefreshComplete();

                            } else {

                                if (currentPage == 1) {
                                    ipd_myguoupAdater = new Ipd_MyguoupAdater(Ipd_MyGroupActivity.this,type, datainall,Ipd_MyGroupActivity.this);
                                    myGroupFl.getRefreshableView().setAdapter(ipd_myguoupAdater);
                                }
                                ipd_myguoupAdater.notifyDataSetChanged();
                                myGroupFl.onPullDownRefreshComplete();
                                myGroupFl.onPullUpRefreshComplete();
                            }

                        } else {
                            // Rolls back the page counter. If a pull-up from page 2 to 3 fails, it
                            // returns to 2, so the next pull-up retries page 3; page 1 never drops
                            // below 1.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            // On failure the empty view is only ever shown, never hidden, so rows
                            // that are already loaded stay visible.
                            if (datainall.size() == 0) {
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(Ipd_MyGroupActivity.this, ""+orderbeanBaseResult.msg, Toast.LENGTH_SHORT).show();
                            // Both indicators are ended here too, so a failed request does not
                            // leave a spinner running.
                            myGroupFl.onPullDownRefreshComplete();
                            myGroupFl.onPullUpRefreshComplete();
                            return;
                        }
                    }
                });
    }

    @Override
    public void Deleorder(String id ,int po,int postion) {
        // Shows a confirmation dialog that cannot be dismissed by touching outside it; only the
        // confirm button goes on to the server call.
        final Dialog dl = new Dialog(this,R.style.dialog);
        final View view = LayoutInflater.from(this).inflate(R.layout.ipd_layout_hint, null);
        final TextView commitBtn = (TextView) view.findViewById(R.id.commit);
        final TextView cancelBtn = (TextView) view.findViewById(R.id.qchu);
        TextView messageView = (TextView) view.findViewById(R.id.tv_message);
        TextView messageView1 = (TextView) view.findViewById(R.id.tv_message2);
        commitBtn.setText("我确定");
        cancelBtn.setText("再想想");
        messageView.setText("                  您确定要删除该商品吗！                  ");
        messageView1.setText("                  删除后不可恢复                  ");
        dl.setCanceledOnTouchOutside(false);
        dl.setContentView(view);
        dl.show();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
                // The third argument, postion, is what removeHsGroup uses as the index into
                // datainall.
                removeHsGroup( id,postion);
            }
        });
    }
    /**
     * Sends id as "order_id" and, on success, removes the row at index po from datainall. po must
     * therefore still match that row's position when the response arrives.
     */
    private void removeHsGroup(String id, int po) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", id);
        new RxHttp<BaseResult>().send(
                ApiManager.getService().removeHsGroup(map),
                new Response<BaseResult>(this, false, "") {

                    @Override
                    public void onNext(BaseResult baseResult) {
                        super.onNext(baseResult);
                        if (baseResult.success.equals("true")) {
                            Toast.makeText(Ipd_MyGroupActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            // remove(int) removes by position; a po outside 0 to size-1 throws
                            // IndexOutOfBoundsException.
                            datainall.remove(po);
                            // After the last row is deleted the empty view is shown; it is never
                            // hidden here because deletion only shrinks the list.
                            if (datainall.size() ==0){
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                            if (ipd_myguoupAdater!=null){
                                ipd_myguoupAdater.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(Ipd_MyGroupActivity.this, ""+ baseResult.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                });
    }

    /**
     * Shows a loading indicator when sharing starts and dismisses it on each of the result, error
     * and cancel callbacks, alongside a success or failure toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LoadingUtils.show(Ipd_MyGroupActivity.this, "跳转中");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            LoadingUtils.dismiss();
            Toast.makeText(Ipd_MyGroupActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(Ipd_MyGroupActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
            LoadingUtils.dismiss();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LoadingUtils.dismiss();
        }
    };
    @Override
    public void tixorder(String id) {
        // The id string is treated as an index into datainall; for example "2" shares the third
        // loaded row. A non-numeric id throws NumberFormatException from parseInt.
        int  po = Integer.parseInt(id);
        if (datainall!=null){
            // Uses the row's share URL as the link and its goods name as the title; the thumbnail
            // address is built by appending the row's main photo path to a fixed host prefix.
            UMWeb web = new UMWeb(datainall.get(po).getShare_url());
            web.setTitle(datainall.get(po).getGoods_name());
            UMImage thumb = new UMImage(getApplicationContext(),"http://images.example/"+datainall.get(po).getMainPhotoPath());
            web.setThumb(thumb);
            web.setDescription("");
            // Restricts the share panel to five targets: WeChat, WeChat moments, QQ, Qzone and
            // Sina.
            SHARE_MEDIA[] displaylist ={
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.SINA
            };
            new ShareAction(Ipd_MyGroupActivity.this).setDisplayList(displaylist)
                    .withMedia(web)
                    .setCallback(umShareListener).open();
        }
    }

    private static long lastClickTime;
    /**
     * Returns true when called within 200 ms of the last accepted call. lastClickTime is updated
     * only when false is returned, so rapid repeats are all measured against the last accepted
     * click. For example, accepted at 1000 ms, a call at 1150 returns true and one at 1250 returns
     * false. The method is static and synchronized on the class, so the timestamp is shared by
     * every instance.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each activity result to the Umeng share API so it can process replies from the
        // platform apps it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any loading indicator left open by the share listener's onStart when the user
        // comes back to this screen.
        LoadingUtils.dismiss();

    }

}
