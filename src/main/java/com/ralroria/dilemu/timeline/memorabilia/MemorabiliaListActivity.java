/*
 * Lists a child's memorabilia entries in a pull-to-load list and routes taps to adding or viewing
 * entries. onCreate loads the current family, finishing if it is missing, and asks
 * MemorabiliaPresenter for the children. showChildren either selects the only child or shows
 * ChildChooseFragment, and once a child is set mPullRecycler.refresh() is called, with onLoad
 * registered as the listener that issues requestTimelineList. Results arrive in showTimelineList,
 * where lastTimelineId and side decide between replacing the list, merging newer entries at the
 * top or appending older ones. When real entries are few, placeholder rows for four built-in
 * titles (ids -1) fill the list, and deleting from the detail page may put one back.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.http.response.timeline.TimelineListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.timeline.TimelineModel;
import com.ralroria.dilemu.timeline.detail.TimelineDetailWebActivity;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the list view callbacks that MemorabiliaPresenter is created with, plus item taps and
 * load events from PullRecycler.
 */
public class MemorabiliaListActivity extends BaseTitleActivity<MemorabiliaPresenter> implements OnItemClickListener, PullRecycler.OnLoadListener, MemorabiliaContract.MemorabiliaListView {


    /**
     * Request codes matched in onActivityResult; the add and detail screens are started with the
     * last two.
     */
    private static final int REQUEST_CHILD_CHOOSE = 0;
    private static final int REQUEST_ADD_MEMORABILIA = 1;
    private static final int REQUEST_DETAIL = 2;

    @BindView(R.id.fl_childchoose_container)
    FrameLayout mChildChooseView;
    @BindView(R.id.memorabilia_list_rv)
    PullRecycler mPullRecycler;

    /**
     * Mode sent with every idle or refreshing request; set to LOAD_MORE after a successful add,
     * and back to LOAD_NEW when there is no first entry to anchor on.
     */
    private int loadMode = LOAD_NEW;
    public static final int LOAD_NEW = 0;
    public static final int LOAD_MORE = 1;

    private MemorabiliaListAdapter adapter;
    private long familyId;
    private long selectedChildId;
    private boolean isCreator;
    private ChildChooseFragment childChooseFragment;
    /**
     * Anchor id for requests; 0 means none, and showTimelineList then replaces the whole list. It
     * is set from getLastRealTimelineId on load-more and from getFirstTimelineId after an add.
     */
    private long lastTimelineId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memorabilia_list);
        ButterKnife.bind(this);
        setTitleText("大事记列表");

        familyId = AppHelper.getCurrentFamilyId(this);
        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(this));
        mPullRecycler.addItemDecoration(ListDividerDecoration.create(this));
        adapter = new MemorabiliaListAdapter(this, null);

        mPullRecycler.setAdapter(adapter);
        adapter.setItemClickListener(this);
        // Both start off; load-more is turned on only when a full load returns at least four
        // entries.
        mPullRecycler.setRefreshEnabled(false);
        mPullRecycler.setLoadMoreEnabled(false);
        // onLoad below is the registered listener, so refresh and load-more requests go through
        // it.
        mPullRecycler.setOnRefreshListener(this);
        Family family = FamilyStore.getFamily(familyId);
        // A missing family ends the screen; the presenter is only created and asked for children
        // when the family exists.
        if (family == null) {
            ToastUtils.show(getApplicationContext(), "家庭信息错误");
            finish();
        } else {
            isCreator = family.isCreator();
            setPresenter(new MemorabiliaPresenter(this));
            showContent();
            presenter.requestChildren(family.getId());
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // After a retry the list reloads through the same refresh path as a fresh load.
        mPullRecycler.refresh();
    }

    @Override
    public void onLoad(int loadType) {
        Logger.withCallerInfo("action:" + loadType);
        switch (loadType) {
            // Idle and refreshing both issue a request with the current loadMode and anchor;
            // loading computes a new anchor from the last real entry.
            case PullRecycler.STATE_IDLE:
            case PullRecycler.STATE_REFRESHING:
                presenter.requestTimelineList(loadMode, lastTimelineId, familyId, selectedChildId);
                break;
            case PullRecycler.STATE_LOADING:
                // load more
                lastTimelineId = adapter.getLastRealTimelineId();
                //如果lastTimelineId 不为0的话, 表示可以加载更多
                if (lastTimelineId != 0) {
                    presenter.requestTimelineList(LOAD_NEW, lastTimelineId, familyId, selectedChildId);
                } else {
                    // An anchor of 0 means no real entry to page from, so load-more is switched
                    // off instead of requesting.
                    mPullRecycler.setLoadMoreEnabled(false);
                }
                break;
        }
    }

    @Override
    public void showChildren(List<HttpChild> children) {
        showLoadingIndicator();
        // Exactly one child is selected at once and loading starts; any other count, including
        // none, shows ChildChooseFragment and waits for onChildSelected.
        if (children.size() == 1) {
            selectedChildId = children.get(0).id;
            mPullRecycler.refresh();
        } else {
            childChooseFragment = ChildChooseFragment.newInstance(children);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_childchoose_container, childChooseFragment)
                    .commitAllowingStateLoss();
            mChildChooseView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showError(String text) {
        showLoadingIndicator();
        ToastUtils.show(getApplicationContext(), text);
    }

    @Override
    public void showTimelineList(TimelineListResponse result) {
        Logger.withCallerInfo("result:" + result.timelines.size() + ",side:" + result.side + ",lastId:" + lastTimelineId);
        List<HttpTimeline> timelines = result.timelines;
        // A 0 anchor means a full load and the adapter list is replaced. With fewer than four
        // results, placeholders for default titles not yet used are appended to the response list
        // and load-more stays off: 2 results, one carrying a default title, get 3 placeholders for
        // 5 rows.
        if (lastTimelineId == 0) {
            adapter.setTimelines(timelines);
            adapter.notifyDataSetChanged();
            if (result.timelines.size() >= 4) {
                mPullRecycler.setLoadMoreEnabled(true);
            } else {

                appendDefaultEvents(timelines);
                mPullRecycler.setLoadMoreEnabled(false);

            }
        } else {
            // side 1 is handled as newer entries to add at the top; any other side as an older
            // page to append at the end.
            if (result.side == 1) {
                if (result.timelines.size() == 0) {
                    ToastUtils.show(getApplicationContext(), "没有最新数据");
                } else {
                    List<HttpTimeline> customTimelines = adapter.getCustomTimelines();
                    // Merging newer entries: with no placeholders each is inserted after the
                    // header; with at least three real entries all placeholders are removed first;
                    // otherwise a placeholder with the same description is swapped out. With 2
                    // real entries and 2 placeholders, a new entry titled like one placeholder
                    // removes that placeholder and is inserted after the header.
                    int defaultItemCount = customTimelines.size();
                    Logger.withCallerInfo("defaultItemCount:" + defaultItemCount);

                    if (defaultItemCount == 0) {
                        for (HttpTimeline timeline : result.timelines) {
                            adapter.insertAfterHeader(timeline);
                        }
                    } else if (adapter.getDataCount() - defaultItemCount >= 3) {
                        adapter.getTimelines().removeAll(customTimelines);
                        for (HttpTimeline timeline : result.timelines) {
                            adapter.insertAfterHeader(timeline);
                        }
                    } else {
                        for (HttpTimeline timeline : result.timelines) {
                            String description = timeline.childMemorabiliaTimeline.customDescription;
                            int index = adapter.indexOfCustomDescription(description);
                            if (index == -1) {
                                adapter.insertAfterHeader(timeline);

                            } else {
                                adapter.removeAt(index);
                                adapter.insertAfterHeader(timeline);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                }
            } else {
                Logger.withCallerInfo("load more over");
                // Older entries go after the current ones; an empty page switches load-more off so
                // no further page is asked for.
                if (timelines.size() > 0) {
                    adapter.addMore(timelines);
                    adapter.notifyDataSetChanged();
                } else {
                    mPullRecycler.setLoadMoreEnabled(false);
                }
            }


        }
        // Reached by every branch, including the no-newer-data toast, so the loading state ends.
        mPullRecycler.stopLoading();
    }

    /**
     * Starts from the four default titles, strikes out each one already used as a
     * customDescription in datas, and appends a placeholder for each remaining title in the listed
     * order. Entries without childMemorabiliaTimeline are passed over; datas is modified in place.
     */
    private void appendDefaultEvents(List<HttpTimeline> datas) {
        List<String> defaultEvents = new ArrayList<>();
        defaultEvents.add("第一次叫妈妈");
        defaultEvents.add("我会走路了");
        defaultEvents.add("今天我1岁啦");
        defaultEvents.add("小牙小牙冒出来");

        for (HttpTimeline timeline : datas) {
            HttpTimeline.HttpChildMemorabiliaTimeline info = timeline.childMemorabiliaTimeline;
            if (info != null) {

                switch (info.customDescription) {
                    case "第一次叫妈妈":
                    case "我会走路了":
                    case "今天我1岁啦":
                    case "小牙小牙冒出来":
                        defaultEvents.remove(info.customDescription);
                        break;
                }

            }
        }
        for (String s : defaultEvents) {
            Logger.withCallerInfo("default:" + s);
            datas.add(createDefaultTimeline(s));
        }

    }

    @Override
    public void showMessage(String message) {
        Logger.withCallerInfo(message);
        // Treated as a network failure: the message is only logged, the network error view is
        // shown and loading stops.
        showNetworkError();
        mPullRecycler.stopLoading();
    }

    /**
     * Placeholder with both ids set to -1. onItemClick uses childMemorabiliaTimeline.id == -1
     * to open the add screen prefilled instead of the detail page.
     */
    private HttpTimeline createDefaultTimeline(String defaultDesc) {
        HttpTimeline timeline = new HttpTimeline();
        timeline.id = -1;
        HttpTimeline.HttpChildMemorabiliaTimeline customTimeline = new HttpTimeline.HttpChildMemorabiliaTimeline();
        customTimeline.id = -1;
        customTimeline.customDescription = defaultDesc;
        timeline.childMemorabiliaTimeline = customTimeline;
        return timeline;
    }

    @Override
    public void onItemClick(int position, View v) {
        // Row 0 is the header and opens an empty add screen; other rows are offset by one, so row
        // 3 reads adapter item 2.
        if (position == 0) {
            openAddMemorabilia(null);
        } else {
            HttpTimeline timeline = adapter.getItem(position - 1);
            if (timeline.childMemorabiliaTimeline.id == -1) {
                openAddMemorabilia(timeline.childMemorabiliaTimeline.customDescription);
            } else {
                // Real entries open the web detail page under REQUEST_DETAIL; the row position is
                // sent so it can come back in the result and pick the row to remove.
                String url = TimelineModel.buildDetailUrl(context, timeline, false);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_timeline", timeline);
                bundle.putBoolean("extra_from_timeline", false);
                bundle.putInt("extra_position", position);
                bundle.putBoolean("extra_is_creator", isCreator);
                bundle.putLong("extra_item_id", timeline.childMemorabiliaTimeline.id);
                bundle.putString("extra_url", url);
                ActivityNavigator.startActivityForResult(this, TimelineDetailWebActivity.class, bundle, REQUEST_DETAIL);
            }
        }
    }

    /**
     * str is null for the header row and a default title for a placeholder; the selected child id
     * is always included.
     */
    private void openAddMemorabilia(String str) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_child_id", selectedChildId);
        bundle.putString(MemorabiliaAddActivity.MEMORABILIA_KEY, str);
        ActivityNavigator.startActivityForResult(this, MemorabiliaAddActivity.class, bundle, REQUEST_ADD_MEMORABILIA);
    }

    /**
     * Hides and removes the chooser, keeps the child id for later requests and refreshes to load
     * its entries.
     */
    public void onChildSelected(HttpChild child) {
        mChildChooseView.setVisibility(View.GONE);
        this.selectedChildId = child.id;
        mPullRecycler.refresh();
        getSupportFragmentManager().beginTransaction().remove(childChooseFragment).commitAllowingStateLoss();
        childChooseFragment = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHILD_CHOOSE) {
            if (resultCode == RESULT_OK) {
                // A cancelled child choice closes this screen, since there is no child to list; a
                // missing id reads as 0.
                this.selectedChildId = data.getLongExtra("extra_child_id", 0);
                mPullRecycler.refresh();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_ADD_MEMORABILIA) {
            if (resultCode == RESULT_OK) {
                // After an add, the next refresh anchors on the first entry's id so
                // showTimelineList takes its merge path instead of replacing the list; with no
                // entry yet it falls back to a full LOAD_NEW load. RESULT_OK is then passed on to
                // this screen's own caller.
                loadMode = LOAD_MORE;
                lastTimelineId = adapter.getFirstTimelineId();
                Logger.withCallerInfo("mLastId:" + lastTimelineId);
                if (lastTimelineId == 0) {
                    loadMode = LOAD_NEW;
                }
                mPullRecycler.refresh();
                setResult(RESULT_OK);
            }
        } else if (requestCode == REQUEST_DETAIL) {
            if (resultCode == RESULT_OK) {
                // The returned row position is one more than the data index, as in onItemClick:
                // row 3 removes data item 2 and notifies row 3.
                int position = data.getIntExtra("extra_position", -1);
                Logger.withCallerInfo("position=" + position);
                String deleteEventTitle = adapter.getItem(position - 1).childMemorabiliaTimeline.customDescription;
                Logger.withCallerInfo("deleteEventTitle:" + deleteEventTitle);
                if (position != -1) {
                    adapter.removeAt(position - 1);
                    adapter.notifyItemRemoved(position);
                }

                // When three or fewer real entries remain, one placeholder is added back. A known
                // default title reuses the deleted title. Otherwise the first default event, in order,
                // that has no placeholder yet is added.
                List<HttpTimeline> customTimelines = adapter.getCustomTimelines();
                int defaultItemCount = customTimelines.size();
                if (adapter.getDataCount() - defaultItemCount <= 3) {
                    if (MemorabiliaEventImages.isKnownEvent(deleteEventTitle)) {
                        adapter.addTimeline(createDefaultTimeline(deleteEventTitle));
                        adapter.notifyDataSetChanged();
                    } else {

                        if(defaultItemCount == 0){
                            adapter.addTimeline(createDefaultTimeline("第一次叫妈妈"));
                        } else {
                            // Each pass checks the four titles against the whole adapter and stops
                            // at the first missing one; when all four are present no pass adds
                            // anything.
                            for (HttpTimeline timeline : customTimelines) {
                                if(adapter.indexOfCustomDescription("第一次叫妈妈") == -1){
                                    adapter.addTimeline(createDefaultTimeline("第一次叫妈妈"));
                                    break;
                                }

                                if(adapter.indexOfCustomDescription("我会走路了") == -1){
                                    adapter.addTimeline(createDefaultTimeline("我会走路了"));
                                    break;
                                }

                                if(adapter.indexOfCustomDescription("今天我1岁啦") == -1){
                                    adapter.addTimeline(createDefaultTimeline("今天我1岁啦"));
                                    break;
                                }
                                if(adapter.indexOfCustomDescription("小牙小牙冒出来") == -1){
                                    adapter.addTimeline(createDefaultTimeline("小牙小牙冒出来"));
                                    break;
                                }
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }


}
