/*
 * Loads the user's courses page by page into a PullRecycler. A refresh or load-more gesture
 * reaches onLoad, which sets pageIndex and asks the presenter for that page. The presenter replies
 * through showCourseList or showMessage. showCourseList replaces the rows for page 0 and appends
 * them for later pages. It then enables load-more only while the adapter holds fewer items than
 * the server's totalCount. pageIndex is the only state shared between the gesture callback and the
 * request.
 */
package com.ralroria.dilemu.course;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.maker.course.CourseListAdapter;
import com.ralroria.dilemu.maker.course.data.CourseContract;
import com.ralroria.dilemu.maker.course.data.CourseListPresenter;
import com.ralroria.dilemu.http.response.course.CourseListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

/**
 * Lists the user's courses one page at a time; the presenter answers through showCourseList or
 * showMessage.
 */
public class CourseListActivity extends BaseTitleActivity implements CourseContract.CourseListView,
        PullRecycler.OnLoadListener {

    private CourseListAdapter adapter;
    private CourseListPresenter presenter;
    /**
     * Page last requested. It is reset to 0 on refresh, raised by one on each load-more, and sent
     * as-is to the presenter.
     */
    private int pageIndex = 0;

    @BindView(R.id.pr_course_list)
    PullRecycler mPullRecycler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        ButterKnife.bind(this);
        setTitleText("我的创客·家");
        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(context));
        mPullRecycler.setOnRefreshListener(this);
        // Load-more stays off until a response shows more items exist; showCourseList turns it on.
        mPullRecycler.setLoadMoreEnabled(false);
        adapter = new CourseListAdapter(context, Glide.with(this));
        mPullRecycler.setAdapter(adapter);
        presenter = new CourseListPresenter(this);
        // The first page is requested through the recycler's refresh rather than by calling
        // loadCourses directly.
        mPullRecycler.refresh();
    }

    private void loadCourses() {
        presenter.loadCourseList(pageIndex);
    }

    /**
     * Any other loadState value leaves pageIndex unchanged, so the same page is requested again.
     */
    @Override
    public void onLoad(int loadState) {
        // 0 and 1 restart from the first page, 2 loads the next one
        switch (loadState) {
            case PullRecycler.STATE_IDLE:
            case PullRecycler.STATE_REFRESHING:
                pageIndex = 0;
                break;
            case PullRecycler.STATE_LOADING:
                pageIndex += 1;
                break;
        }
        // Every load state sends a request, so an unknown state repeats the current page.
        loadCourses();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry restarts through the same refresh path as onCreate instead of resending the failed
        // page.
        mPullRecycler.refresh();
    }

    @Override
    public void showMessage(String error) {
        // The spinner is stopped before the error is shown, so a failed page does not leave it
        // running.
        mPullRecycler.stopLoading();
        ToastUtils.show(getApplicationContext(), error);
        showNetworkError();
    }

    @Override
    public void showCourseList(CourseListResponse response) {
        Logger.debug("size=" + response.courses.size());
        mPullRecycler.stopLoading();
        // Only page 0 replaces the list; any other page index appends. This keeps a refresh from
        // stacking on top of old rows.
        if (response.pageIndex == 0) {
            if (response.totalCount == 0) {
                showEmptyView(R.drawable.ic_empty_course, "还没有课程哦！",
                        "去购买课程，与孩子一起实现更多创意");
                // Clears rows left by an earlier load. The return skips the load-more check, so
                // that setting is left as it was.
                adapter.setCourses(null);
                adapter.notifyDataSetChanged();
                return;
            }
            adapter.setCourses(response.courses);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addCourses(response.courses);
            adapter.notifyDataSetChanged();
        }

        // For example, with totalCount 25 and 10 courses per page, pages 0 and 1 leave 10 and then
        // 20 items, so load-more stays on. Page 2 brings the count to 25 and turns it off.
        if (adapter.getItemCount() >= response.totalCount) {
            mPullRecycler.setLoadMoreEnabled(false);
        } else {
            mPullRecycler.setLoadMoreEnabled(true);
        }
    }
}
