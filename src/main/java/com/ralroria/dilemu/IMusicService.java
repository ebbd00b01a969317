package com.ralroria.dilemu;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 音乐播放服务接口. MusicService returns a Stub from onBind, and MusicServiceManager turns the bound
 * binder back into this interface with Stub.asInterface.
 */
public interface IMusicService extends IInterface {

    int getAudioSessionId() throws RemoteException;

    /**
     * Takes the binder of a MusicUiCallback.MusicUiCallbackStub, which the service turns back into
     * a MusicUiCallback.
     */
    void registerCallback(IBinder callback) throws RemoteException;

    int getCurrentIndex() throws RemoteException;

    boolean isBuffering() throws RemoteException;

    int getTotalCount() throws RemoteException;

    boolean isLiked(int position) throws RemoteException;

    void setRepeatMode(int mode) throws RemoteException;

    void setShuffleOrder(int[] order, boolean mode) throws RemoteException;

    void setPlaybackState(int playerRepeatMode, long playerQueueId, boolean isPlaying,
            float playerSpeed, double speedB, String trackSrc) throws RemoteException;

    void removeFromQueue(int position) throws RemoteException;

    int getPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    int getPlayMode() throws RemoteException;

    String getArtist() throws RemoteException;

    String getTitle() throws RemoteException;

    int getProgress() throws RemoteException;

    boolean isInPlaylist(int type, int songId) throws RemoteException;

    void moveQueueItem(int cIndex, int nIndex) throws RemoteException;

    boolean hasPrevious() throws RemoteException;

    boolean hasNext() throws RemoteException;

    boolean isShuffling() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isPreparing() throws RemoteException;

    void pause() throws RemoteException;

    void playNext() throws RemoteException;

    void playPrevious() throws RemoteException;

    void updateNotification(Bitmap bitmap, String title, String name) throws RemoteException;

    /**
     * Service side. Subclass this in the service and return it from onBind.
     */
    abstract class Stub extends Binder implements IMusicService {

        /**
         * Interface token that the proxy writes and the stub checks.
         */
        private static final String DESCRIPTOR = "com.ralroria.dilemu.IMusicService";

        /**
         * Wire values, numbered in declaration order.
         */
        static final int TRANSACTION_getAudioSessionId = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getCurrentIndex = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isBuffering = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getTotalCount = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isLiked = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setRepeatMode = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setShuffleOrder = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setPlaybackState = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_removeFromQueue = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getPosition = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getPlayMode = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getArtist = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getTitle = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getProgress = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_isInPlaylist = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_moveQueueItem = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_hasPrevious = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_hasNext = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_isShuffling = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_isPreparing = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_playNext = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_playPrevious = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_updateNotification = IBinder.FIRST_CALL_TRANSACTION + 26;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from the same process is the stub itself, so calls
         * are direct; any other binder is wrapped in a proxy that marshals each call.
         */
        public static IMusicService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMusicService) {
                return (IMusicService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_getAudioSessionId || code > TRANSACTION_updateNotification) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getAudioSessionId:
                    int sessionId = getAudioSessionId();
                    reply.writeNoException();
                    reply.writeInt(sessionId);
                    return true;
                case TRANSACTION_registerCallback:
                    registerCallback(data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCurrentIndex:
                    int currentIndex = getCurrentIndex();
                    reply.writeNoException();
                    reply.writeInt(currentIndex);
                    return true;
                case TRANSACTION_isBuffering:
                    boolean buffering = isBuffering();
                    reply.writeNoException();
                    reply.writeInt(buffering ? 1 : 0);
                    return true;
                case TRANSACTION_getTotalCount:
                    int totalCount = getTotalCount();
                    reply.writeNoException();
                    reply.writeInt(totalCount);
                    return true;
                case TRANSACTION_isLiked:
                    boolean liked = isLiked(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(liked ? 1 : 0);
                    return true;
                case TRANSACTION_setRepeatMode:
                    setRepeatMode(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setShuffleOrder:
                    int[] order = data.createIntArray();
                    setShuffleOrder(order, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPlaybackState:
                    setPlaybackState(data.readInt(), data.readLong(), data.readInt() != 0,
                            data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeFromQueue:
                    removeFromQueue(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPosition:
                    int position = getPosition();
                    reply.writeNoException();
                    reply.writeInt(position);
                    return true;
                case TRANSACTION_getDuration:
                    int duration = getDuration();
                    reply.writeNoException();
                    reply.writeInt(duration);
                    return true;
                case TRANSACTION_getPlayMode:
                    int playMode = getPlayMode();
                    reply.writeNoException();
                    reply.writeInt(playMode);
                    return true;
                case TRANSACTION_getArtist:
                    String artist = getArtist();
                    reply.writeNoException();
                    reply.writeString(artist);
                    return true;
                case TRANSACTION_getTitle:
                    String title = getTitle();
                    reply.writeNoException();
                    reply.writeString(title);
                    return true;
                case TRANSACTION_getProgress:
                    int progress = getProgress();
                    reply.writeNoException();
                    reply.writeInt(progress);
                    return true;
                case TRANSACTION_isInPlaylist:
                    int type = data.readInt();
                    boolean inPlaylist = isInPlaylist(type, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(inPlaylist ? 1 : 0);
                    return true;
                case TRANSACTION_moveQueueItem:
                    int cIndex = data.readInt();
                    moveQueueItem(cIndex, data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_hasPrevious:
                    boolean hasPrevious = hasPrevious();
                    reply.writeNoException();
                    reply.writeInt(hasPrevious ? 1 : 0);
                    return true;
                case TRANSACTION_hasNext:
                    boolean hasNext = hasNext();
                    reply.writeNoException();
                    reply.writeInt(hasNext ? 1 : 0);
                    return true;
                case TRANSACTION_isShuffling:
                    boolean shuffling = isShuffling();
                    reply.writeNoException();
                    reply.writeInt(shuffling ? 1 : 0);
                    return true;
                case TRANSACTION_isPlaying:
                    boolean playing = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(playing ? 1 : 0);
                    return true;
                case TRANSACTION_isPreparing:
                    boolean preparing = isPreparing();
                    reply.writeNoException();
                    reply.writeInt(preparing ? 1 : 0);
                    return true;
                case TRANSACTION_pause:
                    pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_playNext:
                    playNext();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_playPrevious:
                    playPrevious();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateNotification:
                    // A leading 0 stands for a null bitmap.
                    Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                    String notificationTitle = data.readString();
                    updateNotification(bitmap, notificationTitle, data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a service in another process. Every call is synchronous and rethrows any
         * exception the service wrote into the reply.
         */
        private static class Proxy implements IMusicService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends a call whose arguments are already in data and returns the reply, positioned
             * after the exception header. The caller recycles both parcels.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                }
                return reply;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private int callInt(int code, Parcel data) throws RemoteException {
                try {
                    Parcel reply = call(code, data);
                    int result = reply.readInt();
                    reply.recycle();
                    return result;
                } finally {
                    data.recycle();
                }
            }

            private boolean callBoolean(int code, Parcel data) throws RemoteException {
                return callInt(code, data) != 0;
            }

            private String callString(int code, Parcel data) throws RemoteException {
                try {
                    Parcel reply = call(code, data);
                    String result = reply.readString();
                    reply.recycle();
                    return result;
                } finally {
                    data.recycle();
                }
            }

            private void callVoid(int code, Parcel data) throws RemoteException {
                try {
                    call(code, data).recycle();
                } finally {
                    data.recycle();
                }
            }

            @Override
            public int getAudioSessionId() throws RemoteException {
                return callInt(Stub.TRANSACTION_getAudioSessionId, start());
            }

            @Override
            public void registerCallback(IBinder callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback);
                callVoid(Stub.TRANSACTION_registerCallback, data);
            }

            @Override
            public int getCurrentIndex() throws RemoteException {
                return callInt(Stub.TRANSACTION_getCurrentIndex, start());
            }

            @Override
            public boolean isBuffering() throws RemoteException {
                return callBoolean(Stub.TRANSACTION_isBuffering, start());
            }

            @Override
            public int getTotalCount() throws RemoteException {
                return callInt(Stub.TRANSACTION_getTotalCount, start());
            }

            @Override
            public boolean isLiked(int position) throws RemoteException {
                Parcel data = start();
                data.writeInt(position);
                return callBoolean(Stub.TRANSACTION_isLiked, data);
            }

            @Override
            public void setRepeatMode(int mode) throws RemoteException {
                Parcel data = start();
                data.writeInt(mode);
                callVoid(Stub.TRANSACTION_setRepeatMode, data);
            }

            @Override
            public void setShuffleOrder(int[] order, boolean mode) throws RemoteException {
                Parcel data = start();
                data.writeIntArray(order);
                data.writeInt(mode ? 1 : 0);
                callVoid(Stub.TRANSACTION_setShuffleOrder, data);
            }

            @Override
            public void setPlaybackState(int playerRepeatMode, long playerQueueId, boolean isPlaying,
                    float playerSpeed, double speedB, String trackSrc) throws RemoteException {
                Parcel data = start();
                data.writeInt(playerRepeatMode);
                data.writeLong(playerQueueId);
                data.writeInt(isPlaying ? 1 : 0);
                data.writeFloat(playerSpeed);
                data.writeDouble(speedB);
                data.writeString(trackSrc);
                callVoid(Stub.TRANSACTION_setPlaybackState, data);
            }

            @Override
            public void removeFromQueue(int position) throws RemoteException {
                Parcel data = start();
                data.writeInt(position);
                callVoid(Stub.TRANSACTION_removeFromQueue, data);
            }

            @Override
            public int getPosition() throws RemoteException {
                return callInt(Stub.TRANSACTION_getPosition, start());
            }

            @Override
            public int getDuration() throws RemoteException {
                return callInt(Stub.TRANSACTION_getDuration, start());
            }

            @Override
            public int getPlayMode() throws RemoteException {
                return callInt(Stub.TRANSACTION_getPlayMode, start());
            }

            @Override
            public String getArtist() throws RemoteException {
                return callString(Stub.TRANSACTION_getArtist, start());
            }

            @Override
            public String getTitle() throws RemoteException {
                return callString(Stub.TRANSACTION_getTitle, start());
            }

            @Override
            public int getProgress() throws RemoteException {
                return callInt(Stub.TRANSACTION_getProgress, start());
            }

            @Override
            public boolean isInPlaylist(int type, int songId) throws RemoteException {
                Parcel data = start();
                data.writeInt(type);
                data.writeInt(songId);
                return callBoolean(Stub.TRANSACTION_isInPlaylist, data);
            }

            @Override
            public void moveQueueItem(int cIndex, int nIndex) throws RemoteException {
                Parcel data = start();
                data.writeInt(cIndex);
                data.writeInt(nIndex);
                callVoid(Stub.TRANSACTION_moveQueueItem, data);
            }

            @Override
            public boolean hasPrevious() throws RemoteException {
                return callBoolean(Stub.TRANSACTION_hasPrevious, start());
            }

            @Override
            public boolean hasNext() throws RemoteException {
                return callBoolean(Stub.TRANSACTION_hasNext, start());
            }

            @Override
            public boolean isShuffling() throws RemoteException {
                return callBoolean(Stub.TRANSACTION_isShuffling, start());
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                return callBoolean(Stub.TRANSACTION_isPlaying, start());
            }

            @Override
            public boolean isPreparing() throws RemoteException {
                return callBoolean(Stub.TRANSACTION_isPreparing, start());
            }

            @Override
            public void pause() throws RemoteException {
                callVoid(Stub.TRANSACTION_pause, start());
            }

            @Override
            public void playNext() throws RemoteException {
                callVoid(Stub.TRANSACTION_playNext, start());
            }

            @Override
            public void playPrevious() throws RemoteException {
                callVoid(Stub.TRANSACTION_playPrevious, start());
            }

            @Override
            public void updateNotification(Bitmap bitmap, String title, String name) throws RemoteException {
                Parcel data = start();
                if (bitmap != null) {
                    data.writeInt(1);
                    bitmap.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeString(title);
                data.writeString(name);
                callVoid(Stub.TRANSACTION_updateNotification, data);
            }
        }
    }
}
