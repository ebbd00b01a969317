/*
 * Screen with a zooming header image above a vertical video list and a horizontal book list. Three
 * presenter requests fill it, made on creation and on retry, and results return through the view
 * callbacks. The book section stays hidden until a video response arrives. It is revealed 500 ms
 * later by a message to a handler that holds the activity only weakly.
 */
package com.ralroria.dilemu.intelli;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpBook;
import com.ralroria.dilemu.http.model.HttpExpert;
import com.ralroria.dilemu.http.response.video.VideoListResponse;
import com.ralroria.dilemu.intelli.adapter.IntelliVideoAdapter;
import com.ralroria.dilemu.intelli.adapter.RecommendAdapter;
import com.ralroria.dilemu.intelli.video.IntelliContentPresenter;
import com.ralroria.dilemu.intelli.video.IntelliViewContracts;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.utils.OssImageUrl;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.widgets.HeadZoomScrollView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 八大智能
 */

public class EightIntelligentActivity extends BaseTitleActivity<IntelliContentPresenter> implements IntelliViewContracts.IntelliContentView {
    @BindView(R.id.head_iv)
    ImageView mHeadView;
    @BindView(R.id.rl_eight_intelli)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_books)
    RecyclerView mBooksRecycler;
    @BindView(R.id.zoom_scrollview)
    HeadZoomScrollView mZoomScrollView;

    @BindView(R.id.ll_tuijian_books)
    View mTuiJianBookView;
    private IntelliVideoAdapter videosAdapter;
    private RecommendAdapter booksAdapter;
    /**
     * Created in onCreate before the first load. Each non-null video response posts one delayed
     * message to it.
     */
    private DelayedSectionHandler delayedHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eight_intelli);
        ButterKnife.bind(this);
        setTitleText("八大智能");
        initViews();
        // Created before loadData so a video response can already post to it.
        delayedHandler = new DelayedSectionHandler(this);
        setPresenter(new IntelliContentPresenter(this));
        loadData();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData();
    }

    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off because the list sits inside the zoom scroll view that
        // carries mHeadView.
        mRecyclerView.setNestedScrollingEnabled(false);
        videosAdapter = new IntelliVideoAdapter(this);
        mRecyclerView.setAdapter(videosAdapter);
        mZoomScrollView.setZoomView(mHeadView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBooksRecycler.setLayoutManager(layoutManager);
        booksAdapter = new RecommendAdapter(RecommendAdapter.TYPE_BOOK, this);
        mBooksRecycler.setAdapter(booksAdapter);
        // Stays hidden until showBooksSection runs, even if books have already arrived.
        mTuiJianBookView.setVisibility(View.GONE);

    }

    @Override
    protected void loadData() {
        showContent();
        // Videos, books and the header config are requested independently, so their callbacks may
        // arrive in any order.
        presenter.loadVideos(0, 0, 0);
        presenter.loadBooks(0);
        presenter.loadAiConfig();
    }


    /**
     * Static and holding only a weak reference, so a message still queued after the activity is
     * gone does not keep it reachable. Such a message is then dropped.
     */
    private static class DelayedSectionHandler extends Handler {
        private WeakReference<EightIntelligentActivity> activityRef;

        DelayedSectionHandler(EightIntelligentActivity intelligentActivity) {
            activityRef = new WeakReference<>(intelligentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EightIntelligentActivity activity = activityRef.get();
            if (activity != null) {
                activity.showBooksSection();
            }
        }
    }

    private void showBooksSection() {
        if (mTuiJianBookView != null) {
            mTuiJianBookView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void showBooks(List<HttpBook> books) {
        // Null lists are ignored; others are appended to the adapter's existing books.
        if (books != null) {
            booksAdapter.addBooks(books);
            booksAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showExperts(List<HttpExpert> experts) {

    }

    @Override
    public void showAiConfig(String url) {
        // isDestroyed exists only from API 17, so earlier versions always load, while later ones
        // skip the load once the activity is destroyed. The URL is first passed through
        // OssImageUrl.appendFixedHeight404Url.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
            Glide.with(this).load(OssImageUrl.appendFixedHeight404Url(url))
                    .placeholder(R.drawable.default_gray_place_holder)
                    .error(R.drawable.default_gray_place_holder)
                    .into(mHeadView);
        }
    }

    @Override
    public void showVideos(VideoListResponse response) {
        // On a null response the network error view is shown and no delayed message is sent, so
        // the book section stays hidden.
        showLoadingIndicator();
        if (response != null) {
            videosAdapter.addItems(response.videos);
            videosAdapter.notifyDataSetChanged();
            showContent();
            // The what value 0 is not inspected; any message makes the handler reveal the book
            // section.
            delayedHandler.sendEmptyMessageDelayed(0, 500l);
        } else {
            showNetworkError();
        }
    }

}
