package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralroria.dilemu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches one area between content, loading, empty and error states. Children declared in the
 * layout are the content; the state views are built here and cover the whole area, so the view
 * also works as an overlay above sibling content. A tap on an error view calls the retry listener.
 */
public class MultiStatusView extends FrameLayout {

    private final List<View> contentViews = new ArrayList<>();
    private View loadingView;
    private TextView emptyView;
    private TextView errorView;
    /**
     * Error layouts given to showErrorView, inflated once each and keyed by layout id.
     */
    private final SparseArray<View> errorLayouts = new SparseArray<>();
    private View currentStatusView;
    private OnClickListener retryClickListener;

    public MultiStatusView(Context context) {
        super(context);
    }

    public MultiStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        this.retryClickListener = listener;
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
        for (int i = 0; i < errorLayouts.size(); i++) {
            errorLayouts.valueAt(i).setOnClickListener(listener);
        }
    }

    public void showContent() {
        showStatusView(null);
    }

    public void showLoading() {
        if (loadingView == null) {
            FrameLayout frame = new FrameLayout(getContext());
            ProgressBar progressBar = new ProgressBar(getContext());
            frame.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = addStatusView(frame);
        }
        showStatusView(loadingView);
    }

    public void showEmpty() {
        showEmpty(0, getResources().getString(R.string.multi_status_empty));
    }

    /**
     * Shows the empty state with this image (0 for none) above the text.
     */
    public void showEmpty(int imageRes, CharSequence text) {
        if (emptyView == null) {
            emptyView = createMessageView();
            addStatusView(emptyView);
        }
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        emptyView.setText(text);
        showStatusView(emptyView);
    }

    /**
     * The callers' showMessageRes passes a status layout (status_empty_...), shown as showErrorView shows it.
     */
    public void showError(int layoutRes) {
        showErrorView(layoutRes);
    }

    /**
     * Shows the message above a retry hint.
     */
    public void showError(String message) {
        if (errorView == null) {
            errorView = createMessageView();
            errorView.setOnClickListener(retryClickListener);
            addStatusView(errorView);
        }
        String retryText = getResources().getString(R.string.multi_status_retry);
        errorView.setText(message == null || message.length() == 0 ? retryText : message + "\n" + retryText);
        showStatusView(errorView);
    }

    /**
     * Shows the given layout as the error state.
     */
    public void showErrorView(int layoutRes) {
        View view = errorLayouts.get(layoutRes);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
            view.setOnClickListener(retryClickListener);
            errorLayouts.put(layoutRes, view);
            addStatusView(view);
        }
        showStatusView(view);
    }

    private TextView createMessageView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.text_summary));
        return textView;
    }

    private View addStatusView(View view) {
        // Opaque and clickable, so the content beneath is neither seen nor touched.
        view.setBackgroundColor(getResources().getColor(R.color.white));
        view.setClickable(true);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Shows one state view and hides the others; null shows the content.
     */
    private void showStatusView(View statusView) {
        if (currentStatusView != null && currentStatusView != statusView) {
            currentStatusView.setVisibility(GONE);
        }
        currentStatusView = statusView;
        if (statusView != null) {
            statusView.setVisibility(VISIBLE);
        }
        for (View content : contentViews) {
            content.setVisibility(statusView == null ? VISIBLE : GONE);
        }
    }
}
