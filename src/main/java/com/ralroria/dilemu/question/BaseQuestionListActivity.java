/*
 * Base for paged question lists shown in a PullRecycler. It sets a linear layout manager with
 * 10-unit white dividers and registers itself as the load listener. Each refresh or load-more
 * callback sets pageIndex and refreshMode, then calls the subclass's loadData. refreshMode keeps
 * the triggering action so the subclass can tell a reload from an append.
 */
package com.ralroria.dilemu.question;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public abstract class BaseQuestionListActivity extends BaseTitleActivity<QuestionListPresenter>
        implements PullRecycler.OnLoadListener {

    int pageIndex = 0;
    int refreshMode;

    QuestionListAdapter adapter;

    @BindView(R.id.pr_question_list) PullRecycler mPullRecycler;

    int selectedId = -1;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_question_list);
        ButterKnife.bind(this);

        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(this));
        mPullRecycler.addItemDecoration(new ListDividerDecoration.Builder(this)
                .color(R.color.white_divider).size(10).build());
        mPullRecycler.setOnRefreshListener(this);
    }

    /**
     * Example: a refresh resets pageIndex to 0, and two load-more calls after it give 1 and then
     * 2. Any other action leaves pageIndex unchanged but still calls loadData.
     */
    @Override public void onLoad(int action) {
        refreshMode = action;
        // 0, 1: reload from the first page; 2: load the next page
        switch (action) {
            case PullRecycler.STATE_IDLE:
            case PullRecycler.STATE_REFRESHING:
                pageIndex = 0;
                break;
            case PullRecycler.STATE_LOADING:
                pageIndex++;
                break;
        }
        loadData();
    }

    @Override
    protected abstract void loadData();
}
