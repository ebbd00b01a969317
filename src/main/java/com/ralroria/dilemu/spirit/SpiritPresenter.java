/*
 * Drives the behavior detail screen. Each public method sends one request through the
 * BehaviorRepository made in the constructor and passes the result to the attached
 * SpiritDetailView. loadComments reports a failure as a null comment list, while every other
 * method passes failures to showMessage. Behavior lists are read from a cache first and fetched
 * from the network only when the cache has nothing.
 */
package com.ralroria.dilemu.spirit;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.behavior.BehaviorCommentListResponse;
import com.ralroria.dilemu.model.BehaviorModel;
import com.ralroria.dilemu.model.BehaviorTypeModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpiritPresenter extends BasePresenter<SpiritContract.SpiritDetailView, BehaviorRepository> {

    public SpiritPresenter(SpiritContract.SpiritDetailView view) {
        super(view, new BehaviorRepository());
    }

    public void loadBehaviorTypes() {
        getModel().loadBehaviorTypes(0, 1000, new ResponseCallback<List<BehaviorTypeModel>>() {
            @Override
            public void onFailure(@NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onSuccess(List<BehaviorTypeModel> data) {
                if(getView() != null) {
                    getView().showBehaviorTypes(data);
                }
            }
        });
    }

    public void loadBehaviorList(final long typeId) {
        getModel().loadCachedBehaviors(typeId, new ResponseCallback<List<BehaviorModel>>() {
            @Override
            public void onFailure(@NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onSuccess(List<BehaviorModel> data) {
                // A null or empty cache result, such as a list of size 0, triggers a network load
                // for the same type id. Any cached entries are shown as they are, with no network
                // call.
                if(data == null || data.size() == 0) {
                    getModel().loadBehaviors(typeId, new ResponseCallback<List<BehaviorModel>>() {
                        @Override
                        public void onFailure(@NotNull String msg) {
                            showMessage(msg);
                            // The view receives null as well as the message, so it also learns of
                            // the failed load through showBehaviors.
                            getView().showBehaviors(null);
                        }

                        @Override
                        public void onSuccess(List<BehaviorModel> data) {
                            getView().showBehaviors(data);
                        }
                    });
                } else {
                    getView().showBehaviors(data);
                }
            }
        });
    }

    /**
     * The id identifies the comment on the server. The position is carried unchanged into
     * onCommentDeleted, so the view knows which row to remove.
     */
    public void deleteComment(final int position, int id) {
        getModel().deleteComment(id, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onDone() {
                getView().onCommentDeleted(position);

            }
        });
    }

    public void postComment(long behaviorId, String content) {
        getModel().addComment(behaviorId, content, new ResponseCallback<Integer>() {
            @Override
            public void onFailure(@NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onSuccess(Integer data) {
                // The Integer from the repository is the new comment's id, and onCommentAdded's
                // int parameter unboxes it.
                getView().onCommentAdded(data);
            }
        });
    }

    public void loadComments(long behaviorId) {
        getModel().loadComments(behaviorId, new ResponseCallback<BehaviorCommentListResponse>() {
            @Override
            public void onFailure(@NotNull String msg) {
                // No message is shown here; the view gets null instead of a list.
                getView().showComments(null);
            }

            @Override
            public void onSuccess(BehaviorCommentListResponse data) {
                getView().showComments(data.comments);
            }
        });
    }
}
