/*
 * Shows a paged list of the user's questions, either the video feedback list or the expert list,
 * chosen by an intent extra. loadData asks QuestionListPresenter for the page in pageIndex, and
 * the presenter answers through showVideoQuestions or showQuestions. Those methods replace or
 * append rows and decide whether more pages may load. Tapping a row opens QADetailActivity, and an
 * OK result clears that row's unread dot. The menu button opens QuestionAddActivity and refreshes
 * the list on an OK result.
 */
package com.ralroria.dilemu.question;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.qa.QuestionListResponse;
import com.ralroria.dilemu.http.response.qa.VideoQuestionListResponse;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.observer.DefaultObserver;
import com.ralroria.dilemu.utils.activityresult.ActivityResult;

// 提问列表
public class QuestionListActivity extends BaseQuestionListActivity implements OnItemClickListener, QuestionContract.QuestionListView {

    /**
     * When the extra is absent, the screen defaults to the video list.
     */
    public static final String EXTRA_IS_VIDEO = "extra_is_video";
    private boolean isVideo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything calls loadData, which uses it.
        setPresenter(new QuestionListPresenter(this));
        // This flag picks the title, which presenter load runs in loadData, and whether a
        // video id goes to the detail screen.
        isVideo = getIntent().getBooleanExtra(EXTRA_IS_VIDEO, true);
        if (isVideo) {
            setTitleText("有感而发");
        } else {
            setTitleText("专家一对一");
        }
        setMenu1Text("提问", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 100. Only results that pass ResultOkFilter reach onNext,
                // which starts a refresh so the list is reloaded.
                getActivityResultHelper().startForResult(QuestionAddActivity.class, 100)
                        .filter(new ResultOkFilter())
                        .subscribe(new DefaultObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleResult((ActivityResult) o);
                            }

                            public void handleResult(ActivityResult activityResult) {
                                mPullRecycler.refresh();
                            }
                        });
            }
        });
        // The adapter and click listener are attached before the first refresh so the first page
        // has a target and its rows are clickable.
        adapter = new QuestionListAdapter<>(this);
        mPullRecycler.setAdapter(adapter);
        adapter.setItemClickListener(this);
        mPullRecycler.refresh();
        // The OK result is set up front, so the caller receives RESULT_OK however this screen is
        // closed.
        setResult(RESULT_OK);
    }

    @Override
    protected void loadData() {
        if (isVideo) {
            presenter.loadVideoQuestions(0, pageIndex);
        } else {
            presenter.loadQuestions(0, pageIndex);
        }
    }

    @Override
    public void showVideoQuestions(VideoQuestionListResponse videoQuestionListResponse) {
        mPullRecycler.stopLoading();
        // A null response is how the presenter reports a failed request.
        if (videoQuestionListResponse == null) {
            showNetworkError();
        } else {
            // STATE_LOADING means a load-more, so the page is appended. Any other mode replaces
            // the list, and an empty page then shows the empty-state layout instead of rows.
            if (refreshMode == PullRecycler.STATE_LOADING) {
                adapter.appendItems(videoQuestionListResponse.qas);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setItems(videoQuestionListResponse.qas);
                if (videoQuestionListResponse.qas.size() == 0) {
                    showMessageRes(R.layout.status_empty_video_qa);
                } else {
                    hideLoading();
                    adapter.notifyDataSetChanged();
                }
            }

            // Load-more stays on while fewer rows are held than the server total. For example,
            // with a total of 25 and pages of 10, it stays on after 10 and 20 rows and turns off
            // at 25.
            if (adapter.getDataCount() < videoQuestionListResponse.totalCount) {
                mPullRecycler.setLoadMoreEnabled(true);
            } else {
                mPullRecycler.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void showQuestions(QuestionListResponse questionListResponse) {
        mPullRecycler.stopLoading();
        // Same handling as showVideoQuestions, with the expert empty-state layout.
        if (questionListResponse == null) {
            showNetworkError();
        } else {
            if (refreshMode == PullRecycler.STATE_LOADING) {
                adapter.appendItems(questionListResponse.qas);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setItems(questionListResponse.qas);
                if (questionListResponse.qas.size() == 0) {
                    showMessageRes(R.layout.status_empty_qa);
                } else {
                    hideLoading();
                    adapter.notifyDataSetChanged();
                }
            }

            if (adapter.getDataCount() < questionListResponse.totalCount) {
                mPullRecycler.setLoadMoreEnabled(true);
            } else {
                mPullRecycler.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void onItemClick(final int position, View view) {
        // selectedId holds the row position, not a question id, and is read back when the detail
        // screen returns OK.
        selectedId = position;
        // The detail screen receives the thread id, the video id only for the video list, and the
        // row's unread flag.
        Bundle bundle = new Bundle();
        bundle.putLong("extra_qa_id", adapter.getQaId(position));
        if (isVideo) {
            bundle.putLong("extra_video_id", adapter.getVideoId(position));
        }
        bundle.putBoolean("extra_qa_is_unread", adapter.isUnread(position));
        getActivityResultHelper().startForResult(QADetailActivity.class, bundle, 101)
                .filter(new ResultOkFilter())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ActivityResult) o);
                    }

                    public void handleResult(ActivityResult activityResult) {
                        // An OK result clears the dot on the tapped row; the -1 check skips the
                        // update when no row is selected.
                        if (selectedId != -1) {
                            adapter.markRead(selectedId);
                        }
                    }
                });
    }


}
