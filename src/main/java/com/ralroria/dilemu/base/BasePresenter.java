/*
 * Holds a view and a model for a presenter; detachView cancels the model's subscriptions and drops
 * both references, after which showMessage does nothing.
 */
package com.ralroria.dilemu.base;

import com.ralroria.dilemu.lib.MessageView;

/**
 * <p>Description:BasePresenter
 */

public class BasePresenter<T extends MessageView, E extends BaseModel> {

    private E model;
    private T view;

    public BasePresenter(T view, E model) {
        this.view = view;
        this.model = model;
    }

    public void dispose() {
        model.dispose();
    }

    public void detachView() {
        // Runs before model is set to null, because dispose calls through model.
        dispose();
        view = null;
        model = null;
    }

    public void showMessage(String message) {
        if (view != null) {
            view.showMessage(message);
        }
    }


    protected E getModel() {
        return model;
    }

    protected T getView() {
        return view;
    }
}
