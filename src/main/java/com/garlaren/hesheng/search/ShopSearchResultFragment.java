/*
 * Shows paged search results for one keyword at a time in a pull-to-refresh grid. The first load
 * is lazy: onViewCreated reports the view as built, and once the base class also sees the fragment
 * visible, lazyLoad starts a pull-down refresh. A pull-down resets to page 1 and a pull-up
 * advances the page. Both call getData, which requests ten records and either replaces or extends
 * the adapter's rows. doSearchKeyWord switches the keyword and restarts from page 1.
 */
package com.garlaren.hesheng.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshGridView;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.view.MyGrideView;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description "搜索"结果界面
 */

public class ShopSearchResultFragment extends ShopLazyFragment {
    private ShopSearchAdapter mAdapter;
    private PullToRefreshGridView mGridView;
    /**
     * Page number sent to the server, starting at 1. A pull-up raises it, while a pull-down or a
     * keyword change resets it to 1, and a failed pull-up steps it back.
     */
    private int currentPage=1;
    /**
     * Replaced with the argument value in onCreate.
     */
    private String mKeyWord = "";
    private TextView mEmptyView;

    /**
     * Puts the keyword in the arguments bundle, which the fragment keeps when the system recreates
     * it.
     */
    public static ShopSearchResultFragment newInstance(String keyword){
        ShopSearchResultFragment resultFragment = new ShopSearchResultFragment();
        Bundle args = new Bundle();
        args.putString("keyword",keyword);
        resultFragment.setArguments(args);
        return resultFragment;
    }

    public ShopSearchResultFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, because a fragment built with the bare
        // constructor has no arguments bundle.
        mKeyWord = getArguments().getString("keyword");
        Log.d("DiLeMu", "onCreate.keyword=" + mKeyWord);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ipd_fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (PullToRefreshGridView) view.findViewById(R.id.pulltorefresh_search_result);
        mEmptyView = (TextView) view.findViewById(R.id.ipd_tv_search_result_empty);
        mGridView.getRefreshableView().setVerticalSpacing(0);
        mGridView.getRefreshableView().setHorizontalSpacing(10);
        mGridView.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        mGridView.setDividerDrawable(getResources().getDrawable(R.color.colorwhite));
        mGridView.setAutoRefresh(false);
        mGridView.setLastUpdatedLabel(MyTimeUtils.getStringDate());
        mGridView.setPullLoadEnabled(true);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyGrideView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyGrideView> refreshView) {
                //下拉刷新
                Log.d("DiLeMu", "onPullDownToRefresh");
                currentPage =1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyGrideView> refreshView) {
                //上拉加载
                Log.d("DiLeMu", "onPullUpToRefresh");
                // The page advances before the request, and onError steps it back if the request
                // fails.
                currentPage++;
                getData();
            }
        });
        // Starts with no list, so the grid shows no rows until the first response.
        mAdapter = new ShopSearchAdapter(getContext(),null);
        mGridView.getRefreshableView().setAdapter(mAdapter);
        mGridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getContext(), Ipd_happytimeDetailActivity.class);
                intent.putExtra("type","0");
                // Opens the detail screen with the tapped record's id and a type of "0".
                intent.putExtra("goods_id",mAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        // Marks the view as built and tries the first load now; if the fragment is not visible
        // yet, a later setUserVisibleHint(true) starts the load.
        attempLazyLoad(true);
    }

    @Override
    protected void lazyLoad() {
        Log.d("DiLeMu","lazyLoad()");
        // The load goes through the grid's own pull-down refresh rather than calling getData
        // directly.
        mGridView.doPullRefreshing();
    }

    private void getData() {
        Log.d("DiLeMu", "getData.keyword=" + mKeyWord);
        // With no keyword nothing is sent, and both refresh indicators are simply closed.
        if (TextUtils.isEmpty(mKeyWord)) {
            mGridView.onPullDownRefreshComplete();
            mGridView.onPullUpRefreshComplete();
        }else {
            Map<String, String> params = new HashMap<>();
            // Spaces are removed before sending: "red shoe" goes out as "redshoe".
            params.put("keyword", mKeyWord.replace(" ", ""));
            params.put("currentPage", currentPage + "");
            // Each page holds ten records, and both sort fields are sent empty.
            params.put("pageSize", "10");
            params.put("orderBy", "");
            params.put("orderType", "");
            //获取数据
            new RxHttp<BaseResult<com.garlaren.hesheng.bean.searchbean>>().send(ApiManager.getService().search(params),
                    new Response<BaseResult<com.garlaren.hesheng.bean.searchbean>>(getContext(), false, "") {
                        @Override
                        public void onNext(BaseResult<com.garlaren.hesheng.bean.searchbean> result) {
                            super.onNext(result);
                            // Any response marks the initial load as successful, even one whose
                            // success value is not "true", so no lazy load runs after it.
                            initLoadDataOver(true);
                            mGridView.onPullDownRefreshComplete();
                            mGridView.onPullUpRefreshComplete();
                            if (result.success.equals("true")) {
                                Log.d("DiLeMu", "doSearch.result is success.size=" + result.data.getTotalRecord());
                                com.garlaren.hesheng.bean.searchbean bean = result.data;
                                // The page number in the response, not currentPage, decides below
                                // whether to replace or append.
                                int mPageNumber = Integer.valueOf(bean.getPageNumber());
                                Log.d("DiLeMu","pageNumber="+mPageNumber);
                                int totalRecord = Integer.valueOf(bean.getTotalRecord());
                                // Zero records clears the grid and shows the empty message,
                                // whatever page was requested.
                                if (totalRecord == 0) {
                                    mAdapter.setData(null);
                                    mAdapter.notifyDataSetChanged();
                                    mEmptyView.setVisibility(View.VISIBLE);
                                } else {
                                    mEmptyView.setVisibility(View.GONE);
                                    // Page 1, or any page while the grid is empty, replaces the
                                    // list. A later page appends to the list already shown.
                                    if (mPageNumber==1 || mAdapter.getCount() == 0) {
                                        mAdapter.setData(result.data.getRecordList());
                                    } else {
                                        mAdapter.addAll( result.data.getRecordList());
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // A failed result also clears the grid and shows the empty
                                // message.
                                Log.d("DiLeMu", "doSearch.result is fail:" + result.msg);
                                mAdapter.setData(null);
                                mAdapter.notifyDataSetChanged();
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            mGridView.onPullDownRefreshComplete();
                            mGridView.onPullUpRefreshComplete();
                            // Steps back a failed pull-up: if page 3 fails, currentPage returns to
                            // 2, so the next pull-up asks for 3 again. Page 1 is never lowered.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                        }
                    });
        }
    }

    /** 外部设置新的关键词，做切换关键词搜索使用 */
    public void doSearchKeyWord(String keyword) {
        Log.d("DiLeMu", "doSearchKeyWord.keyword:" + keyword + ",old.keyword=" + mKeyWord);
        // The same keyword sends nothing. A new keyword replaces the old one, resets to page 1 and
        // loads directly, without the lazy-load check.
        if (!mKeyWord.equals(keyword)) {
            mKeyWord = keyword;
            currentPage =1;
            getData();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
