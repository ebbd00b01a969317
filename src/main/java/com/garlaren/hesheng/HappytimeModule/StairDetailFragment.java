/*
 * Fragment that shows the goods of one category in a pull-to-refresh grid with a header card.
 * newInstance packs a type and a category id into the arguments, onCreate reads them back, and
 * onCreateView builds the grid once. Pull-down and pull-up call listGoods, which fetches ten
 * records per page and appends them to recordList2. The first record is shown in the header, and
 * the rest are copied into recordList3 for the grid. The header is added a single time and then
 * refilled in place by fillHeadView, and currentPage advances only after a page loads with success
 * "true".
 */
package com.garlaren.hesheng.HappytimeModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralroria.dilemu.user.Navigator;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshGridView;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.view.MyGrideView;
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

public class StairDetailFragment extends Fragment {
    private int type;
    /**
     * Root view kept across onCreateView calls, so a recreated view returns the same layout, grid
     * and listeners instead of inflating and registering them again.
     */
    View view ;

    PullToRefreshGridView ipdSecoundGridView;
    LinearLayout ipdPayLl;
    private String categoryId;
    private StairDetailAdater ipd_searchgvAdater;
    private List<recordListbean> recordList = new ArrayList<>();
    /**
     * Every record loaded since the last pull-down, in page order; entry 0 feeds the header and
     * the header click.
     */
    private List<recordListbean> recordList2 = new ArrayList<>();
    /**
     * recordList2 without its first entry; this is the list the grid adapter shows.
     */
    private List<recordListbean> recordList3 =new ArrayList<>();
    private View vHead;
    TextView nameTv;
    TextView tileTv;
    private ImageView img_detai;
    TextView checkdetail;
    /**
     * Last page that loaded successfully, starting at 1.
     */
    private int currentPage = 1;//当前页数(第一次为1),起始页面是1

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the fragment is not made through newInstance, type stays 0
        // and categoryId stays null.
        if (getArguments() != null) {
            // The cast unboxes the Integer that newInstance stored; the keys must match those used
            // there.
            type=(int)getArguments().getSerializable("type");
            categoryId = (String) getArguments().getSerializable("id");
        }
        Log.d("Contoso","onCreate");
    }

    /**
     * Stores both values with putSerializable so that onCreate can read them back with
     * getSerializable under the same keys.
     */
    public static StairDetailFragment newInstance(int type,String id){
        StairDetailFragment stairSportsFragment=new StairDetailFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("type",type);
        bundle.putSerializable("id",id);
        stairSportsFragment.setArguments(bundle);
        return stairSportsFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.ipd_activity_second, container, false);
            ipdSecoundGridView = view.findViewById(R.id.ipd_secound_grid_view);
            ipdPayLl = view.findViewById(R.id.ipd_pay_ll);
            intview();
        }
        return view;
    }

    private View GetheadView() {
         // Builds the header from the first loaded item. With no items it returns the bare layout,
         // whose click does nothing until items arrive.
         vHead = LayoutInflater.from(getActivity()).inflate(R.layout.ipd_activity_seconditem, null, false);
         nameTv = vHead.findViewById(R.id.name_tv);
         tileTv = vHead.findViewById(R.id.tile_tv);
        img_detai = (ImageView) vHead.findViewById(R.id.img_detai);
        checkdetail=(TextView)vHead.findViewById(R.id.checkdetail);
            checkdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recordList2.size() == 0) {
                        return;
                    }
                    // A jumpFlag of "0" opens the goods detail screen for the record's id; any
                    // other value opens the record's course sections.
                    if (recordList2.get(0).getJumpFlag().equals("0")) {
                        Intent intent = new Intent(getActivity(), Ipd_happytimeDetailActivity.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("goods_id", recordList2.get(0).getId());
                        startActivity(intent);
                    } else {
                        Navigator.openCourseSections(getActivity(), recordList2.get(0).getCourseId(), recordList2.get(0).getCourseName(), recordList2.get(0).getId());
                    }
                }
            });
        if(recordList2.size()!=0){
            fillHeadView();
        }


        return vHead;
    }
    /**
     * Requires GetheadView to have run, so the header views exist, and recordList2 to be
     * non-empty, since it reads entry 0 for the name, class name and image.
     */
    private void fillHeadView() {
        nameTv.setText(recordList2.get(0).getGoods_name());
        tileTv.setText(recordList2.get(0).getClassName());
        GlobalParams.load(getActivity(),recordList2.get(0).getMainPhotoPath(),img_detai);
    }
    private void intview() {
        ipdSecoundGridView.getRefreshableView().setVerticalSpacing(0);
        ipdSecoundGridView.getRefreshableView().setHorizontalSpacing(10);
        ipdSecoundGridView.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        //分割线换白色
        ipdSecoundGridView.setDividerDrawable(getResources().getDrawable(R.color.colorwhite));
        // intview never calls listGoods itself; the first load is left to the grid's auto refresh
        // and the refresh listener.
        ipdSecoundGridView.setAutoRefresh(true);
        ipdSecoundGridView.setLastUpdatedLabel(MyTimeUtils.getStringDate());
        ipdSecoundGridView.setPullLoadEnabled(true);
        //********监听刷新事件********
        ipdSecoundGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyGrideView>() {
            //********下拉刷新********
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyGrideView> refreshView) {
                // Clearing both lists first makes the next success rebuild from page 1 instead of
                // appending to old pages.
                recordList3.clear();
                recordList2.clear();
                currentPage=1;
                listGoods();
            }

            @Override//*****上拉加载更多****
            public void onPullUpToRefresh(PullToRefreshBase<MyGrideView> refreshView) {
                // The page is raised only for the request. listGoods copies it into its local
                // page, and the value is restored after sending. From currentPage 1, a pull-up
                // sends currentPage=2 and restores 1, and a successful page-2 response then sets
                // it to 2.
                currentPage = currentPage + 1;
                listGoods();
                currentPage = currentPage - 1;
            }

        });
    }


    /**
     * Requests page currentPage, with ten records per page and orderBy and orderType "0", for
     * categoryId. page freezes the requested number so that onNext can store it after a pull-up
     * has already restored currentPage.
     */
    private void listGoods() {
        System.out.println("id-----" +categoryId);
        Map<String, String> map = new HashMap<>();
        final int page = currentPage;
        map.put("currentPage", ""+currentPage);
        map.put("pageSize", "10");
        map.put("orderBy", "0");
        map.put("orderType", "0");
        map.put("gc_id", categoryId);
        RxHttp<BaseResult<searchbean>> rxHttp = new RxHttp<>();
        rxHttp.send(ApiManager.getService().listGoods(map), new Response<BaseResult<searchbean>>(getActivity(), false, "") {
            @Override
            public void onNext(BaseResult<searchbean> searchbeanBaseResult) {
                super.onNext(searchbeanBaseResult);
                // The response can arrive after the fragment has left its activity; returning here
                // skips the header and adapter work that needs getActivity().
                if (getActivity() == null) {
                    return;
                }
                // success is compared as the string "true". On any other value the refresh
                // indicators are stopped and nothing else changes, with no message shown.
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
                    // The header is added only once; later loads refresh its name, class and image
                    // from recordList2. The click reads recordList2 again.
                    if (ipdSecoundGridView.getRefreshableView().getHeaderViewCount() == 0) {
                        ipdSecoundGridView.getRefreshableView().addHeaderView(GetheadView());
                    } else if (recordList2.size() != 0) {
                        fillHeadView();
                    }
                    // The adapter is built once from recordList3, and later loads pass recordList3
                    // through setdata. Both branches end both refresh states, so the indicator
                    // stops whichever pull started the load.
                    if (ipd_searchgvAdater ==null) {
                        ipd_searchgvAdater = new StairDetailAdater(getActivity(), recordList3);
                        ipdSecoundGridView.getRefreshableView().setAdapter(ipd_searchgvAdater);
                        ipdSecoundGridView.onPullDownRefreshComplete();
                        ipdSecoundGridView.onPullUpRefreshComplete();
                    } else {
                        ipd_searchgvAdater.setdata(recordList3);
                        ipdSecoundGridView.onPullDownRefreshComplete();
                        ipdSecoundGridView.onPullUpRefreshComplete();
                    }
                } else {
                    ipdSecoundGridView.onPullDownRefreshComplete();
                    ipdSecoundGridView.onPullUpRefreshComplete();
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
