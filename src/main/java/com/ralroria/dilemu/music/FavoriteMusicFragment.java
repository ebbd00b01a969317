/*
 * Shows the favorite songs, list type 1, paged through MusicPresenter.loadMoreSongs, and keeps
 * that list in step with favorite changes made elsewhere. It registers with EventBus in loadData
 * rather than onCreate, catching EventBusException so that a later loadData does not fail on a
 * second registration. onFavoriteEvent removes or prepends a song, and postPlayEvent then sends
 * the player the new list and a position while the favorite list is the one playing. selectedIndex
 * tracks the playing row and is shifted on inserts and removals so that the highlight stays on the
 * same song.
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
import com.ralroria.dilemu.data.events.MusicPlayEvent;
import com.ralroria.dilemu.http.response.SongListResponse;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.music.service.MusicServiceManager;
import com.ralroria.dilemu.music.storage.MusicStorage;
import com.ralroria.dilemu.views.fragments.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class FavoriteMusicFragment extends BaseListFragment<SongListResponse.HttpSong> implements MusicContract.MusicView {

    private MusicPresenter presenter;

    public static FavoriteMusicFragment newInstance() {
        FavoriteMusicFragment fragment = new FavoriteMusicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are only logged; nothing else reads them.
        if (getArguments() != null) {
            Logger.withCallerInfo("message");
        }
        setPageTitle("MusicFavoriteFragment");
        presenter = new MusicPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPrepared(true);
        recycler.setRefreshEnabled(false);
        recycler.setLoadMoreEnabled(true);
    }

    @Override
    protected ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_music_item, parent, false);
        return new FavoriteViewHolder(itemView);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        Logger.withCallerInfo("reload");
        // false marks a reload; showContent runs before the request is made.
        setLoadingComplete(false);
        showContent();
        presenter.loadMoreSongs(pageIndex);
    }

    @Override
    protected void loadData() {
        Logger.debug();
        try {
            // Runs on every loadData; EventBus throws EventBusException for a subscriber that is
            // already registered, which is caught here.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        setLoadingComplete(false);
        presenter.loadMoreSongs(pageIndex);
    }

    @Subscribe
    public void checkItem(MusicCheckedItemEvent event){
        Logger.debug("musicType:%d,position:%d",event.musicType,event.position);
        // Events that arrive before any list exists are dropped, and no highlight is kept for
        // later.
        if(items!=null){
            // type 1 is the favorite list
            if (event.musicType == 1) {
                setSelectedIndex(event.position);
            } else {
                setSelectedIndex(-1);
            }
        }
    }

    @Subscribe
    public void onFavoriteEvent(MusicFavoriteEvent event){
        // loaded is set only after onListReceived has shown songs, so favorite changes made before
        // then are ignored here.
        if(loaded) {
            int position;
            if (!event.isFavorite) {
                // Removal finds the first row with the same id; if none matches, nothing is
                // removed or posted.
                for (int i = 0; i < items.size(); i++) {
                    if (event.mHttpsong.id == items.get(i).id) {
                        position=i;
                        removeFavorite(event.mHttpsong.id,position);
                        break;
                    }
                }
            }else {
                // The first favorite added before any page arrived creates the list.
                if(items==null){
                    items=new ArrayList<>();
                }
                // The new favorite goes to the top, which moves every existing row down by one.
                items.add(0,event.mHttpsong);
                // Setting the adapter again redraws the whole list instead of notifying a single
                // insert.
                recycler.setAdapter(adapter);
                // A single row means the list was empty before, so the same showLoading call that
                // onListReceived makes is made here.
                if(items.size()==1){
                    showLoading();
                }
                // When getMusicType() is 1, the highlight follows the shift. For example,
                // selectedIndex 3 becomes 4 and is posted as the position. Otherwise -1 is posted.
                if(MusicServiceManager.getInstance().getMusicType()==1){
                    selectedIndex++;
                    position=selectedIndex;
                }else {
                    position=-1;
                }
                // The added song's id is compared in postPlayEvent with the manager's current song
                // id.
                postPlayEvent(event.mHttpsong.id,position);
            }
        }
    }

    private void removeFavorite(int id,int position){
        // The stored favorite is deleted first, then the row goes from the list and the adapter.
        MusicStorage.deleteFavoriteSong(id);
        items.remove(position);
        adapter.notifyItemRemoved(position);
        // Rows from the removed position to the end are rebound so their positions update, for
        // example 5 songs left after removing row 2 rebinds rows 2 to 4.
        adapter.notifyItemRangeChanged(position,items.size() - position);

        if(items.size()==0){
            // With nothing left, the highlight is cleared.
            selectedIndex=-1;
        }else {
            if(MusicServiceManager.getInstance().getMusicType()==1){
                // The highlight moves up only if the removed row was above it, for example
                // removing row 1 with selectedIndex 3 gives 2; removing the highlighted row itself
                // keeps the index, which then points at the following song.
                if(position<selectedIndex){
                    selectedIndex--;
                }
            }
        }

        // The position is the removed row's old index, which postPlayEvent may wrap to 0.
        postPlayEvent(id,position);
    }

    /**
     * An event is posted only when getMusicType() is 1 and the manager's song id is not -1. The
     * type is 0 if the list is now empty, 2 if the id is the current song, and 1 otherwise.
     */
    private void postPlayEvent(int id,int position){
        // A song id of -1 means the manager has no current song, and then nothing is posted.
        int songId=MusicServiceManager.getInstance().getSongId();
        if(MusicServiceManager.getInstance().getMusicType()==1&&songId!=-1){
            if(id==songId){
                if(items.size()==0){
                    EventBus.getDefault().post(MusicPlayEvent.getFavoritePlayEvent(0,items,position));
                }else {
                    // the removed song was the last one, so continue from the top
                    if(position==items.size()){
                        position=0;
                    }
                    EventBus.getDefault().post(MusicPlayEvent.getFavoritePlayEvent(2,items,position));
                }
            }else {
                EventBus.getDefault().post(MusicPlayEvent.getFavoritePlayEvent(1,items,position));
            }
        }
    }

    @Override
    public void onListReceived(SongListResponse response) {
        Logger.debug("songs.size:%d", response.childrenSongs.size());
        // The manager's index replaces selectedIndex only if the service exists, getMusicType() is
        // 1 and the index is not negative. Otherwise the old highlight stays.
        if(MusicServiceManager.getInstance().service!=null){
            if(MusicServiceManager.getInstance().getMusicType()==1){
                if(MusicServiceManager.getInstance().getCurrentIndex()>-1){
                    selectedIndex=MusicServiceManager.getInstance().getCurrentIndex();
                }

            }
        }
        if (items != null || response.childrenSongs.size() != 0) {
            showLoading();
            if (items != null) {
                items.addAll(response.childrenSongs);
                if(MusicServiceManager.getInstance().getMusicType()==1){
                    // Posted with type 1 and the kept selectedIndex so the player gets the grown
                    // list.
                    EventBus.getDefault().post(MusicPlayEvent.getFavoritePlayEvent(1,items,selectedIndex));

                }
                // Load-more stops once the list holds totalCount songs.
                if (items.size() == response.totalCount) {
                    recycler.setLoadMoreEnabled(false);
                }
            } else {
                // The first page's list is adopted as is, so later addAll calls grow that same
                // list.
                items = response.childrenSongs;
            }
            adapter.notifyDataSetChanged();
            recycler.stopLoading();
            // loaded is set only in this branch, so an empty first response leaves onFavoriteEvent
            // ignoring events.
            setLoaded(true);
            Logger.withCallerInfo("load data end");
        }
    }

    @Override
    public void onIndexChanged(int pageIndex) {
        // The value is read as a code: 0 stops loading and shows the network-error page, 1 empties
        // the list, and any other value does nothing. Case 1 needs items to be non-null.
        switch (pageIndex) {
            case 0:
                recycler.stopLoading();
                showNetworkError();
                break;
            case 1:
                items.clear();
                adapter.notifyDataSetChanged();
                recycler.stopLoading();
                break;
        }
    }

    @Override
    public void onPlayerChanged(int id, int position) {

    }

    @Override
    public void onLoad(int action) {
        Logger.withCallerInfo("" + action);
        // load the next page
        if (action == PullRecycler.STATE_LOADING) {
            pageIndex++;
            setLoadingComplete(true);
            // setLoadingComplete(true) marks this as a load-more before the request.
            presenter.loadMoreSongs(pageIndex);
        }
    }

    @Override
    public void showMessage(String msg) {
        // Only a first-page message with an existing list has an effect: the list is emptied and
        // the spinner stops. The message text is not shown, and pageIndex is left as it is.
        if(items!=null&&pageIndex==0){
            items.clear();
            adapter.notifyDataSetChanged();
            recycler.stopLoading();
        }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An inner class that reads the fragment's items and selectedIndex when binding.
     */
    class FavoriteViewHolder extends ItemViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView favoriteView;
        View itemView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_song_title);
            favoriteView = (ImageView) itemView.findViewById(R.id.iv_song_favorite);
        }

        @Override
        public void bindData(int position) {
            SongListResponse.HttpSong song = items.get(position);
            titleView.setText(song.title);
            // Every row on this page is a favorite, so the icon is always the favorite one.
            favoriteView.setImageResource(R.drawable.ic_music_favorite);
            // The click listener is set at each bind; onClick finds the row with
            // getLayoutPosition.
            favoriteView.setOnClickListener(this);

            if(position==selectedIndex){
                itemView.setBackgroundResource(R.color.music_item_checked_bg);
            }else {
                itemView.setBackgroundResource(R.color.white);
            }
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            // The position passed in is not used; the holder's layout position picks the song.
            int realPosition = getLayoutPosition();
            EventBus.getDefault().post(MusicPlayEvent.getFavoritePlayEvent(0,items,realPosition));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_song_favorite:
                    Logger.withCallerInfo(getLayoutPosition() + "");
                    //取消收藏
                    presenter.unfavoriteSong(getLayoutPosition(), items.get(getLayoutPosition()));
                    break;
                default:
                    break;
            }
        }
    }
}
