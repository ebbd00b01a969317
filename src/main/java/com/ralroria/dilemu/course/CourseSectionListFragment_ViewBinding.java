/*
 * Fills the fragment's RecyclerView field from the inflated view with id rv_course_section when
 * constructed, and nulls it on unbind. unbind works once; a second call throws because target has
 * been cleared.
 */
package com.ralroria.dilemu.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class CourseSectionListFragment_ViewBinding<T extends CourseSectionListFragment> implements Unbinder {

    protected T target;


    @UiThread
    public CourseSectionListFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if the view lacks this id or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_course_section, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRecyclerView = null;
        // Clearing target is what makes a repeated unbind fail.
        this.target = null;
    }
}
