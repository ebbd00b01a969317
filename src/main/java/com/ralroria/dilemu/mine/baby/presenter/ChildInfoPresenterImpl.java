/*
 * Connects the child detail screen to ChildModelImpl: it loads one child and sends name, birthday,
 * gender and delete requests by id. Every model error is shown through showMessage from the base
 * presenter, and each success calls the matching ChildInfoView method. The presenter keeps no
 * state of its own, so each call starts an independent request.
 */
package com.ralroria.dilemu.mine.baby.presenter;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.model.Child;

import org.jetbrains.annotations.NotNull;

public class ChildInfoPresenterImpl extends ChildContract.ChildInfoPresenter {

    public ChildInfoPresenterImpl(ChildContract.ChildInfoView view) {
        super(view);
    }

    @Override
    public void loadChild(long childId) {
        // On failure only a message is shown, and showChild is not called.
        getModel().getChild(childId, new ResponseCallback<HttpChild>() {
            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onSuccess(HttpChild httpChild) {
                // The view works with the local Child type, so the HttpChild is converted before
                // display.
                Child child = new Child();
                child.fromHttpChild(httpChild);
                getView().showChild(child);
            }
        });

    }

    @Override
    public void setName(long id, String name) {
        getModel().setName(id, name, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
            }

            // The model calls onDone only after the server accepted the change, so onModified
            // signals success, not the start of the request.
            @Override
            public void onDone() {
                getView().onModified();
            }
        });
    }

    @Override
    public void setBirthday(long id, String birthday) {
        // No format check happens here, and the birthday string reaches the model unchanged.
        getModel().setBirthday(id, birthday, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onDone() {
                getView().onModified();
            }
        });
    }

    @Override
    public void setGender(long id, int gender) {
        // The gender code is forwarded unchanged. On success the view gets the same onModified
        // call as for a name change, so it cannot tell which field changed.
        getModel().setGender(id, gender, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onDone() {
                getView().onModified();
            }
        });
    }

    @Override
    public void deleteChild(long id) {
        getModel().deleteChild(id, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
            }

            // Deletion reports through onChildDeleted, while the field edits use onModified.
            @Override
            public void onDone() {
                getView().onChildDeleted();
            }
        });
    }
}
