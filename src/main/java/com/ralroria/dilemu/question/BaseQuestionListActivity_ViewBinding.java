/*
 * Binds the single PullRecycler into BaseQuestionListActivity; unbind nulls it and clears target,
 * and a second unbind throws IllegalStateException.
 */
package com.ralroria.dilemu.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.PullRecycler;

public class BaseQuestionListActivity_ViewBinding<T extends BaseQuestionListActivity> implements Unbinder {

    protected T target;

    @UiThread
    public BaseQuestionListActivity_ViewBinding(T target, View view) {
        this.target = target;

        // A missing or mistyped list view throws during binding instead of leaving mPullRecycler
        // null.
        target.mPullRecycler = Utils.findRequiredViewAsType(view, R.id.pr_question_list, "field 'mPullRecycler'", PullRecycler.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mPullRecycler = null;

        this.target = null;
    }
}
