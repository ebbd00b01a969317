/*
 * Lists the user's favorite videos in pages of 10 and lets the user check several and remove them.
 * The pull recycler drives paging through onLoad, which sets pageIndex and asks the presenter for
 * that page. The presenter replies through showVideoList, showMessage or onFavoritesDeleted. The
 * title menu button switches the adapter between normal and edit mode, and refresh and load-more
 * are off while in edit mode. totalCount, compared with the adapter's row count, decides whether
 * load-more is enabled.
 */
package com.ralroria.dilemu.mine.favorite;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.video.VideoListResponse;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.dialog.ProgressDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public class FavoriteActivity extends BaseTitleActivity<FavoritePresenter> implements PullRecycler.OnLoadListener,
        FavoriteAdapter.OnSelectionChangeListener, FavoriteView {

    private static final int PAGE_SIZE = 10;

    @BindView(R.id.recycler_favorite)
    PullRecycler mPullRecycler;

    @BindView(R.id.tv_favorite_delete)
    TextView mDeleteView;

    @BindView(R.id.view_favorite_divider)
    View mDividerView;

    private FavoriteAdapter adapter;

    private int pageIndex = 0;

    /**
     * Total from the latest response, less the favorites deleted since. It is compared with the
     * loaded count to decide whether more pages remain.
     */
    private int totalCount;

    private ProgressDialog deleteDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);
        setTitleText("收藏");
        setMenu1Text("操作", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });
        // The menu stays disabled until showVideoList sees at least one favorite.
        setMenu1Enabled(false);
        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(this));
        adapter = new FavoriteAdapter(this);
        mPullRecycler.setAdapter(adapter);
        adapter.setListener(this);
        mPullRecycler.setOnRefreshListener(this);
        // Load-more starts off and is turned on only once a response shows more favorites than are
        // loaded.
        mPullRecycler.setLoadMoreEnabled(false);
        // The presenter is set before refresh() so that loadData can reach it.
        setPresenter(new FavoritePresenter(this));
        mPullRecycler.refresh();
    }

    @Override
    protected void loadData() {
        presenter.loadVideoList(pageIndex, PAGE_SIZE);
    }

    @Override
    public void onLoad(int action) {
        switch (action) {
            case PullRecycler.STATE_IDLE:
            case PullRecycler.STATE_REFRESHING:
                // Idle and pull-to-refresh both restart at page 0, and showVideoList then replaces
                // the rows instead of appending. Loading moves to the next page; for example,
                // after pages 0 and 1, a pull-up asks for page 2.
                pageIndex = 0;
                break;
            case PullRecycler.STATE_LOADING:
                pageIndex++;
                break;
            default:
                break;
        }
        loadData();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry goes through refresh, so it restarts from page 0.
        mPullRecycler.refresh();
    }

    @OnClick(R.id.tv_favorite_delete)
    public void onCancelFavoriteClick() {
        // getCheckedVideoIds returns null when nothing is checked. This handler relies on the
        // delete view being enabled only while onSelectionChanged reports a selection.
        final int[] checkedIds = adapter.getCheckedVideoIds();
        new BaseDialog(this).setMessage("取消收藏" + checkedIds.length + "个视频?")
                .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // The ids were read before the dialog opened, so the delete uses the
                        // selection as it was when the view was tapped.
                        dialog.cancel();
                        deleteFavorites(checkedIds);
                    }
                })
                .setLeftButtonRes(R.string.cancel, null)
                .show();
    }


    protected void toggleEditMode() {
        // Leaving edit mode turns refresh back on, and turns load-more on only if rows remain on
        // the server.
        if (adapter.isEditMode()) {
            mDeleteView.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
            mDeleteView.setEnabled(false);
            updateMenu1Text("操作");
            adapter.setNormalMode();
            mPullRecycler.setRefreshEnabled(true);
            if (adapter.getDataCount() < totalCount) {
                mPullRecycler.setLoadMoreEnabled(true);
            }

        } else {
            mDeleteView.setVisibility(View.VISIBLE);
            mDividerView.setVisibility(View.VISIBLE);
            updateMenu1Text("完成");
            adapter.setEditMode();
            // Both are off in edit mode because setItems and appendItems reset every checked
            // state, which would wipe the current selection.
            mPullRecycler.setRefreshEnabled(false);
            mPullRecycler.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onSelectionChanged(boolean hasItemSelected) {
        // Keeps the delete view usable only while at least one row is checked.
        mDeleteView.setEnabled(hasItemSelected);
    }

    @Override
    public void onSelectionError(int position, String errorMessage) {

    }

    private void deleteFavorites(int[] videoIds) {
        // The progress dialog is created once and reused. onFavoritesDeleted dismisses it, so this
        // method must have run before that callback.
        if (deleteDialog == null) {
            deleteDialog = new ProgressDialog(this);
            deleteDialog.setProgressMessage("请稍等...");
        }
        deleteDialog.show();
        presenter.deleteFavorites(videoIds);
    }

    @Override
    public void onFavoritesDeleted() {
        ToastUtils.show(this, "取消视频收藏成功");
        deleteDialog.dismiss();
        mDeleteView.setVisibility(View.GONE);
        mDividerView.setVisibility(View.GONE);
        mDeleteView.setEnabled(false);
        updateMenu1Text("操作");
        // totalCount drops by the number of rows removed. For example, with a total of 25 and 20
        // loaded, deleting 3 leaves 17 loaded and a total of 22, so load-more turns back on.
        int countBefore = adapter.getDataCount();
        // When it removes anything, deleteCheckedItems also puts the adapter back in normal mode,
        // which matches the menu text set above.
        adapter.deleteCheckedItems();
        totalCount -= countBefore - adapter.getDataCount();
        mPullRecycler.setRefreshEnabled(true);
        if (adapter.getDataCount() < totalCount) {
            mPullRecycler.setLoadMoreEnabled(true);
        }
        // Once no rows are left loaded, the empty-favorites status is shown and the menu is
        // disabled.
        if (adapter.getDataCount() == 0) {
            showMessageRes(R.layout.status_empty_video_favorite);
            setMenu1Enabled(false);
        }
    }

    @Override
    public void showVideoList(VideoListResponse response) {
        mPullRecycler.stopLoading();
        // A null response means the load failed.
        if (response == null) {
            showNetworkError();
        } else {
            totalCount = response.totalCount;
            Logger.withCallerInfo("totalCount=" + totalCount);
            if (response.totalCount == 0) {
                showMessageRes(R.layout.status_empty_video_favorite);
                setMenu1Enabled(false);
            } else {
                hideLoading();
                setMenu1Enabled(true);
                // Page 0 replaces the rows; later pages are appended.
                if (response.pageIndex == 0) {
                    adapter.setItems(response.videos);
                } else {
                    adapter.appendItems(response.videos);
                }
                adapter.notifyDataSetChanged();
                // Example with a total of 25: after page 0, 10 is less than 25, so load-more stays
                // on. When the third page brings the count to 25, it turns off.
                if (adapter.getDataCount() < response.totalCount) {
                    mPullRecycler.setLoadMoreEnabled(true);
                } else {
                    mPullRecycler.setLoadMoreEnabled(false);
                }
            }
        }
    }

    @Override
    public void showMessage(String errorMessage) {
        // Error path: the content stays visible, any loading indicator stops, and the message is
        // shown as a toast.
        showContent();
        mPullRecycler.stopLoading();
        ToastUtils.show(this, errorMessage);
    }

}
