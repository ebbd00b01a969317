/*
 * ButterKnife-style binder for ParentingTabFragment. The constructor finds the radio group and the
 * pager, assigns them to the fragment's fields, and wires the search icon to onSearchClick through
 * a debouncing listener. unbind reverses each of these and can run only once; a second call throws
 * IllegalStateException.
 */
package com.ralroria.dilemu.parenting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.widgets.CustomViewPager;

public class ParentingTabFragment_ViewBinding<T extends ParentingTabFragment> implements Unbinder {

    protected T target;

    private View searchView;

    @UiThread
    public ParentingTabFragment_ViewBinding(final T target, View view) {
        this.target = target;

        // Required lookups throw at bind time if an id is missing or has another view type, so the
        // layout must contain both views.
        target.mRadioGroup = Utils.findRequiredViewAsType(view, R.id.rg_parenting, "field 'mRadioGroup'", RadioGroup.class);
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.vp_parenting, "field 'mViewPager'", CustomViewPager.class);

        searchView = Utils.findRequiredView(view, R.id.iv_parenting_search, "method 'onSearchClick'");
        // The debouncing listener ignores rapid repeat taps, so a double tap opens one search
        // screen.
        searchView.setOnClickListener(new DebouncingOnClickListener() {

            @Override public void doClick(View view) {
                target.onSearchClick();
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

        target.mRadioGroup = null;
        target.mViewPager = null;

        // Clearing the listener drops the anonymous class's reference to target, so the view stops
        // keeping the fragment reachable.
        searchView.setOnClickListener(null);
        searchView = null;

        this.target = null;
    }
}
