/*
 * Binds BaseQADetailActivity's session list and question input from the given root view and routes
 * taps on the send button to sendQuestion. The target and the send view are kept so that unbind
 * can null the bound fields and detach the listener. A second unbind is rejected with
 * IllegalStateException.
 */
package com.ralroria.dilemu.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class BaseQADetailActivity_ViewBinding<T extends BaseQADetailActivity> implements Unbinder {

    protected T target;

    private View sendView;

    @UiThread
    public BaseQADetailActivity_ViewBinding(final T target, View view) {
        this.target = target;

        // Both views are required, so a missing id or wrong type throws during binding instead of
        // leaving the field null.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.qua_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mQuestionEt = Utils.findRequiredViewAsType(view, R.id.et_question_input, "field 'mQuestionEt'", EditText.class);

        sendView = Utils.findRequiredView(view, R.id.send_question_tv, "method 'sendQuestion'");
        // Debounced so that a quick double tap does not call sendQuestion twice and post the same
        // text twice.
        sendView.setOnClickListener(new DebouncingOnClickListener() {

            @Override public void doClick(View view) {
                target.sendQuestion();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerView = null;
        target.mQuestionEt = null;

        sendView.setOnClickListener(null);
        sendView = null;

        this.target = null;
    }
}
