/*
 * Search screen that fetches hot words and search history when it opens, then runs paged keyword
 * searches into a pull-to-refresh grid. A search starts from the keyboard's search action, a
 * hot-word tap, a history tap, the clear icon or a pull-down, and each of these clears recordList2
 * and sets currentPage to 1 before calling search(). search() sends the current page and appends
 * each successful page to recordList2, which backs the grid adapter. searchSeq and loadedPage link
 * the callbacks so that replies from an earlier search are dropped and pull-up always asks for the
 * page after the last one stored. Tapping a result opens the detail screen for that item, and the
 * footer of the history list clears history on the server and then reloads it.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshGridView;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.view.MyGrideView;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_searchgvAdater;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_searchlvAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.Utils.FlowLayout;
import com.garlaren.hesheng.bean.recordListbean;
import com.garlaren.hesheng.bean.searchHistorybean;
import com.garlaren.hesheng.bean.searchbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.Base2Result;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipd_searchActivity extends IPD_BaseActivity {


    EditText edName;
    FrameLayout ipdQuxiao;
    FlowLayout flowlayout;
    PullToRefreshGridView ipd_detal_grid_view;
    ListView ipdSearchLv;
    private LinearLayout ll_wu;
    LinearLayout ipd_ll;
    ImageView shangchu_ipd;

    private Ipd_searchlvAdater ipd_searchlvAdater;
    private Ipd_searchgvAdater ipd_searchgvAdater;

    /**
     * Hot words from the last successful hotWords() reply, one per flow-layout button.
     */
    private String[] stritem;
    // index of the hot word currently being added to the flow layout
    int i;
    private View root_view;
    TextView item_bt;
    private View vHead;
    TextView ipdDetal;
    /**
     * Records of the most recent page only; it is replaced on each successful reply.
     */
    private List<recordListbean> recordList = new ArrayList<>();
    /**
     * Every record loaded for the current search, in page order, and the list the grid adapter and
     * its click handler read from. search() only appends to it, so a caller starting a new search
     * must clear it first.
     */
    private List<recordListbean> recordList2 = new ArrayList<>();
    private List<searchHistorybean> searchHistory = new ArrayList<>();
    /**
     * Page to ask for next. Callers set it before calling search(), and 1 marks a new search.
     */
    private int currentPage = 1;
    /**
     * Current search term, reused by pull-down and pull-up so they page through the same search.
     */
    private String keyword = "";
    // last page appended to recordList2 for the current search, 0 when none yet
    private int loadedPage = 0;
    // increases with every request for page 1 so responses of an earlier search are ignored
    private int searchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_search);

        edName = (EditText) findViewById(R.id.ed_name);
        ipdQuxiao = (FrameLayout) findViewById(R.id.ipd_quxiao);
        flowlayout = (FlowLayout) findViewById(R.id.grid_view);
        ipd_detal_grid_view = (PullToRefreshGridView) findViewById(R.id.ipd_detal_grid_view);
        ipdSearchLv = (ListView) findViewById(R.id.ipd_search_lv);
        ll_wu= (LinearLayout) findViewById(R.id.ll_wu);
        ipd_ll= (LinearLayout) findViewById(R.id.ipd_ll);
        shangchu_ipd= (ImageView) findViewById(R.id.shangchu_ipd);
        // Clearing resets the field, the term and the results, then still sends a page-1 search
        // with an empty keyword rather than only emptying the grid.
        shangchu_ipd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edName.setText("");
                keyword = "";
                recordList2.clear();
                currentPage = 1;
                search(keyword);
            }
        });
        ipdQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intview();

    }
    /**
     * Inflates the view used as the footer of the history list. Its ipd_detal text clears history
     * through delHistory(). Each call makes a new view and overwrites vHead and ipdDetal.
     */
    private View GetheadView() {
        vHead = View.inflate(this, R.layout.activity_sousuo_botion, null);
        ipdDetal = vHead.findViewById(R.id.ipd_detal);
        ipdDetal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                delHistory();
            }
        });

        return vHead;
    }
    /**
     * Both loads are asynchronous, so the flow layout and the history list fill in when their
     * replies arrive. The grid stays empty until search() runs, because nothing here requests
     * results.
     */
    private void intview() {

        hotWords();
        searchHistory();
        ipd_detal_grid_view.getRefreshableView().setVerticalSpacing(0);
        // Grid spacing is in pixels: no gap between rows and a 10 px gap between columns.
        ipd_detal_grid_view.getRefreshableView().setHorizontalSpacing(10);
        ipd_detal_grid_view.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        ipd_detal_grid_view.setDividerDrawable(getResources().getDrawable(R.color.colorwhite));
        ipd_detal_grid_view.setAutoRefresh(false);
        ipd_detal_grid_view.setLastUpdatedLabel(MyTimeUtils.getStringDate());
        // Lets pull-up reach onPullUpToRefresh, which is how pages after the first are loaded.
        ipd_detal_grid_view.setPullLoadEnabled(true);
        ipd_detal_grid_view
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyGrideView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<MyGrideView> refreshView) {
                        // Clearing first is required because search() appends. Without it, page 1
                        // would be added again after the rows already shown.
                        recordList2.clear();
                        currentPage = 1;
                        search(keyword);


                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<MyGrideView> refreshView) {
                        // The page after the last loaded one is requested, so search() asks for
                        // the next page and appends it.
                        currentPage=loadedPage + 1;
                        // A failed page leaves loadedPage as it was. For example, with page 1
                        // stored and page 2 failing, loadedPage stays 1, so the next pull-up asks
                        // for page 2 again instead of skipping to 3.
                        search(keyword);

                    }
                });
        edName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Blank input is ignored, but the action is still consumed below, so nothing
                    // else handles it.
                    if(v.getText().toString()==null||v.getText().toString().equals("")){

                    }else {
                        // The results panel and the clear icon are shown only once a real search
                        // starts.
                        ipd_ll.setVisibility(View.VISIBLE);
                        shangchu_ipd.setVisibility(View.VISIBLE);
                        keyword=v.getText().toString();
                        recordList2.clear();
                        currentPage=1;
                        search(keyword);
                    }

                    // Returning true marks the search action as handled. Any other editor action
                    // returns false and is left to default handling.
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Sends one page request for name, with 10 rows per page and empty ordering fields. Results
     * are appended in onNext. The page sent is whatever currentPage holds at call time.
     */
    private void search(String name) {
        // Page 1 starts a new search. For example, searching "a" and then "b" before "a" answers
        // raises searchSeq from 1 to 2, so the reply for "a" carries seq 1 and is dropped.
        // loadedPage returns to 0 because nothing of the new search is stored yet.
        if (currentPage == 1) {
            searchSeq++;
            loadedPage = 0;
        }
        // Captured in the callback so the reply can be checked against the search that was current
        // when the request was sent.
        final int seq = searchSeq;

        Map<String, String> map = new HashMap<>();
        // Spaces are removed only in the request: "red cup" is sent as "redcup" while keyword
        // keeps "red cup".
        map.put("keyword",name.replace(" ",""));
        map.put("currentPage",""+currentPage);
        map.put("pageSize","10");
        map.put("orderBy","");
        map.put("orderType","");
        RxHttp<BaseResult<searchbean>> rxHttp = new RxHttp<>();
        rxHttp.send(ApiManager.getService().search(map),
                new Response<BaseResult<searchbean>>(Ipd_searchActivity.this,false,"") {
                    @Override
                    public void onNext(BaseResult<searchbean> data) {
                        super.onNext(data);
                        // Drops any reply from a search that a later page-1 request has replaced.
                        // Its rows never reach recordList2.
                        if (seq != searchSeq) {
                            return;
                        }
                        if (data.success.equals("true")) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden whenever a search reply is handled, whether
                            // it succeeds or not.
                            inputMethodManager.hideSoftInputFromWindow(edName.getWindowToken(), 0);
                            recordList = data.data.getRecordList();
                            recordList2.addAll(recordList);
                            // loadedPage takes the value of currentPage when the reply is handled,
                            // and pull-up builds its next page from it.
                            loadedPage = currentPage;
                            // The empty-state view is hidden once anything has been loaded and
                            // shown when nothing has.
                            if(recordList2.size()!=0){
                                ll_wu.setVisibility(View.GONE);
                            } else {
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                            // The adapter is built once over recordList2. Later replies add to
                            // that same list and only call notifyDataSetChanged.
                            if (ipd_searchgvAdater == null) {
                                ipd_searchgvAdater = new Ipd_searchgvAdater(Ipd_searchActivity.this, recordList2);
                                ipd_detal_grid_view.getRefreshableView().setAdapter(ipd_searchgvAdater);
                                // Both completion calls are made because the same code answers
                                // pull-down and pull-up and does not record which one started the
                                // request.
                                ipd_detal_grid_view.onPullDownRefreshComplete();
                                ipd_detal_grid_view.onPullUpRefreshComplete();
                                // Set only once, together with the adapter. It reads recordList2
                                // at click time, so the position always points into the rows
                                // currently shown.
                                ipd_detal_grid_view.getRefreshableView().setOnItemClickListener(
                                        new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Intent intent = new Intent(Ipd_searchActivity.this, Ipd_happytimeDetailActivity.class);
                                                // Opens the detail screen with type "0" and the id
                                                // of the tapped record.
                                                intent.putExtra("type", "0");

                                                intent.putExtra("goods_id", recordList2.get(position).getId());
                                                startActivity(intent);
                                            }
                                        });
                            } else {
                                ipd_searchgvAdater.notifyDataSetChanged();
                                ipd_detal_grid_view.onPullDownRefreshComplete();
                                ipd_detal_grid_view.onPullUpRefreshComplete();
                            }
                        } else {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(edName.getWindowToken(), 0);
                            // A failed reply keeps any rows already shown. The empty view appears
                            // only if nothing at all has been loaded.
                            if(recordList2.size()==0){
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(Ipd_searchActivity.this, "" + data.msg.toString(), Toast.LENGTH_SHORT).show();

                            ipd_detal_grid_view.onPullDownRefreshComplete();
                            ipd_detal_grid_view.onPullUpRefreshComplete();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ipd_detal_grid_view.onPullDownRefreshComplete();
                        ipd_detal_grid_view.onPullUpRefreshComplete();
                    }

                });
    }

    /**
     * Fetches hot words with no parameters and rebuilds the flow layout from them. On a failed
     * reply it shows the server message and leaves any earlier buttons in place.
     */
    private void hotWords() {
        final HashMap<String, String> map = new HashMap<>();

        RxHttp<BaseResult> rxHttp = new RxHttp<>();
        rxHttp.send(ApiManager.getService().hotWords(map),
                new Response<BaseResult>(Ipd_searchActivity.this,false,"") {
                    @Override
                    public void onNext(BaseResult data) {
                        super.onNext(data);
                        if (data.success.equals("true")) {
                            // The reply's data is turned into text and split on commas, so "a,b,c"
                            // gives three buttons.
                            stritem = data.data.toString().split(",");
                            // Old buttons are removed so a repeated load does not add them twice.
                            flowlayout.removeAllViews();
                            for (i = 0; i < stritem.length; i++) {
                                root_view = View.inflate(Ipd_searchActivity.this, R.layout.ipd_activity_search_gv_item, null);
                                item_bt = (TextView) root_view.findViewById(R.id.item_bt);
                                // The word is stored on the view's tag and read back in onClick.
                                // The shared index i would already equal stritem.length by the
                                // time any button is tapped.
                                item_bt.setTag(stritem[i]);
                                item_bt.setText(stritem[i]);
                                flowlayout.addView(root_view, i);
                                // Compacts the layout after each button is added.
                                flowlayout.relayoutToCompress();
                                item_bt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        keyword=""+view.getTag();
                                        edName.setText(keyword);
                                        ipd_ll.setVisibility(View.VISIBLE);
                                        shangchu_ipd.setVisibility(View.VISIBLE);
                                        recordList2.clear();
                                        currentPage=1;
                                        search(keyword);

                                    }
                                });
                            }
                        } else {
                            Toast.makeText(Ipd_searchActivity.this, "" + data.msg, Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * Fetches search history and binds a new adapter on each successful reply. It runs once when
     * the screen opens and again after delHistory() succeeds. A failed reply changes nothing and
     * shows no message.
     */
    private void searchHistory() {
        final HashMap<String, String> map = new HashMap<>();

        RxHttp<Base2Result<searchHistorybean>> rxHttp = new RxHttp<>();
        rxHttp.send(ApiManager.getService().searchHistory(map),
                new Response<Base2Result<searchHistorybean>>(Ipd_searchActivity.this,false,"") {
                    @Override
                    public void onNext(Base2Result<searchHistorybean> data) {
                        super.onNext(data);
                        if (data.success.equals("true")) {
                            searchHistory = data.data;
                            ipd_searchlvAdater = new Ipd_searchlvAdater(Ipd_searchActivity.this, searchHistory);
                            ipdSearchLv.setAdapter(ipd_searchlvAdater);
                            // Adds the footer only the first time, so reloading after a clear does
                            // not stack a second footer.
                            if (ipdSearchLv.getFooterViewsCount() == 0){
                                ipdSearchLv.addFooterView(GetheadView());
                            }
                            ipdSearchLv.setOnItemClickListener(
                                    new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The footer sits just past the history rows. For
                                            // example, with 3 entries it is at position 3, and 3
                                            // >= 3 returns here instead of reading an entry that
                                            // does not exist.
                                            if (position >= ipd_searchlvAdater.getCount()) {
                                                return;
                                            }

                                            edName.setText(ipd_searchlvAdater.getItem(position).getKeyword());
                                            keyword=ipd_searchlvAdater.getItem(position).getKeyword();
                                            ipd_ll.setVisibility(View.VISIBLE);
                                            shangchu_ipd.setVisibility(View.VISIBLE);
                                            recordList2.clear();
                                            currentPage=1;
                                            search(keyword);

                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Asks the server to clear the history. On success it shows a confirmation toast and reloads
     * the list through searchHistory(). On failure it shows the server message.
     */
    private void delHistory() {
        final HashMap<String, String> map = new HashMap<>();

        RxHttp<BaseResult> rxHttp = new RxHttp<>();
        rxHttp.send(ApiManager.getService().delHistory(map),
                new Response<BaseResult>(Ipd_searchActivity.this,false,"") {
                    @Override
                    public void onNext(BaseResult data) {
                        super.onNext(data);
                        if (data.success.equals("true")) {
                            Toast.makeText(Ipd_searchActivity.this, "清空记录成功！", Toast.LENGTH_SHORT).show();
                            searchHistory();

                        }else {
                            Toast.makeText(Ipd_searchActivity.this, ""+data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }



}
