/*
 * Shows the user's bookings as a paged list in a PullRecycler, with pull-to-refresh off and
 * load-more on. onCreate requests page 0, and each load-more requests the next page. showBookList
 * appends each page and turns load-more off once the list holds the server's total count. A row's
 * button asks for confirmation before cancelling, and a successful cancel removes that row.
 */
package com.ralroria.dilemu.mine.book;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpBookInfo;
import com.ralroria.dilemu.http.response.BookListResponse;
import com.ralroria.dilemu.lib.adapter.listener.OnItemOperateListener;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class BookListActivity extends BaseTitleActivity implements OnItemOperateListener, PullRecycler.OnLoadListener,
        BookContract.BookListView {

    @BindView(R.id.rv_mine_book)
    PullRecycler mRecyclerView;
    private BookListAdapter adapter;
    private BookListPresenter presenter;
    /**
     * The page index starts at 0 and grows with each load-more; a failed load-more steps it back.
     * onRetry reloads whatever page the index holds now.
     */
    private int page = 0;
    /**
     * The adapter receives this same list, so additions and removals here must be followed by the
     * matching adapter notification.
     */
    private List<HttpBookInfo> bookList = new ArrayList<HttpBookInfo>();
    /**
     * Remembers which row the last confirmed cancel targeted. The cancel result removes that row.
     */
    private int cancelPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_book);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.activity_title_my_book));
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getApplicationContext()));
        adapter = new BookListAdapter(this, bookList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(true);
        presenter = new BookListPresenter(this);
        showContent();
        presenter.loadBookList(page);
    }

    @Override
    public void onItemClick(int position, View view) {
    }

    @Override
    public void onItemButtonClick(int position, View view) {
        // The booking is captured now, and its index is looked up again with indexOf when the user
        // confirms. The left button passes a null listener.
        final HttpBookInfo book = bookList.get(position);
        new BaseDialog(this).setMessage(getString(R.string.cancel_book_tip))
                .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
                    @Override
    public void onClick(Dialog dialog) {
                        cancelPosition = bookList.indexOf(book);
                        presenter.cancelBook(book.id);
                        dialog.dismiss();
                    }
                }).setLeftButtonRes(R.string.cancel, null).show();
    }

    @Override
    public void onLoad(int loadDirection) {
        // Only STATE_LOADING advances the page. Other directions are ignored.
        if (loadDirection == PullRecycler.STATE_LOADING) {// load the next page
            page++;
            presenter.loadBookList(page);
        }
    }

    @Override
    public void showBookList(BookListResponse response) {
        // A null response means the load failed. With nothing shown yet, the network-error view
        // appears and load-more is turned off. Otherwise a toast appears and the page steps back
        // so the same page is requested again.
        if (response == null) {
            if (bookList.size() == 0) {
                showNetworkError();
                mRecyclerView.setLoadMoreEnabled(false);
            } else {
                ToastUtils.show(getApplicationContext(), getString(R.string.load_fail));
                page--;
            }
        } else {
            // If the server reports totalCount 25 and the list reaches 25, load-more is turned
            // off. An empty result returns before stopLoading.
            bookList.addAll(response.bookingInfos);
            if (bookList.size() == 0) {
                mRecyclerView.setLoadMoreEnabled(false);
                showContent();
                return;
            } else if (bookList.size() == response.totalCount) {
                mRecyclerView.setLoadMoreEnabled(false);
            }
            adapter.notifyDataSetChanged();
            showContent();
        }
        mRecyclerView.stopLoading();
    }

    @Override
    public void showCancelResult(boolean success) {
        if (success) {
            ToastUtils.show(getApplicationContext(), getString(R.string.cancel_book_success));
            // The row is removed at the position stored by the last confirmed cancel. The list and
            // adapter must still match that index.
            bookList.remove(cancelPosition);
            adapter.notifyItemRemoved(cancelPosition);
        } else {
            ToastUtils.show(getApplicationContext(), getString(R.string.cancel_book_fail));
        }
    }

    @Override
    public void onRetry() {
        // Turns load-more back on, since the empty-failure branch of showBookList disabled it.
        showContent();
        mRecyclerView.setLoadMoreEnabled(true);
        presenter.loadBookList(page);
    }

    @Override
    public void showMessage(String s) {
        // nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispose();
    }
}
