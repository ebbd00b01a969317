/*
 * Shows three tasks (baby info, user info and everyday sharing), each with a completed "已完成" or
 * to-do "去完成" label, and closes itself to hand a chosen unfinished task back over the event bus.
 * onCreate binds the views, attaches a TaskPresenter and calls loadData, which asks the presenter
 * for the task list. The presenter answers with showTasks on success or showMessage on failure.
 * showTasks stores the response in taskListResponse, and each of the three click handlers reads
 * one flag from it to decide whether to post a TaskEvent and finish.
 */
package com.ralroria.dilemu.mine.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.data.events.TaskEvent;
import com.ralroria.dilemu.http.response.task.TaskListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的任务
 */
public class MyTaskActivity extends BaseTitleActivity<TaskPresenter> implements TaskContract.TaskView {

    @BindView(R.id.tv_baby_task)
    TextView mBabyTaskTv;

    @BindView(R.id.tv_user_task)
    TextView mUserTaskTv;

    @BindView(R.id.tv_everyday_task)
    TextView mEverydayTaskTv;

    /**
     * Set only by showTasks. Its childInfo, userInfo and videoShare flags decide both the labels
     * and whether a tap does anything.
     */
    private TaskListResponse taskListResponse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        // Views are bound before the presenter is set and data is requested, so the TextViews
        // exist by the time showTasks fills them.
        ButterKnife.bind(this);
        // The presenter must exist before loadData, because loadData calls presenter.loadTasks
        // directly.
        setPresenter(new TaskPresenter(this));
        setTitleText("我的任务");
        loadData();
    }

    @Override
    protected void loadData() {
        // The content state is shown before the request; a later failure switches to the
        // network-error state through showMessage.
        showContent();
        presenter.loadTasks();
    }

    @Override
    public void onRetry() {
        // After the base retry handling, the same load runs again, as on first open.
        super.onRetry();
        loadData();
    }

    @OnClick(R.id.tv_user_task)
    public void toUserInfoClick() {
        // Only an unfinished user-info task reacts: it posts USERINFO_TASK and closes this screen.
        // A completed task ignores the tap.
        if (!taskListResponse.userInfo) {
            EventBus.getDefault().post(new TaskEvent(TaskEvent.USERINFO_TASK));
            finish();
        }
    }

    @OnClick(R.id.tv_baby_task)
    public void toBabyInfoClick() {
        // Same rule as the user-info handler, keyed on childInfo and posting BABYINFO_TASK.
        if (!taskListResponse.childInfo) {
            EventBus.getDefault().post(new TaskEvent(TaskEvent.BABYINFO_TASK));
            finish();
        }
    }

    @OnClick(R.id.tv_everyday_task)
    public void toEverydayClick() {
        // Same rule, keyed on videoShare and posting EVERYDAY_TASK.
        if (!taskListResponse.videoShare) {
            EventBus.getDefault().post(new TaskEvent(TaskEvent.EVERYDAY_TASK));
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        // The message text is dropped; every failure shows the network-error state instead, and
        // onRetry above reloads from it.
        showNetworkError();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onModifySuccess() {

    }

    @Override
    public void showTasks(TaskListResponse response) {
        Logger.debug();
        hideLoading();
        taskListResponse = response;
        // All three buttons become visible only once a response arrives.
        mBabyTaskTv.setVisibility(View.VISIBLE);
        mUserTaskTv.setVisibility(View.VISIBLE);
        mEverydayTaskTv.setVisibility(View.VISIBLE);
        // Each flag picks the label and background. For example, childInfo true gives "已完成" on the
        // gray selector, and false gives "去完成" on the pink one.
        if (response.childInfo) {
            mBabyTaskTv.setText("已完成");
            mBabyTaskTv.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gray_selector));
        } else {
            mBabyTaskTv.setText("去完成");
            mBabyTaskTv.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_pink_selector));
        }
        if (response.userInfo) {
            mUserTaskTv.setText("已完成");
            mUserTaskTv.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gray_selector));
        } else {
            mUserTaskTv.setText("去完成");
            mUserTaskTv.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_pink_selector));
        }
        if (response.videoShare) {
            mEverydayTaskTv.setText("已完成");
            mEverydayTaskTv.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_gray_selector));
        } else {
            mEverydayTaskTv.setText("去完成");
            // The everyday task uses the blue selector for its unfinished state, where the other
            // two use pink.
            mEverydayTaskTv.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_blue_selector));
        }
    }
}
