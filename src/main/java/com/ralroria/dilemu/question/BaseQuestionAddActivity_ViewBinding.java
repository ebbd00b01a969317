/*
 * Binds the question input and its label from the root view into BaseQuestionAddActivity's fields.
 * There is no click wiring here, so unbind only nulls the two fields and clears target, and a
 * second call throws IllegalStateException.
 */
package com.ralroria.dilemu.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class BaseQuestionAddActivity_ViewBinding<T extends BaseQuestionAddActivity> implements Unbinder {

    protected T target;

    @UiThread
    public BaseQuestionAddActivity_ViewBinding(T target, View view) {
        this.target = target;

        // Both lookups are required, so the layout must provide both ids with these view types or
        // binding throws.
        target.mEditText = Utils.findRequiredViewAsType(view, R.id.et_expert_question, "field 'mEditText'", EditText.class);
        target.mQuaTv = Utils.findRequiredViewAsType(view, R.id.tv_qua, "field 'mQuaTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mEditText = null;
        target.mQuaTv = null;

        this.target = null;
    }
}
