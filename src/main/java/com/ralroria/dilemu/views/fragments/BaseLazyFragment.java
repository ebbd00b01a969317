/*
 * Defers loadData until the fragment is both prepared, which a subclass signals with
 * setPrepared(true) once its views are ready, and visible to the user through setUserVisibleHint.
 * shouldLoad also skips while loading or after loading has finished. That check runs from both the
 * prepared and the visible path, whichever comes last.
 */
package com.ralroria.dilemu.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralroria.dilemu.lib.log.Logger;

public abstract class BaseLazyFragment extends BaseFragment {
    private String title;
    protected boolean userVisible = false;
    protected boolean loaded = false;
    private boolean prepared = false;
    protected boolean loading = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setPageTitle(String title) {
        this.title = title;
    }

    protected abstract void loadData();


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the new hint alongside the previous visibility flag.
        Logger.withCallerInfo(getUserVisibleHint() + "   " + userVisible);
        if (getUserVisibleHint()) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    /*
        将用户切换到当前界面
     */
    protected void onUserVisible() {
        userVisible = true;
        tryLazyLoad();
    }

    /*
       切出了当前界面
     */
    protected void onUserInvisible() {
        userVisible = false;
    }

    /*
        尝试加载数据
     */
    protected void tryLazyLoad() {
        // Runs only from onUserVisible.
        if (shouldLoad()) {
            loadData();
        }
    }

    protected void setPrepared(boolean prepared) {
        this.prepared = prepared;
        if (shouldLoad()) {
            loadData();
        }
    }

    protected boolean shouldLoad() {
        // Example: prepared true, visible true, loading false and loaded false gives a load; any
        // one flag off skips it. Nothing here sets loading to true, so subclasses must do that.
        return prepared && userVisible && !loading && !loaded;
    }

    protected void setLoaded(boolean loaded) {
        // Once loaded is true it stays true; before then, setLoaded(false) only clears loading.
        if (!this.loaded) {
            loading = false;
            this.loaded = loaded;
        }
    }

}
