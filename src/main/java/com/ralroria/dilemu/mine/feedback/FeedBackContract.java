/*
 * Declares the feedback screen's view, presenter and model types. The presenter base creates a
 * FeedBackModelImpl in its constructor, so subclasses only supply submitFeedBack and reach the
 * model through getModel().
 */
package com.ralroria.dilemu.mine.feedback;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.lib.MessageView;

public interface FeedBackContract {
    interface FeedBackView extends MessageView {
        void showLoading();
        void onSubmitFinished();
        void onSubmitSuccess();
    }

    abstract class FeedBackPresenter extends BasePresenter<FeedBackView, FeedBackModel> {
        public FeedBackPresenter(FeedBackView view) {
            super(view,new FeedBackModelImpl());
        }

        abstract void submitFeedBack(String content, String phone);
    }

    abstract class FeedBackModel extends BaseModel {
        /**
         * Implementations report the outcome through the callback rather than a return value.
         */
        abstract void submitFeedBack(String content, String phone, BaseResponseCallback callback);
    }
}
