/*
 * Fills the target activity's PullRecycler field from the view with id pr_course_list when
 * constructed, and nulls it on unbind. unbind works once; a second call throws because target has
 * been cleared.
 */
package com.ralroria.dilemu.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.PullRecycler;

public class CourseListActivity_ViewBinding<T extends CourseListActivity> implements Unbinder {

    protected T target;

    @UiThread
    public CourseListActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if the layout lacks this id or the view is not a PullRecycler.
        target.mPullRecycler = Utils.findRequiredViewAsType(source, R.id.pr_course_list, "field 'mPullRecycler'", PullRecycler.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mPullRecycler = null;
        // Clearing target is what makes a repeated unbind fail.
        this.target = null;
    }
}
