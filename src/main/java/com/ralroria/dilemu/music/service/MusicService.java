/*
 * Runs music playback as a bound Android service: clients call the MusicServiceBinder, which
 * forwards each request to one MusicPlayer owned by the service. Player-side ServiceEvents arrive
 * over the EventBus in refreshFragmentUI, which relays them to the single registered remote
 * MusicUiCallback. For play-state events it also takes audio focus and rebuilds the custom
 * notification. That notification's buttons fire broadcasts that notificationReceiver turns back
 * into player calls, while a connectivity receiver keeps the pausedForMobile flag in step with
 * Wi-Fi. The player, both receivers and the EventBus registration are created in onCreate and torn
 * down in onDestroy, so everything else depends on onCreate having run.
 */
package com.ralroria.dilemu.music.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ralroria.dilemu.IMusicService;
import com.ralroria.dilemu.MusicUiCallback;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.data.events.ServiceEvent;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.NetworkUtils;
import com.ralroria.dilemu.lib.util.PreferenceUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.LauncherActivity;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * MusicService will player song and control it.
 */
public class MusicService extends Service {

    /**
     * Shared by showNotification and cancelNotification, so each new notification replaces the
     * previous one and a cancel removes whichever was last posted or promoted to foreground.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Created in onCreate and set to null in onDestroy; the receivers check it for null before
     * use, while the binder methods dereference it directly.
     */
    private MusicPlayer musicPlayer;
    /**
     * The one remote UI client, set by the binder's registerCallback and cleared by
     * unregisterCallback; a later registration replaces an earlier one. Readers copy it into a
     * local first, so a concurrent unregister from a binder thread cannot null it between the
     * check and the call.
     */
    private MusicUiCallback uiCallback = null;

    private boolean wifiOnly = false;

    /**
     * Set after the device moves to a connected non-Wi-Fi network while the player exists; while
     * it is set, the notification's play button is refused. Only a Wi-Fi-connected broadcast
     * clears it.
     */
    boolean pausedForMobile = false;

    private AudioManager audioManager;
    /**
     * Focus is requested on each REFRESH_UI_PLAY event and abandoned both by this listener itself
     * and in onDestroy.
     */
    private AudioFocusListener audioFocusListener;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // A new binder is made per bind call. It holds the service through a WeakReference, so a
        // binder kept alive by a client does not by itself keep this service instance reachable.
        return new MusicServiceBinder(this);
    }

    @Override
    public void onCreate() {
        Logger.withCallerInfo("start onCreate");
        musicPlayer = new MusicPlayer();
        audioManager =
                (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioFocusListener();
        // Registration here is what lets refreshFragmentUI receive ServiceEvent posts; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        // These four action strings must match the Intents built in showNotification, or the
        // notification's clicks go unhandled.
        intentFilter.addAction("NOTIFI_ACTION_BRODCAST_RECEIVER");
        intentFilter.addAction("NOTIFI_ACTION_DELETE");
        intentFilter.addAction("NOTIFI_ACTION_ISPLAY");
        intentFilter.addAction("NOTIFI_ACTION_NEXT");
        registerReceiver(notificationReceiver,intentFilter);
        // Connectivity changes drive handleMobileNetwork through mobileNetworkReceiver.
        registerReceiver(mobileNetworkReceiver,new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"
        ));

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logger.debug();
        // Teardown mirrors onCreate: the notification and the stored network preference go first,
        // then audio focus, the player, and the registrations.
        cancelNotification();
        PreferenceUtils.removeValue(getApplicationContext(),"isNetConn");
        audioManager.abandonAudioFocus(audioFocusListener);
        if (musicPlayer != null) {
            musicPlayer.release();
            // Nulling the field makes the receivers' null checks skip the released player if a
            // broadcast still arrives.
            musicPlayer = null;
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this relies on onCreate having registered both receivers.
        unregisterReceiver(notificationReceiver);

        unregisterReceiver(mobileNetworkReceiver);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * stop the forground
     */

    public void demoteForeground(){
        // Passing false leaves the notification on screen while the service stops being
        // foreground; the binder calls this before each pause.
        stopForeground(false);
    }

    @Subscribe
    public void refreshFragmentUI(ServiceEvent event){
        Logger.debug("code:%d",event.code);
        // Copied once, so every branch works with the same reference even if unregisterCallback
        // runs concurrently.
        MusicUiCallback callback = uiCallback;
        try {
            switch (event.code){
                case ServiceEvent.REFRESH_SEEKBAR_BUFFER:
                    if (callback != null)
                        callback.onBufferingUpdate(event.buffer);
                    break;
                case ServiceEvent.SET_FIRST_TITLE:
                    if (callback != null)
                        callback.onMessage(event.name);
                    break;
                case ServiceEvent.STOP_UPDATA_PRO:
                    if (callback != null)
                        callback.onFinished();
                    break;
                case ServiceEvent.REFRESH_ITEM_CHECKED:
                    if (callback != null)
                        callback.onCheckedItemChanged(0,0);
                    break;
                case ServiceEvent.REFRESH_UI_PLAY:
                    Logger.withCallerInfo("code   is  SHOW_UPDATA_PRO ");
                    // Focus is requested on every play-state event, even with no UI client,
                    // because the listener gives it up on any change.
                    audioManager.requestAudioFocus(audioFocusListener,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    // any play state other than 3 is shown as playing
                    boolean notification = musicPlayer.getPlayState() != 3;
                    // Trace: play state 3 makes notification false, so showNotification gets noti
                    // true (plain notify) and isPlay false (play icon). Any other state gives noti
                    // false, which promotes the service with startForeground and shows the pause
                    // icon.
                    showNotification(musicPlayer.getSongTitle(),!notification,
                            notification);
                    if (callback != null)
                        callback.onPlayStateChanged(notification,musicPlayer.getSongTitle());
            }
        } catch (RemoteException e) {
            // A RemoteException means the call into the UI process failed; it is logged and the
            // event is dropped, and uiCallback is not cleared.
            Logger.withCallerInfo(e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Binder which provides bind the music service
     */

    private static final class MusicServiceBinder extends IMusicService.Stub{
        /**
         * This is the forwarding target for every method below; each call resolves it with get()
         * and then acts on that service's current musicPlayer.
         */
        private WeakReference<MusicService> serviceRef;

        public MusicServiceBinder(MusicService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public int getCurrentIndex() {
            return serviceRef.get().musicPlayer.getCurrentIndex();
        }

        @Override
        public void registerCallback(IBinder callback) {
            // Wraps the raw binder in the MusicUiCallback proxy and replaces any previously
            // registered client.
            serviceRef.get().uiCallback = MusicUiCallback.MusicUiCallbackStub.asInterface(callback);
        }

        @Override
        public int getPlayState() {
            return serviceRef.get().musicPlayer.getPlayState();
        }

        @Override
        public boolean isPlaying() {
            return serviceRef.get().musicPlayer.isPlaying();
        }

        @Override
        public int getPlayMode() {
            return serviceRef.get().musicPlayer.getPlayMode();
        }

        @Override
        public boolean seekToPercent(int percent) {
            return serviceRef.get().musicPlayer.seekToPercent(percent);
        }

        @Override
        public void setCurrentIndex(int currentIndex) {
            serviceRef.get().musicPlayer.setCurrentIndex(currentIndex);
        }

        @Override
        public void setPlaylist(int[] playlist, boolean reset) {
            serviceRef.get().musicPlayer.setPlaylist(playlist,reset);
        }

        @Override
        public void setPlaybackState(int playerRepeatMode, long playerQueueId, boolean isPlaying,
                float playerSpeed, double speedB, String trackSrc) {

        }

        @Override
        public void setPlayMode(int mode) {
            serviceRef.get().musicPlayer.setPlayMode(mode);
        }

        @Override
        public int getCurrentPosition() {
            return serviceRef.get().musicPlayer.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return serviceRef.get().musicPlayer.getDuration();
        }

        @Override
        public int getSongId() {
            return serviceRef.get().musicPlayer.getSongId();
        }

        @Override
        public String getSongUrl() {
            return serviceRef.get().musicPlayer.getSongUrl();
        }

        @Override
        public String getSongTitle() {
            return serviceRef.get().musicPlayer.getSongTitle();
        }

        @Override
        public int getMusicType() {
            return serviceRef.get().musicPlayer.getMusicType();
        }

        @Override
        public boolean playSong(int position,int musicType) {
            return serviceRef.get().musicPlayer.playSong(position,musicType);
        }

        @Override
        public void playAt(int index, int musicType) {
            serviceRef.get().musicPlayer.playAt(index,musicType);
        }

        @Override
        public boolean playNext() {
            return serviceRef.get().musicPlayer.playNext();
        }

        @Override
        public boolean playPrevious() {
            return serviceRef.get().musicPlayer.playPrevious();
        }

        @Override
        public boolean pausePlayback() {
            // Foreground is dropped before pausing, so the paused service no longer runs as
            // foreground while its notification stays visible.
            serviceRef.get().demoteForeground();
            return serviceRef.get().musicPlayer.pausePlayback();
        }

        @Override
        public boolean startPlayback() {
            return serviceRef.get().musicPlayer.startPlayback();
        }

        @Override
        public boolean isFavorite() {
            return serviceRef.get().musicPlayer.isFavorite();
        }

        @Override
        public void togglePlayback() {
            serviceRef.get().musicPlayer.togglePlayback();
        }

        @Override
        public void releasePlayer() {

            serviceRef.get().musicPlayer.release();
        }

        @Override
        public void unregisterCallback() {
            Logger.withCallerInfo("set null for mUICallBack");
            // Clears the callback no matter which client registered it; later ServiceEvents then
            // reach no UI, though play-state events still update the notification.
            serviceRef.get().uiCallback = null;
        }

        @Override
        public void updateNotification(Bitmap b, String t, String n) {

        }
    }

    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Any focus change, including a gain, pauses playback and gives focus up; focus is
            // requested again on the next REFRESH_UI_PLAY event.
            Logger.info("focusChange=" + focusChange);
            // Pause playback
            musicPlayer.pausePlayback();
            // Release the audio focus
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Notification receiver
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate admits only the four notification actions, so
            // getAction here is one of them.
            Logger.withCallerInfo(intent.getAction());
            switch (intent.getAction()){
                case "NOTIFI_ACTION_BRODCAST_RECEIVER"://The layout is clicked.
                    Intent reintent = new Intent();
                    // Opens LauncherActivity with the extra isService set to true. NEW_TASK is
                    // required to start an activity from a service context, and SINGLE_TOP reuses
                    // an instance already on top.
                    reintent.setComponent(
                            new ComponentName(MusicService.this.getPackageName(),
                            LauncherActivity.class.getName()));
                    reintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isService",true);
                    reintent.putExtras(bundle);
                    startActivity(reintent);
                    break;
                case "NOTIFI_ACTION_DELETE"://Delete button is clicked .
                    Logger.withCallerInfo("start ");

                    // With a UI client attached, the client is told playback finished and stopped;
                    // with none, the service stops itself. Either way the player is then released
                    // and the notification removed.
                    MusicUiCallback callback = uiCallback;
                    if (callback != null){
                        Logger.withCallerInfo("mUicallback  is not null ");
                        try {
                            callback.onFinished();
                            callback.onPlayStateChanged(
                                    false, musicPlayer.getSongTitle());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Logger.withCallerInfo("mUicallback  is  null ");
                        MusicService.this.stopSelf();
                    }

                    if (musicPlayer != null){
                        Logger.withCallerInfo("stopcontrol ");
                        musicPlayer.release();
                    }
                    // stopForeground(true) removes a notification posted through startForeground,
                    // and cancelNotification also covers one posted through plain notify.
                    stopForeground(true);
                    cancelNotification();
                    break;
                case "NOTIFI_ACTION_ISPLAY"://Isplay button is clicked.
                    // While paused for mobile data, the toggle is refused with a toast and nothing
                    // else changes.
                    if (pausedForMobile) {
                        ToastUtils.show(context,"当前非wifi状态，请链接wifi后播放");
                        return;
                    }
                    if (musicPlayer != null){
                        musicPlayer.togglePlayback();
                    }
                    break;
                case "NOTIFI_ACTION_NEXT"://Play the next music.
                    if (musicPlayer != null) {
                        musicPlayer.playNext();
                    }
                    break;
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification(String title, boolean noti, boolean isPlay) {

        // The notification is rebuilt from scratch on each call. The three buttons and the content
        // area each carry a broadcast PendingIntent whose action notificationReceiver handles.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                getApplicationContext());
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_layout);
        views.setOnClickPendingIntent(R.id.notifi_delete,
                PendingIntent.getBroadcast(
                getApplicationContext(), 0, new Intent(
                        "NOTIFI_ACTION_DELETE"
                ), PendingIntent.FLAG_UPDATE_CURRENT));
        // FLAG_UPDATE_CURRENT lets repeated calls reuse the existing PendingIntent for the same
        // action and request code instead of creating another.
        views.setOnClickPendingIntent(R.id.notifi_isplay, PendingIntent.getBroadcast(
                getApplicationContext(), 1, new Intent("NOTIFI_ACTION_ISPLAY"),
                PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.notifi_next, PendingIntent.getBroadcast(
                getApplicationContext(), 2, new Intent("NOTIFI_ACTION_NEXT"),
                PendingIntent.FLAG_UPDATE_CURRENT));
        views.setTextViewText(R.id.notifi_content, title);
        // isPlay true shows the pause image, so the button offers the opposite of the current
        // state.
        if (isPlay) {
            views.setImageViewResource(R.id.notifi_isplay, R.drawable.dilemu_music_pasue);
        } else {
            views.setImageViewResource(R.id.notifi_isplay,
                    R.drawable.dilemu_music_play);
        }
        PendingIntent contentIntent = PendingIntent.getBroadcast(
                getApplicationContext(),
                3,
                new Intent("NOTIFI_ACTION_BRODCAST_RECEIVER"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContent(views)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // noti true only updates the posted notification. False promotes the service to foreground
        // with it, which is the path taken for any play state other than 3.
        if (noti) {
            manager.notify(NOTIFICATION_ID, notification);
        } else {
            startForeground(NOTIFICATION_ID,notification);
        }
    }

    public void cancelNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the shared id; this has no effect if nothing is posted under it.
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Returns true only on the first broadcast after moving onto a connected non-Wi-Fi network
     * while a player exists. Example: Wi-Fi to mobile gives true and sets pausedForMobile. A
     * second mobile broadcast gives false because the flag is already set. Back on Wi-Fi gives
     * false and clears both the flag and the player's pause-on-prepared setting. With no
     * connection at all, the flag is left unchanged.
     */
    private boolean handleMobileNetwork(Context context) {
        boolean result = false;
        if (!NetworkUtils.isWifiConnected(context)) {

            Logger.withCallerInfo(pausedForMobile + "");
            if (NetworkUtils.isNetworkConnected(context) && musicPlayer !=
                    null && !pausedForMobile) {
                musicPlayer.setPauseOnPrepared(true);
                pausedForMobile = true;
                result = true;
            }
        } else {
            if (musicPlayer != null) {
                musicPlayer.setPauseOnPrepared(false);
            }
            Logger.withCallerInfo("有wifi:%s" + pausedForMobile);
            pausedForMobile = false;
        }
        return result;
    }

    private BroadcastReceiver mobileNetworkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The toast appears only when handleMobileNetwork reports the switch and a UI client
            // is registered, so repeated connectivity broadcasts on mobile stay silent.
            if (handleMobileNetwork(context)) {
                if (uiCallback != null){
                    ToastUtils.show(context,"切换到了2G/3G/4G网络，请注意您的流量！");
                }
            }
        }
    };

}
