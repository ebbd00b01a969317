/*
 * Drives the family list screen. loadFamilyList passes the model's converted families to
 * showFamilyList, and addMember submits an invite code and tells the view onAddSuccess once the
 * model calls onDone. Errors from either request go to showMessage instead of a view method.
 */
package com.ralroria.dilemu.family.presenter;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.model.Family;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class FamilyListPresenterImpl extends FamilyContract.FamilyListPresenter {

    public FamilyListPresenterImpl(FamilyContract.FamilyListView view) {
        super(view);
    }

    @Override
    public void loadFamilyList() {
        getModel().loadFamilyList(new ResponseCallback<List<Family>>() {
            @Override
            public void onSuccess(List<Family> families) {
                // families can be empty when the server sends no list, and the view still receives
                // it.
                getView().showFamilyList(families);
            }

            @Override
            public void showError(@NotNull String msg) {
                showMessage(msg);
            }
        });
    }

    @Override
    public void addMember(String inviteCode) {
        // onDone from the model means the invite code was accepted. FamilyStore is not updated,
        // so the new family appears only after loadFamilyList.
        getModel().addMember(inviteCode, new BaseResponseCallback() {
            @Override
            public void onDone() {
                getView().onAddSuccess();
            }

            @Override
            public void showError(@NotNull String msg) {
                showMessage(msg);
            }
        });
    }
}
