/*
 * Shows the user's system messages as a paged list. Pulling down resets to page 1 and clears what
 * was collected, and pulling up asks for the next page. Each successful reply from loadMessageList
 * is appended to datainall, the one list the adapter displays. The page counter is shared between
 * the refresh listener and the reply callbacks, which step it back when a later page fails so that
 * the next pull-up asks for the same page again. Tapping a row opens the detail screen with that
 * row's message id.
 */
package com.garlaren.hesheng.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.UserModule.Adater.Ipd_MessageAdater;
import com.garlaren.hesheng.bean.messagebean;
import com.garlaren.hesheng.bean.messageitembean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipd_mymessageListActivity extends IPD_BaseActivity {

    FrameLayout back;
    TextView tvName;
    PullToRefreshListView messageLv;

    Ipd_MessageAdater ipd_messageAdater;
    /**
     * The 1-based page number sent as currentPage. Only the pull-up path raises it, and only
     * failures on pages above 1 lower it, so it stays at 1 or more.
     */
    int page = 1;
    private List<messageitembean> datain;
    /**
     * Holds every item loaded since the last pull-down, in arrival order. The adapter is built
     * over this same list object, so appending and then notifying refreshes the rows, and item
     * clicks index into it by position.
     */
    private List<messageitembean> datainall = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_messagelist);

        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        messageLv = (PullToRefreshListView) findViewById(R.id.message_lv);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // onCreate sends no request itself; every page load starts from the refresh listener set
        // in intview.
        intview();
    }

    private void intview() {
        tvName.setText("系统消息");

        messageLv.getRefreshableView().setDividerHeight(1);
        messageLv.setDividercolor(R.color.colorline);
        messageLv.setMyDividerHeight(1);
        messageLv.setAutoRefresh(true);
        messageLv.setLastUpdatedLabel(MyTimeUtils.getStringDate());
        messageLv.setPullLoadEnabled(true);
        messageLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            //下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The old rows are dropped and the adapter is told right away, so they vanish
                // before the new first page arrives. The adapter stays null until the first
                // successful reply.
                datainall.clear();
                if (ipd_messageAdater != null) {
                    ipd_messageAdater.notifyDataSetChanged();
                }
                page = 1;
                loadMessageList();
            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request because loadMessageList reads page when
                // it builds the parameters.
                page++;
                loadMessageList();
            }
        });

        messageLv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Ipd_mymessageListActivity.this, Ipd_MymessageDetailActivity.class);
                // The position indexes datainall directly, so the adapter rows and this list must
                // stay in the same order.
                intent.putExtra("id", datainall.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void loadMessageList() {
        Map<String, String> plist = new HashMap<>();
        // Pages hold ten items, so page 3 asks for currentPage=3 and pageSize=10, which are items
        // 21 to 30.
        plist.put("currentPage", "" + page);
        plist.put("pageSize", "10");
        RxHttp<BaseResult<messagebean>> rxHttp = new RxHttp<>();
        rxHttp.send(ApiManager.getService().message(plist),
                new Response<BaseResult<messagebean>>(this, false, "") {
                    @Override
                    public void onNext(BaseResult<messagebean> result) {
                        super.onNext(result);
                        // success is compared with the string "true"; any other value goes to the
                        // refusal branch.
                        if (result.success.equals("true")) {
                            datain = result.data.getRecordList();
                            // New records are appended, not swapped in, so after pages 1 and 2
                            // datainall holds up to 20 items.
                            datainall.addAll(datain);
                            // The adapter is created once, on the first successful reply; later
                            // replies only notify it.
                            if (ipd_messageAdater == null) {
                                ipd_messageAdater = new Ipd_MessageAdater(Ipd_mymessageListActivity.this, datainall);
                                messageLv.getRefreshableView().setAdapter(ipd_messageAdater);
                                // onPullDownRefreshComplete and onPullUpRefreshComplete run on every branch,
                                // success or failure alike.
                                messageLv.onPullDownRefreshComplete();
                                messageLv.onPullUpRefreshComplete();
                            } else {
                                ipd_messageAdater.notifyDataSetChanged();
                                messageLv.onPullDownRefreshComplete();
                                messageLv.onPullUpRefreshComplete();
                            }
                        } else {
                            Toast.makeText(Ipd_mymessageListActivity.this, "" + result.msg, Toast.LENGTH_SHORT).show();
                            // A refused later page is stepped back so the next pull-up requests it
                            // again. For example, a failed page 3 leaves page at 2, and the next
                            // pull-up raises it to 3 again. Page 1 is left as it is.
                            if (page > 1) {
                                page--;
                            }
                            messageLv.onPullDownRefreshComplete();
                            messageLv.onPullUpRefreshComplete();
                        }

                    }

                    // A network or parse error ends the pull too, and steps a failed later page
                    // back, as a refused reply does.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (page > 1) {
                            page--;
                        }
                        messageLv.onPullDownRefreshComplete();
                        messageLv.onPullUpRefreshComplete();
                    }
                });

    }
}
