/*
 * Base fragment that inflates a subclass layout, chosen by getLayoutId, inside a fragment_base
 * frame containing a MultiStatusView, and implements the status calls by delegating to that view.
 * onCreateView builds the view tree; onViewCreated then finds the status view and routes retry
 * taps to onRetry. Status methods therefore work only after onViewCreated. The class also provides
 * a lazily created ActivityResultHelper and a back-press hook.
 */
package com.ralroria.dilemu.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.functions.Function;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.utils.activityresult.ActivityResult;
import com.ralroria.dilemu.utils.activityresult.ActivityResultHelper;
import com.ralroria.dilemu.views.widgets.MultiStatusView;
import com.ralroria.dilemu.views.widgets.StatusDisplay;

public abstract class BaseFragment extends Fragment implements StatusDisplay {
    private MultiStatusView statusView;
    private ActivityResultHelper activityResultHelper;
    private boolean contentInflated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        int layoutId = getLayoutId();
        // A layout id of 0 leaves only the frame and its status view.
        if (layoutId != 0) {
            inflater.inflate(layoutId, (ViewGroup) view.findViewById(R.id
                    .fl_fragment_base_container), true);
        }
        // A subclass that overrides onCreateView without calling super leaves this false, so
        // statusView stays null and the status methods would throw.
        contentInflated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (contentInflated) {
            statusView = (MultiStatusView) view.findViewById(R.id.multistatusview);
            statusView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
    }


    @Override
    public void showContent() {
        // Each status method dereferences statusView, which is null before onViewCreated.
        statusView.showContent();
    }

    @Override
    public void showLoadingIndicator() {
        showLoading();
    }

    @Override
    public void showEmpty() {
        statusView.showEmpty();
    }

    @Override
    public void showErrorMessage(String message) {
        statusView.showError(message);
    }

    @Override
    public void showMessageRes(int messageRes) {
        statusView.showError(messageRes);
    }

    @Override
    public void showLoading() {
        statusView.showLoading();
    }

    @Override
    public void showNetworkError() {
        statusView.showErrorView(R.layout.status_error_view);
    }

    @Override
    public void onRetry() {
        // By default retry only shows loading; subclasses override it to reload.
        showLoading();
    }

    protected int getLayoutId() {
        // 0 means no content layout; subclasses return their own.
        return 0;
    }

    protected ActivityResultHelper getActivityResultHelper() {
        // Created on first use, one per fragment.
        if (activityResultHelper == null) {
            activityResultHelper = new ActivityResultHelper(this);
        }
        return activityResultHelper;
    }

    public boolean handlesBackPress() {
        // Returns false by default; subclasses return true to report that they handle back
        // presses.
        return false;
    }

    /**
     * Same RESULT_OK check as a filter, written as an Rx Function that returns Boolean.
     */
    public class ResultOkFilter implements Function<ActivityResult, Boolean> {

        @Override
        public Boolean apply(ActivityResult result) {
            return result.getResultCode() == Activity.RESULT_OK;
        }
    }
}
