/*
 * Shows a child's height and weight records a page at a time in a pull-to-refresh list, fetched
 * through ChildHeightWeightModel and kept in RecordAdapter's records list. Refresh and load-more
 * both go through onLoad, which sets pageIndex before the request. showRecords clears the list for
 * page 0 and appends any later page, while the failure callback steps pageIndex back. A record
 * added in HWeightAddActivity sets this activity's result to RESULT_OK and reloads from page 0,
 * and each row shows a growth level worked out from the child's gender and age in days.
 */
package com.ralroria.dilemu.mine.baby;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.dao.HeightWeightStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.response.child.ChildHWListResponse;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.mine.baby.presenter.ChildHeightWeightModel;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 身高体重记录列表. Opened from BabyDetailActivity with extra_child_id and extra_is_creator; only the
 * creator may add a record, through HWeightAddActivity. The result is RESULT_OK once a record was
 * added, so the caller knows the stored latest values may have changed.
 */
public class HWeightListActivity extends BaseTitleActivity implements PullRecycler.OnLoadListener {

    /**
     * Request code for HWeightAddActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD = 1;

    private long childId;
    private boolean creator;
    /**
     * Zero-based page of the latest request; showRecords reads it to choose between replacing the
     * list and appending to it.
     */
    private int pageIndex = 0;
    private PullRecycler recyclerView;
    private RecordAdapter adapter;
    private ChildHeightWeightModel model;
    private Child baby;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hweight_list);
        setTitleText("身高体重");
        // Without the extras, childId is -1 and creator defaults to true, so adding stays allowed.
        childId = getIntent().getLongExtra("extra_child_id", -1);
        creator = getIntent().getBooleanExtra("extra_is_creator", true);
        baby = UserChildHelper.getChildById(childId);
        setMenu1Text("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRecord();
            }
        });
        // The result stays RESULT_CANCELED until an add succeeds; after that it stays RESULT_OK
        // even if a later reload fails.
        setResult(RESULT_CANCELED);

        recyclerView = (PullRecycler) findViewById(R.id.pr_hweight_list);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // showRecords turns load-more on while fewer records are held than totalCount.
        recyclerView.setLoadMoreEnabled(false);
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);

        model = new ChildHeightWeightModel();
        // The first page comes through the widget's refresh, which calls onLoad with a non-loading
        // state, so pageIndex starts at 0.
        recyclerView.refresh();
    }

    private void addRecord() {
        // A non-creator only gets a toast, and the add screen never opens.
        if (!creator) {
            ToastUtils.showToast(context, "非创建者无法操作");
            return;
        }
        Bundle extras = new Bundle();
        extras.putLong(HWeightAddActivity.EXTRA_CHILD_ID, childId);
        ActivityNavigator.startActivityForResult(this, HWeightAddActivity.class, extras, REQUEST_CODE_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, or an add that was cancelled, leaves the list as it is.
        if (requestCode == REQUEST_CODE_ADD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            recyclerView.refresh();
        }
    }

    @Override
    public void onLoad(int loadState) {
        // STATE_LOADING asks for the next page; any other state starts again from page 0.
        if (loadState == PullRecycler.STATE_LOADING) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        model.getHeightWeightList(childId, pageIndex, new DataCallback<ChildHWListResponse>() {
            @Override
            public void onSuccess(ChildHWListResponse response) {
                showRecords(response);
            }

            @Override
            public void onFailure(String message) {
                recyclerView.stopLoading();
                // A failed next page is asked for again on the next load-more.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                ToastUtils.showToast(getApplicationContext(), message);
                // The network error view appears only when no records are held; a failed reload or
                // load-more on a filled list keeps the rows and shows just the toast.
                if (adapter.records.isEmpty()) {
                    showNetworkError();
                }
            }

            @Override
            public void onError(String message) {
                // Errors take the same path as failures.
                onFailure(message);
            }

            // Nothing happens here, because the success and failure paths already stop the loading
            // indicator.
            @Override
            public void onComplete() {
            }
        });
    }

    private void showRecords(ChildHWListResponse response) {
        recyclerView.stopLoading();
        showContent();
        // pageIndex is the page just fetched, because onLoad set it before the request was sent.
        if (pageIndex == 0) {
            adapter.records.clear();
        }
        // A null list counts as no records, so a page 0 with null ends in the empty view.
        if (response.growthRecords != null) {
            adapter.records.addAll(response.growthRecords);
        }
        adapter.notifyDataSetChanged();
        if (adapter.records.isEmpty()) {
            showEmpty();
        }
        // For example, 20 records held with a totalCount of 25 keeps load-more on, and 25 of 25
        // turns it off.
        recyclerView.setLoadMoreEnabled(adapter.records.size() < response.totalCount);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        recyclerView.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.dispose();
    }

    /**
     * Only records feeds FooterAdapter, through getDataCount; the activity changes the list
     * directly and calls notifyDataSetChanged itself.
     */
    private class RecordAdapter extends FooterAdapter {
        private final List<ChildHWListResponse.HttpChildHW> records = new ArrayList<>();

        @Override
        protected int getDataCount() {
            return records.size();
        }

        @Override
        protected ItemViewHolder createDataViewHolder(ViewGroup parent, int dataType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hweight_record, parent, false);
            return new RecordHolder(view);
        }

        private class RecordHolder extends ItemViewHolder {
            TextView dateView;
            TextView heightView;
            TextView weightView;
            TextView levelView;

            RecordHolder(View view) {
                super(view);
                dateView = (TextView) view.findViewById(R.id.tv_hweight_date);
                heightView = (TextView) view.findViewById(R.id.tv_hweight_height);
                weightView = (TextView) view.findViewById(R.id.tv_hweight_weight);
                levelView = (TextView) view.findViewById(R.id.tv_hweight_level);
            }

            @Override
            public void bindData(int position) {
                ChildHWListResponse.HttpChildHW record = records.get(position);
                dateView.setText(DateUtils.format(record.time, "yyyy年MM月dd日"));
                // A value of 0 was left blank when the record was added.
                heightView.setText(record.height == 0 ? "身高：-" : "身高：" + record.height + "CM");
                weightView.setText(record.weight == 0 ? "体重：-" : "体重：" + record.weight + "KG");
                // The level against the growth standards of the child's gender and age in days.
                String level = "";
                if (baby != null) {
                    // Whole days from the birthday to the record time, truncated: a record 10 days
                    // and 5 hours after the birthday gives 10.
                    int age = (int) ((record.time - DateUtils.parseDate(baby.getBirthday())) / (24 * 3600 * 1000L));
                    String[] names = getResources().getStringArray(R.array.growth_level_names);
                    int height = HeightWeightStore.getHeightLevel(baby.getGender(), age, record.height);
                    int weight = HeightWeightStore.getWeightLevel(baby.getGender(), age, record.weight);
                    // A part is left out when its value is 0 or its level is negative; otherwise
                    // the level indexes growth_level_names. With only a height this gives "身高X ",
                    // and trim removes the trailing space.
                    level = (record.height == 0 || height < 0 ? "" : "身高" + names[height] + " ")
                            + (record.weight == 0 || weight < 0 ? "" : "体重" + names[weight]);
                }
                levelView.setText(level.trim());
            }

            /**
             * Payload binds change nothing; rows are redrawn only through a full bind.
             */
            @Override
            public void bindData(int position, List<Object> payloads) {
            }

            @Override
            public void onItemClick(View view, int position) {
            }
        }
    }
}
