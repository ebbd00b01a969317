/*
 * Concrete thread screen opened with a thread id, an optional video id and an unread flag. It
 * fills the base class fields from the intent, loads the thread and marks it read. Follow-up
 * questions go to the presenter's video or plain call, depending on whether a video id was given.
 */
package com.ralroria.dilemu.question;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralroria.dilemu.lib.log.Logger;

public class QADetailActivity extends BaseQADetailActivity
        implements QuestionContract.QaDetailView {
    public static final String EXTRA_VIDEO_ID = "extra_video_id";

    private long videoId;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qaId = getIntent().getLongExtra(EXTRA_QA_ID, -1);
        videoId = getIntent().getLongExtra(EXTRA_VIDEO_ID, -1);
        unread = getIntent().getBooleanExtra(EXTRA_QA_IS_UNREAD, false);
        Logger.debug("QAId=%d,VideoId=%d", qaId, videoId);
        // A missing video id defaults to -1, so hasVideo is false and follow-ups go through
        // addQuestion without a video.
        hasVideo = videoId != -1;
        loadData();
        markRead();

        setResult(RESULT_CANCELED);
    }

    @Override protected void submitQuestion() {
        showProgressDialog("正在提交...");
        if (hasVideo) {
            presenter.addVideoQuestion(qaId, content, videoId);
        } else {
            presenter.addQuestion(qaId, content);
        }
    }
}
