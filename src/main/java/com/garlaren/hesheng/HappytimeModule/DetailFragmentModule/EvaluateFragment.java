/*
 * Fetches one page of up to 10 evaluations for the goods id from the server and shows them in a
 * ListView. The request is sent once from intview. In the response callback, each batch of records
 * is added to the shared datainall list. The callback then shows either the average rating or the
 * "none" panel, adds a footer that opens the full evaluation screen, and rebuilds the adapter.
 * Finally it stretches the ListView to the full height of its rows. On failure it shows the server
 * message as a toast.
 */
package com.garlaren.hesheng.HappytimeModule.DetailFragmentModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.HappytimeModule.Ipd_evaluateActivity;
import com.garlaren.hesheng.R;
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

/**
 * Lists a product's evaluations. The "data" argument holds the goods_id.
 */
public class EvaluateFragment extends Fragment {
   private View view;
    RatingBar rbNormal;
    TextView rbNum;
    ListView evalueteLv;
    private List<evaluationitembean> datain;
    private Ipd_EvaluateAdater ipd_evaluateAdater;
   private String goods_id ="";
    LinearLayout ll_wu;
    /**
     * Sent as currentPage. It is only ever set to 1, in intview, and nothing here increments it.
     */
    int page = 1;
    LinearLayout llLv;
    /**
     * Every row received so far. The adapter is built over this same list, so clearing or adding
     * to it changes what the list shows.
     */
    private List<evaluationitembean> datainall = new ArrayList<evaluationitembean>();
    TextView quanbu;
    public static EvaluateFragment newInstance(String goodsId){
        EvaluateFragment myFragment = new EvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", goodsId);
        myFragment.setArguments(bundle);
        return myFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_evate, container, false);
        rbNormal = (RatingBar) view.findViewById(R.id.rb_normal);
        rbNum = (TextView) view.findViewById(R.id.rb_num);
        evalueteLv = (ListView) view.findViewById(R.id.evaluete_lv);
        llLv = (LinearLayout) view.findViewById(R.id.ll_lv);
        ll_wu = (LinearLayout) view.findViewById(R.id.ll_wu);
        intview();
        return view;
    }

    /**
     * Runs from onCreateView only after every view is looked up, because the response callback
     * writes to those views. goods_id stays empty if there are no arguments.
     */
    private void intview() {
        if (getArguments()!=null){
            goods_id =  (String)getArguments().getSerializable("data");
        }
        // Always restarts from the first page, with no rows held, before the first request.
        page = 1;
        datainall.clear();
        goods_evaluation();
    }

    /**
     * Sets the ListView height to the sum of its rows plus the gaps between them, so all rows are
     * laid out at once. For example, 3 rows of 120px with 2px dividers give 360 + 2 × 2 = 364px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Once a footer has been added, ListView returns a wrapping adapter, so the count and the
        // measured rows include the footer.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Width is capped at the list's current width. A height spec of 0 means UNSPECIFIED,
            // so each row reports its natural height.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST), 0);
            // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }





    /**
     * All parameters go as strings. pageSize is fixed at 10, which matches the footer threshold
     * below.
     */
    private void goods_evaluation(){
        Map<String, String> map = new HashMap<>();
        map.put("currentPage",""+page);
        map.put("goods_id",goods_id);
        map.put("pageSize","10");
        new RxHttp<BaseResult<evaluationlistbean>>()
                .send(ApiManager.getService().goods_evaluation(map),
                        new Response<BaseResult<evaluationlistbean>>(getActivity(),false,"") {
                            @Override
                            public void onNext(BaseResult<evaluationlistbean> result) {
                                super.onNext(result);
                                // The response may arrive after the fragment has been detached.
                                // getActivity() is then null, and the views, the Toast and the
                                // Window must not be used.
                                if (getActivity() == null) {
                                    return;
                                }
                                if(result.success.equals("true")){
                                    datain=result.data.getData().getRecordList();
                                    datainall.addAll(datain);
                                    if(datainall.size()==0){
                                        ll_wu.setVisibility(View.VISIBLE);
                                    }else{
                                        // The average arrives as a string and is parsed twice. For
                                        // example, "4.5" gives 4.5 stars and the text "4.5". The
                                        // rating is only set when at least one row exists.
                                        rbNormal.setRating(Float.parseFloat(result.data.getAvg()));//设置默认选中星数
                                        rbNum.setText(""+Float.parseFloat(result.data.getAvg()));
                                        ll_wu.setVisibility(View.GONE);
                                    }
                                    // The footer is added only once the accumulated rows reach a
                                    // full page of 10.
                                    if (datainall.size()>=10){
                                     evalueteLv.addFooterView(GetheadView());//给ListView显示
                                    }
                                    // A new adapter is created over datainall on every success,
                                    // rather than updating the old one. The height is measured
                                    // after setAdapter so it counts the new rows.
                                    ipd_evaluateAdater = new Ipd_EvaluateAdater(getActivity(),datainall,getActivity().getWindow());
                                    evalueteLv.setAdapter(ipd_evaluateAdater);
                                    setListViewHeightBasedOnChildren(evalueteLv);
                                }else{
                                    // On failure the "none" panel appears only if nothing was
                                    // loaded earlier. Appending "" turns a null message into a
                                    // printable string.
                                    if(datainall.size()==0){
                                        ll_wu.setVisibility(View.VISIBLE);
                                    }
                                    Toast.makeText(getActivity(),result.msg+"",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }

    /**
     * Builds the footer row. Tapping its text opens Ipd_evaluateActivity with goods_id passed
     * under "data". Each call replaces the quanbu field.
     */
    private View GetheadView() {
        View v = View.inflate(getActivity(), R.layout.ipd_activity_evatebot, null);  //使用View的静态方法
        quanbu = (TextView) v.findViewById(R.id.quanbu);
        quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),Ipd_evaluateActivity.class);
                intent.putExtra("data",goods_id);
                startActivity(intent);
            }
        });
        return v;  //返回一个View
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
