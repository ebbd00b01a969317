/*
 * Shows the paged full song list, list type 0, as a list fragment that asks MusicPresenter for
 * pages and handles the answers through the MusicView callbacks. It registers with the default
 * EventBus in onCreate and unregisters in onDestroy, and while registered it reacts to login,
 * checked-item and favorite events. pageIndex, items and selectedIndex belong to the base class
 * and are shared with the view holder, which reads items and selectedIndex when it binds a row.
 * Each load first sets isLoadingComplete: false for a first load or a reload, and true for a
 * load-more, so that showMessage can choose how to handle a failure.
 */
package com.ralroria.dilemu.music;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.data.events.MusicCheckedItemEvent;
import com.ralroria.dilemu.data.events.MusicFavoriteEvent;
import com.ralroria.dilemu.data.events.MusicLoginEvent;
import com.ralroria.dilemu.data.events.MusicPlayEvent;
import com.ralroria.dilemu.http.response.SongListResponse;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.music.callback.MusicCallback;
import com.ralroria.dilemu.music.service.MusicServiceManager;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.fragments.BaseListFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllMusicFragment extends BaseListFragment<SongListResponse.HttpSong> implements MusicContract.MusicView {

    /**
     * Told through notifyDataChanged only when a first page replaces a null list; set by
     * setListener and may stay null.
     */
    private MusicCallback listener;
    private MusicPresenter presenter;

    public static AllMusicFragment newInstance() {
        AllMusicFragment fragment = new AllMusicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are only logged; nothing else reads them.
        if (getArguments() != null) {
            Logger.withCallerInfo("message");
        }
        setPageTitle("MusicListFragment");
        // Paired with unregister in onDestroy, so the subscriber methods can run for the whole
        // life of the fragment, even before any list exists.
        EventBus.getDefault().register(this);
        presenter = new MusicPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPrepared(true);
        // Pull-to-refresh is off and load-more is on, so onLoad with STATE_LOADING is the only way
        // later pages get requested.
        recycler.setRefreshEnabled(false);
        recycler.setLoadMoreEnabled(true);
    }

    @Override
    protected ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_music_item, parent, false);
        return new AllMusicViewHolder(itemView);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // false makes a failure of this reload show the network-error page in showMessage.
        setLoadingComplete(false);
        presenter.loadSongList(pageIndex);
    }

    @Subscribe
    public void refreshForLogin(MusicLoginEvent event) {
        Logger.withCallerInfo("refresh data");
        // The list is cleared rather than set to null. The next onListReceived therefore takes the
        // append path and posts a play event when getMusicType() is 0.
        pageIndex = 0;
        if (items != null) {
            items.clear();
        }
        setLoadingComplete(false);
        presenter.loadSongList(pageIndex);
    }

    @Subscribe
    public void checkItem(MusicCheckedItemEvent event) {
        // type 0 is the full song list
        if (event.musicType == 0) {
            // Any other list type clears the highlight with -1, so only the list that is playing
            // marks a row.
            setSelectedIndex(event.position);
        } else {
            setSelectedIndex(-1);
        }
    }

    @Subscribe
    public void onFavoriteEvent(MusicFavoriteEvent event) {
        if (items == null) {
            return;
        }
        // Linear search by id that stops at the first match and redraws only that row; if no song
        // has the id, nothing changes.
        for (int i = 0; i < items.size(); i++) {
            if (event.mHttpsong.id == items.get(i).id) {
                items.get(i).favorite = event.isFavorite;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void loadData() {
        Logger.debug();
        setLoadingComplete(false);
        presenter.loadSongList(pageIndex);
    }

    @Override
    public void onListReceived(SongListResponse response) {
        setLoaded(true);
        if (MusicServiceManager.getInstance().service != null) {
            // Here the manager index is used when getMusicType() is 0. The favorites page uses 1.
            if (MusicServiceManager.getInstance().getMusicType() == 0) {
                // A current index of -1 leaves the previous selectedIndex in place.
                if (MusicServiceManager.getInstance().getCurrentIndex() > -1) {
                    selectedIndex = MusicServiceManager.getInstance().getCurrentIndex();
                }
            }
        }
        // Nothing happens when the list is still null and the response is empty, for example a
        // first page with 0 songs. A list cleared by refreshForLogin is not null, so it enters
        // here even for an empty response.
        if (items != null || response.childrenSongs.size() != 0) {
            showLoading();
            if (items != null) {
                items.addAll(response.childrenSongs);
                if (MusicServiceManager.getInstance().getMusicType() == 0) {
                    // The whole grown list goes to the player with first argument 1, where a row
                    // click posts 0.
                    EventBus.getDefault().post(MusicPlayEvent.getAllPlayEvent(1, items, selectedIndex));
                }
                // Load-more stops once the list holds totalCount songs, for example 20 plus 20
                // with totalCount 40 turns it off after the second page.
                if (items.size() == response.totalCount) {
                    recycler.setLoadMoreEnabled(false);
                }
            } else {
                // The first page's list is adopted as is, so later addAll calls grow that same
                // list object.
                items = response.childrenSongs;
                if (listener != null) {
                    listener.notifyDataChanged();
                }
            }
            adapter.notifyDataSetChanged();
            recycler.stopLoading();
        }
    }

    @Override
    public void onPlayerChanged(int id, int position) {

    }

    @Override
    public void onIndexChanged(int pageIndex) {
    }

    @Override
    public void onLoad(int action) {
        Logger.debug("action:%d", action);
        // load the next page
        if (action == PullRecycler.STATE_LOADING) {
            // true marks this as a load-more, so a failure in showMessage steps pageIndex back
            // instead of showing the error page.
            setLoadingComplete(true);
            // The page number is raised before the request, so the presenter receives the next
            // page, for example 0 becomes 1.
            pageIndex++;
            presenter.loadSongList(pageIndex);
        }
    }

    @Override
    public void showMessage(String msg) {
        // isLoadingComplete is false after loadData, onRetry and refreshForLogin, so a failure
        // there shows the network-error page. A failed load-more ends the spinner, steps pageIndex
        // back so the same page is requested again, and shows a toast.
        if (!isLoadingComplete()) {
            showNetworkError();
        } else if (pageIndex > 0) {
            pageIndex--;
        }
        recycler.stopLoading();
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void onEmpty() {
        showContent();
    }

    @Override
    public void onRefresh() {
        showLoadingIndicator();
    }

    @Override
    public void onMessage(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    public void setListener(MusicCallback listener) {
        this.listener = listener;
    }

    /**
     * The fragment's context goes to the presenter, which stores the song locally and hands it to
     * the model.
     */
    public void downloadSong(int realPosition, SongListResponse.HttpSong song) {
        presenter.downloadSong(getContext(), realPosition, song);
    }

    public void toggleFavorite(int position, SongListResponse.HttpSong song) {
        Logger.debug("id:%d,title:%s", song.id, song.title);
        // The choice follows the song's current flag; the flag in items changes only later, when
        // onFavoriteEvent receives the result.
        if (song.favorite) {
            presenter.unfavoriteSong(position, song);
        } else {
            presenter.favoriteSong(position, song);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An inner class, so it reads the fragment's items and selectedIndex directly rather than
     * holding copies.
     */
    public class AllMusicViewHolder extends ItemViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView favoriteView;
        View itemView;

        public AllMusicViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_song_title);
            favoriteView = (ImageView) itemView.findViewById(R.id.iv_song_favorite);
            // The listener is set once because onClick looks up the row with getLayoutPosition at
            // click time.
            favoriteView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            SongListResponse.HttpSong song = items.get(position);
            titleView.setText(song.title);
            if (song.favorite) {
                favoriteView.setImageResource(R.drawable.ic_music_favorite);
            } else {
                favoriteView.setImageResource(R.drawable.ic_music_unfavorite_selector);
            }
            // Both branches set the background because holders are reused, and a recycled row must
            // lose an earlier highlight.
            if (position == selectedIndex) {
                itemView.setBackgroundResource(R.color.music_item_checked_bg);
            } else {
                itemView.setBackgroundResource(R.color.white);
            }
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            // Posts the whole list and the clicked position with first argument 0, so the player
            // can move on to the following songs.
            EventBus.getDefault().post(MusicPlayEvent.getAllPlayEvent(0, items, position));
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_song_favorite:
                    // The song is looked up again at click time with getLayoutPosition, so it
                    // matches the row as currently laid out.
                    if (AppHelper.checkLoggedIn(getContext())) {
                        toggleFavorite(getLayoutPosition(), items.get(getLayoutPosition()));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
