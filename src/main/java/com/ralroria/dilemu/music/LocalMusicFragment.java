/*
 * Lists the songs stored on the device, list type 2, read from MusicStorage instead of the
 * network, so the paging and network callbacks have empty bodies. Each MusicDownloadEvent reloads
 * the whole list from storage, and a MusicCheckedItemEvent moves the highlight. The highlight
 * lives in the fragment's checkedPosition; the holder field keeps the most recently created view
 * holder so that checkItem can call its setCheckedPosition, and until a holder exists checkItem
 * writes checkedPosition itself. A click plays a fully downloaded song, and the row's icon deletes
 * the stored song.
 */
package com.ralroria.dilemu.music;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.data.events.MusicCheckedItemEvent;
import com.ralroria.dilemu.data.events.MusicDownloadEvent;
import com.ralroria.dilemu.data.events.MusicPlayEvent;
import com.ralroria.dilemu.http.response.SongListResponse;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.ui.ActionCallback;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.model.LocalMusic;
import com.ralroria.dilemu.music.storage.MusicStorage;
import com.ralroria.dilemu.views.fragments.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocalMusicFragment extends BaseListFragment<LocalMusic> implements  MusicContract.MusicView{

    private MusicPresenter presenter;
    /**
     * The most recently created holder; any holder serves, since setCheckedPosition writes the
     * fragment field and redraws every row.
     */
    private LocalMusicViewHolder holder;

    /**
     * -1 means no row is highlighted. It is written by setCheckedPosition, or by checkItem while no row exists.
     */
    int checkedPosition=-1;
    /**
     * Counts highlight changes; both checkItem and setCheckedPosition add one to it.
     */
    int selectionVersion=0;

    public static LocalMusicFragment newInstance() {
        LocalMusicFragment fragment = new LocalMusicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Logger.withCallerInfo("message");
        }
        setPageTitle("MusicLocalFragment");
        // Registered for the fragment's whole life and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        presenter=new MusicPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPrepared(true);
        recycler.setRefreshEnabled(false);
        // Load-more is off because every local song is read from storage at once.
        recycler.setLoadMoreEnabled(false);
    }

    @Override
    protected ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_music_item, parent, false);
        // Overwritten for each new row, so checkItem works through the latest holder.
        holder=new LocalMusicViewHolder(itemView);
        return holder;
    }

    @Override
    public void onRetry() {
        super.onRetry();
    }

    @Override
    protected void loadData() {
        Logger.debug();
        List<LocalMusic> localSongModels=new ArrayList<>();
        localSongModels=MusicStorage.loadLocalSongModels();
        // If storage holds no songs, the list is left as it was, loaded stays unset, and only a
        // log line is written.
        if(localSongModels.size()>0){
            showLocalSongs(localSongModels);
        }else {
            Logger.withCallerInfo("本地无歌曲");
        }
    }

    @Subscribe
    public void onDownloadEvent(MusicDownloadEvent event ){
        List<LocalMusic> localSongModels = new ArrayList<>();
        localSongModels = MusicStorage.loadLocalSongModels();
        // Every download event replaces the list with a fresh read from storage; the old list is
        // cleared before the field is pointed at the new one.
        if(items==null){
            items=localSongModels;
        }else {
            items.clear();
            items = localSongModels;
        }
        adapter.notifyDataSetChanged();
        recycler.stopLoading();
    }

    @Subscribe
    public void checkItem(MusicCheckedItemEvent event){
        Logger.withCallerInfo("local  " + event.musicType+"local +"+event.position);
        if(holder == null){
            // With no rows yet, only the field is written and no redraw is needed: type 2 keeps
            // the position, any other type stores -1.
            checkedPosition = event.musicType == 2 ? event.position : -1;
            selectionVersion++;
            return;
        }
        // type 2 is the downloaded list
        if(event.musicType == 2){
            holder.setCheckedPosition(event.position);
        }else{
            holder.setCheckedPosition(-1);
        }
    }

    /**
     * The stored list is adopted only when items is null; otherwise the existing list is kept and
     * only redrawn.
     */
    private void showLocalSongs(List<LocalMusic> localSongModels){
        setLoaded(true);
        if(items==null){
            items=localSongModels;
        }
        adapter.notifyDataSetChanged();
        recycler.stopLoading();
    }

    @Override
    public void onListReceived(SongListResponse response) {

    }

    @Override
    public void onLoad(int action) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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

    }

    @Override
    public void onIndexChanged(int pageIndex) {
    }

    @Override
    public void onPlayerChanged(int id, int position) {

    }



    class LocalMusicViewHolder extends ItemViewHolder implements View.OnClickListener {
        TextView titleView;
        View itemView;

        public LocalMusicViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_song_title);
            // The row's icon deletes the song, as the other lists' icons act on theirs.
            itemView.findViewById(R.id.iv_song_favorite).setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            LocalMusic localSong=items.get(position);
            titleView.setText(localSong.getTitle());
            // Compared with the fragment's checkedPosition, and both branches set a background
            // because holders are reused.
            if(position == checkedPosition){
                itemView.setBackgroundResource(R.color.music_item_checked_bg);
            }else {
                itemView.setBackgroundResource(R.color.white);
            }
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        public void setCheckedPosition(int checkedPosition) {
            Logger.withCallerInfo("check item"+checkedPosition);
            // Written to the fragment rather than the holder, so every row compares against the
            // same value after the full redraw.
            LocalMusicFragment.this.checkedPosition = checkedPosition;
            adapter.notifyDataSetChanged();
            selectionVersion++;
        }

        @Override
        public void onItemClick(View view, int position) {
            Logger.withCallerInfo("on item isDownSuccess ====="+items.get(position).isChecked() + "   pro===" + items.get(position).getSortOrder());
            // only fully downloaded songs can be played
            if(items.get(position).getSortOrder()==100){
                // Posts the ids of all listed songs, built by MusicStorage.toLocalSongIds, with
                // the clicked position as an index into those ids.
                EventBus.getDefault().post(new MusicPlayEvent(0,2, MusicStorage.toLocalSongIds(items), position));
            }else {
                ToastUtils.show(getContext(),"下载未完成，是否继续下载");
            }
        }

        @Override
        public void onClick(View view) {
            // The song is read before the delete so that it can still be sent in the event after
            // its record is gone.
            final SongListResponse.HttpSong song = MusicStorage.loadLocalSong(items.get(getLayoutPosition()).getLocalMusicId().intValue());
            presenter.deleteLocalSong(items.get(getAdapterPosition()).getLocalMusicId().intValue(), new ActionCallback() {
                @Override
                public void onSuccess() {
                    // deleteLocalSong calls onSuccess before it returns, so the holder still sits
                    // at the same row here. The MusicDownloadEvent posted next is also received by
                    // this fragment, which then reloads its list from storage.
                    items.remove(getLayoutPosition());
                    adapter.notifyItemRemoved(getLayoutPosition());
                    EventBus.getDefault().post(new MusicDownloadEvent(false,song));
                }

                @Override
                public void onFailure(String msg) {
                    // A failed delete is only logged; the row stays.
                    Logger.withCallerInfo("删除失败!");
                }
            });
        }
    }
}
