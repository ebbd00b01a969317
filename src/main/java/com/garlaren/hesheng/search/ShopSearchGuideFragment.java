/*
 * Guide screen shown before a search: it fetches hot keywords and the search history from the
 * server and turns a tap on either into a search. onActivityCreated starts both requests. hotWords
 * fills the flow layout with one tappable label per comma-separated word. searchHistory binds the
 * history list and adds a footer whose button calls delHistory, which reloads the history on
 * success. Every tap goes through search, which forwards the keyword to the host
 * ShopSearchActivity's doSearch while the fragment is attached.
 */
package com.garlaren.hesheng.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_searchlvAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.FlowLayout;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.Base2Result;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.HashMap;

/**
 * @Description 搜索"引导"界面(热词/历史)
 */

public class ShopSearchGuideFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach, so search can tell whether a host is still present.
     */
    private ShopSearchActivity mActivity;
    FlowLayout mFlowLayout;
    ListView mHistoryListView;

    /**
     * Words from the most recent successful hotWords response.
     */
    private String[] stritem;
    private Ipd_searchlvAdater mHistoryAdapter;
    public ShopSearchGuideFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity.
        mActivity = (ShopSearchActivity)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ipd_fragment_search_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up here, before onActivityCreated sends the requests whose
        // callbacks fill them.
        mFlowLayout = (FlowLayout) view.findViewById(R.id.flowlayout_shop);
        mHistoryListView = (ListView) view.findViewById(R.id.lv_shop_search_guide);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests go out with empty parameter maps and run independently, so either may
        // finish first.
        hotWords();
        searchHistory();
    }
    /**
     * 热词
     */
    private void hotWords() {
        HashMap<String, String> params = new HashMap<>();
        //获取数据 hotWords
        new RxHttp<BaseResult>().send(ApiManager.getService().hotWords(params),
                new Response<BaseResult>(getContext(), false, "") {
                    @Override
                    public void onNext(BaseResult result) {
                        super.onNext(result);
                        // Success is signalled by the string "true"; any other value shows the
                        // server message in a toast instead.
                        if (result.success.equals("true")) {
                            //获取对应数据到相应列表
                            stritem = result.data.toString().split(",");
                            // Removes the labels from any earlier response so the words are not
                            // repeated.
                            mFlowLayout.removeAllViews();
                            for (int i = 0; i < stritem.length; i++) {
                                View itemView = View.inflate(getContext(), R.layout.ipd_activity_search_gv_item, null);
                                TextView keywordView = (TextView) itemView.findViewById(R.id.item_bt);
                                // The word is stored as the tag so the shared listener reads it
                                // from the clicked view rather than from the loop.
                                keywordView.setTag(stritem[i]);
                                keywordView.setText(stritem[i]);

                                mFlowLayout.addView(itemView,i);
                                // relayoutToCompress is called after every label added, not once
                                // at the end.
                                mFlowLayout.relayoutToCompress();

                                keywordView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Appending "" turns the tag into a String.
                                        String keyword = v.getTag() + "";
                                        search(keyword);
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(getContext(), result.msg + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void searchHistory() {
        HashMap<String, String> params = new HashMap<>();
        //获取历史搜索
        new RxHttp<Base2Result<com.garlaren.hesheng.bean.searchHistorybean>>().send(ApiManager.getService().searchHistory(params),
                new Response<Base2Result<com.garlaren.hesheng.bean.searchHistorybean>>(getContext(), false, "") {
                    @Override
                    public void onNext(Base2Result<com.garlaren.hesheng.bean.searchHistorybean> result) {
                        super.onNext(result);
                        if (result.success.equals("true")) {
                            // A new adapter is built for every successful response, and this is
                            // also how the reload after delHistory refreshes the list.
                            mHistoryAdapter = new Ipd_searchlvAdater(getContext(),result.data);
                            mHistoryListView.setAdapter(mHistoryAdapter);
                            // The footer is added only on the first successful load; later reloads
                            // keep that one footer.
                            if (mHistoryListView.getFooterViewsCount() == 0) {
                                mHistoryListView.addFooterView(GetheadView());
                            }
                            mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The keyword is read from the adapter in the field, that is,
                                    // the one built by the latest response.
                                    String text = mHistoryAdapter.getItem(position).getKeyword();
                                    search(text);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Builds the history footer, whose delete label calls delHistory.
     */
    private View GetheadView() {
        View view = View.inflate(getContext(), R.layout.activity_sousuo_botion, null);
        TextView ipd_detal = (TextView) view.findViewById(R.id.ipd_detal);
        ipd_detal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delHistory();
            }
        });

        return view;
    }

    /**
     * Asks the server to clear the history. On success it shows a toast and calls searchHistory
     * again so the list shows the cleared state; otherwise it shows the server message.
     */
    private void delHistory() {
        HashMap<String, String> params = new HashMap<>();
        //清空历史
        new RxHttp<BaseResult>().send(ApiManager.getService().delHistory(params),
                new Response<BaseResult>(getContext(), false, "") {
                    @Override
                    public void onNext(BaseResult result) {
                        super.onNext(result);
                        if (result.success.equals("true")) {
                            Toast.makeText(getContext(), "清空记录成功！", Toast.LENGTH_SHORT).show();
                            searchHistory();
                        } else {
                            Toast.makeText(getContext(), result.msg + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void search(String text) {
        Log.d("DiLeMu", "search.text=" + text);
        // Taps that arrive after onDetach are dropped, because mActivity is null by then.
        if(mActivity != null){
            mActivity.doSearch(text);}
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so that search cannot reach a detached activity.
        mActivity = null;
    }
}
