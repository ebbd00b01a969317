/*
 * BaseFragment that holds an optional presenter set through setPresenter; onDestroy detaches the
 * presenter's view and drops the reference.
 */
package com.ralroria.dilemu.views.fragments;

import com.ralroria.dilemu.base.BasePresenter;

public abstract class BasePresenterFragment<T extends  BasePresenter> extends BaseFragment{
    protected T presenter = null;

    protected void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

}
