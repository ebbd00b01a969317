/*
 * Connects MyTaskActivity's three task TextViews to the layout and routes their clicks to its
 * handlers; unbind undoes both. The constructor looks up each view by id, casts it into the
 * activity's field, keeps it in a private field and attaches a DebouncingOnClickListener that
 * calls the matching handler. unbind nulls the activity fields, removes the listeners and finally
 * drops target, so a second unbind throws.
 */
package com.ralroria.dilemu.mine.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class MyTaskActivity_ViewBinding<T extends MyTaskActivity> implements Unbinder {
    /**
     * Null after unbind; unbind uses this to detect that bindings were already cleared.
     */
    protected T target;

    /**
     * Kept separately so unbind can still reach the views to remove their listeners after it has
     * nulled the activity's fields.
     */
    private View userTaskView;
    private View babyTaskView;
    private View everydayTaskView;

    @UiThread
    public MyTaskActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id; the description string names
        // the field and method for that error.
        view = Utils.findRequiredView(source, R.id.tv_user_task, "field 'mUserTaskTv' and method 'toUserInfoClick'");
        // castView fails if the found view is not a TextView, so a layout change to another widget
        // type surfaces here.
        target.mUserTaskTv = Utils.castView(view, R.id.tv_user_task, "field 'mUserTaskTv'", TextView.class);
        userTaskView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a double tap cannot post the task event twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toUserInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_baby_task, "field 'mBabyTaskTv' and method 'toBabyInfoClick'");
        target.mBabyTaskTv = Utils.castView(view, R.id.tv_baby_task, "field 'mBabyTaskTv'", TextView.class);
        babyTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBabyInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_everyday_task, "field 'mEverydayTaskTv' and method 'toEverydayClick'");
        target.mEverydayTaskTv = Utils.castView(view, R.id.tv_everyday_task, "field 'mEverydayTaskTv'", TextView.class);
        everydayTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toEverydayClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so any second call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields means the activity no longer holds its views once unbound.
        target.mUserTaskTv = null;
        target.mBabyTaskTv = null;
        target.mEverydayTaskTv = null;

        // Removing the listener breaks the link from each view back to the activity through the
        // anonymous click class.
        userTaskView.setOnClickListener(null);
        userTaskView = null;
        babyTaskView.setOnClickListener(null);
        babyTaskView = null;
        everydayTaskView.setOnClickListener(null);
        everydayTaskView = null;

        this.target = null;
    }
}
