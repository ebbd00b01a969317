/*
 * Defers a fragment's first data load until its view exists and it is visible, and stops once one
 * load has succeeded. Subclasses report their view through attempLazyLoad(true),
 * setUserVisibleHint feeds visibility, and either path runs lazyLoad only when canLazyLoad agrees,
 * while initLoadDataOver records the outcome.
 */
package com.garlaren.hesheng.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * @Description 带懒加载的"父"Fragment
 */

public abstract class ShopLazyFragment extends Fragment {
    protected boolean mIsVisible = false;
    /**
     * Once true, canLazyLoad refuses every further lazy load, and nothing in this class clears it.
     */
    protected boolean mHasInitLoadDataSuccess = false;

    private boolean mIsViewCreated = false;
    private String mTag;

    protected boolean mIsLoading = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setFragmentTag(String tag) {
        mTag = tag;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Routes to onVisible or onInvisible using the hint read back from the base class, not the
        // argument.
        if (getUserVisibleHint()) {
            mIsVisible = true;
            onVisible();
        } else {
            mIsVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        attempLazyLoad();
    }

    protected void onInvisible() {

    }

    protected void attempLazyLoad() {
        if (canLazyLoad()) {
            lazyLoad();
        }
    }

    /**
     * Only this overload sets the view-created flag, so a subclass must call it after building its
     * view or no lazy load ever runs.
     */
    protected void attempLazyLoad(boolean viewCreated) {
        mIsViewCreated = viewCreated;
        if (canLazyLoad()) {
            lazyLoad();
        }
    }

    /** Lazy Load Data */
    protected abstract void lazyLoad();

    /** Lazy Load Check */
    protected boolean canLazyLoad() {
        Log.d("DiLeMu", mTag + ">>" + "mIsViewCreated:" + mIsViewCreated + ",mIsVisible:" + mIsVisible + ",mIsLoading:" + mIsLoading + ",mHasInitLoadDataSuccess:" + mHasInitLoadDataSuccess);
        // All four must hold: a visible fragment whose view is not built yet waits until
        // attempLazyLoad(true).
        return mIsViewCreated && mIsVisible && !mIsLoading && !mHasInitLoadDataSuccess;
    }

    protected void initLoadDataOver(boolean isSuccess) {
        // After a success, later calls change nothing; a failure clears mIsLoading and leaves a
        // retry possible.
        if (!mHasInitLoadDataSuccess) {
            mIsLoading = false;
            mHasInitLoadDataSuccess = isSuccess;
        }
    }
}
