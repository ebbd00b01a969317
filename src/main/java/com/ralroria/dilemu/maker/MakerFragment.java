package com.ralroria.dilemu.maker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.course.CourseListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.maker.course.CourseListAdapter;
import com.ralroria.dilemu.maker.course.data.CourseContract;
import com.ralroria.dilemu.maker.course.data.CourseListPresenter;
import com.ralroria.dilemu.views.fragments.BaseLazyFragment;

/**
 * Description: 创客·家. The maker courses (maker-course/list/user) one page at a time:
 * CourseListPresenter loads them and CourseListAdapter shows them; a row opens its section list.
 */
public class MakerFragment extends BaseLazyFragment implements CourseContract.CourseListView,
        PullRecycler.OnLoadListener {

    private PullRecycler mPullRecycler;
    private CourseListAdapter adapter;
    private CourseListPresenter presenter;
    /**
     * Zero-based page passed to the presenter. A refresh resets it to 0 and a load-more request
     * adds one.
     */
    private int pageIndex = 0;

    public static MakerFragment newInstance() {
        return new MakerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(MakerFragment.class.getSimpleName());
        presenter = new CourseListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_maker;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullRecycler = (PullRecycler) view.findViewById(R.id.pr_maker_course_list);
        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mPullRecycler.setOnRefreshListener(this);
        // Turned on in showCourseList while more courses remain.
        mPullRecycler.setLoadMoreEnabled(false);
        adapter = new CourseListAdapter(getContext(), Glide.with(this));
        mPullRecycler.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPrepared(true);
    }

    @Override
    protected void loadData() {
        Logger.debug();
        // The first page comes through the widget's refresh, which calls onLoad.
        mPullRecycler.refresh();
    }

    @Override
    public void onLoad(int loadState) {
        // STATE_LOADING loads the next page; a refresh starts again from the first page.
        if (loadState == PullRecycler.STATE_LOADING) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        presenter.loadCourseList(pageIndex);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        mPullRecycler.refresh();
    }

    @Override
    public void showCourseList(CourseListResponse response) {
        setLoaded(true);
        mPullRecycler.stopLoading();
        // Page 0 replaces the list; a later page is appended to it.
        if (response.pageIndex == 0) {
            adapter.setCourses(response.courses);
            adapter.notifyDataSetChanged();
            if (response.totalCount == 0) {
                showEmpty();
                mPullRecycler.setLoadMoreEnabled(false);
                return;
            }
            showContent();
        } else {
            adapter.addCourses(response.courses);
            adapter.notifyDataSetChanged();
        }
        // The footer is gone after stopLoading, so the item count is the number of courses held.
        mPullRecycler.setLoadMoreEnabled(adapter.getItemCount() < response.totalCount);
    }

    @Override
    public void showMessage(String msg) {
        Logger.withCallerInfo(msg);
        mPullRecycler.stopLoading();
        // A failed next page is asked for again by the next load-more. Before the first success
        // the error view with its retry is shown; a failed pull on a loaded list keeps the list.
        if (pageIndex > 0) {
            pageIndex--;
        } else if (!loaded) {
            showErrorMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        presenter = null;
    }
}
