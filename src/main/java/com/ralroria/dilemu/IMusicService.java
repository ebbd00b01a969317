/*
 * Defines a binder interface through which a client controls a music playback service, whether the
 * service runs in the client's process or in another one. On the service side, Stub.onTransact
 * checks the interface token, reads each call's arguments from the incoming parcel, calls the
 * matching abstract method, and writes a no-exception header followed by any result. On the client
 * side, Proxy writes the token and the arguments, makes a blocking transact, and reads back the
 * exception header and then the result. The transaction codes, and the order in which each call
 * writes and reads its values, must match exactly on both sides.
 */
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

    int getCurrentIndex() throws RemoteException;

    /**
     * Takes the binder of a MusicUiCallback.MusicUiCallbackStub, which the service turns back into
     * a MusicUiCallback.
     */
    void registerCallback(IBinder callback) throws RemoteException;

    int getPlayState() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    int getPlayMode() throws RemoteException;

    boolean seekToPercent(int percent) throws RemoteException;

    /**
     * Sent without a reply value, so the caller cannot tell whether the index was accepted.
     */
    void setCurrentIndex(int currentIndex) throws RemoteException;

    /**
     * The array travels first and the reset flag second, as an int of 1 or 0.
     */
    void setPlaylist(int[] playlist, boolean reset) throws RemoteException;

    /**
     * The six values travel in this exact order: int, long, int flag, float, double, string.
     */
    void setPlaybackState(int playerRepeatMode, long playerQueueId, boolean isPlaying,
            float playerSpeed, double speedB, String trackSrc) throws RemoteException;

    void setPlayMode(int mode) throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    int getSongId() throws RemoteException;

    String getSongUrl() throws RemoteException;

    String getSongTitle() throws RemoteException;

    int getMusicType() throws RemoteException;

    /**
     * Takes the same two ints in the same order as playAt, but playSong returns a boolean reply
     * and playAt returns nothing.
     */
    boolean playSong(int position, int musicType) throws RemoteException;

    void playAt(int index, int musicType) throws RemoteException;

    boolean playNext() throws RemoteException;

    boolean playPrevious() throws RemoteException;

    boolean pausePlayback() throws RemoteException;

    boolean startPlayback() throws RemoteException;

    boolean isFavorite() throws RemoteException;

    void togglePlayback() throws RemoteException;

    void releasePlayer() throws RemoteException;

    void unregisterCallback() throws RemoteException;

    /**
     * The bitmap travels by value inside the parcel, after a presence flag.
     */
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
        static final int TRANSACTION_getCurrentIndex = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Each code is its method's position in the declaration order, counted from
         * FIRST_CALL_TRANSACTION. Renumbering a code on only one side sends calls to the wrong
         * method.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getPlayState = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getPlayMode = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_seekToPercent = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setCurrentIndex = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setPlaylist = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setPlaybackState = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setPlayMode = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getCurrentPosition = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getSongId = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getSongUrl = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getSongTitle = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getMusicType = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_playSong = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_playAt = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_playNext = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_playPrevious = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_pausePlayback = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_startPlayback = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_isFavorite = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_togglePlayback = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_releasePlayer = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 25;
        /**
         * onTransact uses this code as its upper bound. A method added after it also needs the
         * range check moved, or its code falls through to Binder's default handling.
         */
        static final int TRANSACTION_updateNotification = IBinder.FIRST_CALL_TRANSACTION + 26;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface on this binder
            // returns the stub itself. That is what lets asInterface skip the proxy within the
            // same process.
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
            // Returns non-null only for a binder living in this process that was attached with the
            // same descriptor. A binder from another process yields null and takes the proxy path.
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
            // Answers the framework's request for the interface name. That request carries no
            // interface token, so it is handled before enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the call range, such as the framework's ping or dump codes, go to
            // Binder's own handling. Passing them to enforceInterface would fail, because they
            // carry no token.
            if (code < TRANSACTION_getCurrentIndex || code > TRANSACTION_updateNotification) {
                return super.onTransact(code, data, reply, flags);
            }
            // Reads the token the proxy wrote in start() and throws SecurityException on a
            // mismatch. The token comes first in the parcel, so this must run before any argument
            // is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getCurrentIndex:
                    int currentIndex = getCurrentIndex();
                    // The header must come before the result, because the proxy's readException
                    // consumes it before reading the value. A service method that throws skips
                    // both writes.
                    reply.writeNoException();
                    reply.writeInt(currentIndex);
                    return true;
                case TRANSACTION_registerCallback:
                    // The proxy wrote the callback with writeStrongBinder, so the matching read
                    // returns its binder, or a proxy for it when it comes from another process.
                    registerCallback(data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPlayState:
                    int playState = getPlayState();
                    reply.writeNoException();
                    reply.writeInt(playState);
                    return true;
                case TRANSACTION_isPlaying:
                    boolean playing = isPlaying();
                    reply.writeNoException();
                    // Booleans travel as ints: true is written as 1 and false as 0, and the proxy
                    // treats any nonzero value as true.
                    reply.writeInt(playing ? 1 : 0);
                    return true;
                case TRANSACTION_getPlayMode:
                    int playMode = getPlayMode();
                    reply.writeNoException();
                    reply.writeInt(playMode);
                    return true;
                case TRANSACTION_seekToPercent:
                    boolean sought = seekToPercent(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(sought ? 1 : 0);
                    return true;
                case TRANSACTION_setCurrentIndex:
                    setCurrentIndex(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPlaylist:
                    // The array is read before the flag because the proxy wrote it first. A
                    // nonzero flag gives reset true.
                    int[] playlist = data.createIntArray();
                    setPlaylist(playlist, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPlaybackState:
                    // Java evaluates arguments left to right, so the reads run in the same order
                    // the proxy wrote: int, long, flag, float, double, string. Reordering the
                    // parameters breaks the decoding.
                    setPlaybackState(data.readInt(), data.readLong(), data.readInt() != 0,
                            data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPlayMode:
                    setPlayMode(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCurrentPosition:
                    int currentPosition = getCurrentPosition();
                    reply.writeNoException();
                    reply.writeInt(currentPosition);
                    return true;
                case TRANSACTION_getDuration:
                    int duration = getDuration();
                    reply.writeNoException();
                    reply.writeInt(duration);
                    return true;
                case TRANSACTION_getSongId:
                    int songId = getSongId();
                    reply.writeNoException();
                    reply.writeInt(songId);
                    return true;
                case TRANSACTION_getSongUrl:
                    String songUrl = getSongUrl();
                    reply.writeNoException();
                    reply.writeString(songUrl);
                    return true;
                case TRANSACTION_getSongTitle:
                    String songTitle = getSongTitle();
                    reply.writeNoException();
                    reply.writeString(songTitle);
                    return true;
                case TRANSACTION_getMusicType:
                    int musicType = getMusicType();
                    reply.writeNoException();
                    reply.writeInt(musicType);
                    return true;
                case TRANSACTION_playSong:
                    // The position is read into a local first, then the music type, in the order
                    // the proxy wrote them.
                    int position = data.readInt();
                    boolean songPlayed = playSong(position, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(songPlayed ? 1 : 0);
                    return true;
                case TRANSACTION_playAt:
                    // The index comes before the music type, as in playSong.
                    int index = data.readInt();
                    playAt(index, data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_playNext:
                    boolean nextPlayed = playNext();
                    reply.writeNoException();
                    reply.writeInt(nextPlayed ? 1 : 0);
                    return true;
                case TRANSACTION_playPrevious:
                    boolean previousPlayed = playPrevious();
                    reply.writeNoException();
                    reply.writeInt(previousPlayed ? 1 : 0);
                    return true;
                case TRANSACTION_pausePlayback:
                    boolean paused = pausePlayback();
                    reply.writeNoException();
                    reply.writeInt(paused ? 1 : 0);
                    return true;
                case TRANSACTION_startPlayback:
                    boolean started = startPlayback();
                    reply.writeNoException();
                    reply.writeInt(started ? 1 : 0);
                    return true;
                case TRANSACTION_isFavorite:
                    boolean favorite = isFavorite();
                    reply.writeNoException();
                    reply.writeInt(favorite ? 1 : 0);
                    return true;
                case TRANSACTION_togglePlayback:
                    togglePlayback();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_releasePlayer:
                    releasePlayer();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    unregisterCallback();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateNotification:
                    // A leading 0 stands for a null bitmap.
                    Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                    // The title is read before the name, the order the proxy wrote them in.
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
            /**
             * The binder of the remote service. Every call transacts on it.
             */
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
                // The reply is obtained here and handed to the caller on success. On failure it is
                // recycled here, because the caller never receives it.
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make the call synchronous: the thread blocks until the service has
                    // filled the reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows any exception the service reported in the header. Otherwise it
                    // leaves the reply positioned at the result.
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    // The data parcel is not recycled here. The callInt, callString and callVoid
                    // helpers recycle it in their finally blocks.
                    reply.recycle();
                    throw e;
                }
                return reply;
            }

            /**
             * Each proxy call starts its parcel here, so the token always precedes the arguments
             * and passes enforceInterface.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Recycles data in the finally block whether the call returns or throws. The reply is
             * recycled after its int has been read.
             */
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
                // For example, a reply of 1 gives true and a reply of 0 gives false.
                return callInt(code, data) != 0;
            }

            /**
             * Like callInt, but reads a string. A null string the service wrote comes back as
             * null.
             */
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

            /**
             * For calls without a result: the reply holds only the exception header, so it is
             * recycled at once.
             */
            private void callVoid(int code, Parcel data) throws RemoteException {
                try {
                    call(code, data).recycle();
                } finally {
                    data.recycle();
                }
            }

            @Override
            public int getCurrentIndex() throws RemoteException {
                return callInt(Stub.TRANSACTION_getCurrentIndex, start());
            }

            @Override
            public void registerCallback(IBinder callback) throws RemoteException {
                Parcel data = start();
                // The binder itself is written, not a copy, so the service can call back into the
                // client through it.
                data.writeStrongBinder(callback);
                callVoid(Stub.TRANSACTION_registerCallback, data);
            }

            @Override
            public int getPlayState() throws RemoteException {
                return callInt(Stub.TRANSACTION_getPlayState, start());
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                return callBoolean(Stub.TRANSACTION_isPlaying, start());
            }

            @Override
            public int getPlayMode() throws RemoteException {
                return callInt(Stub.TRANSACTION_getPlayMode, start());
            }

            @Override
            public boolean seekToPercent(int percent) throws RemoteException {
                Parcel data = start();
                data.writeInt(percent);
                return callBoolean(Stub.TRANSACTION_seekToPercent, data);
            }

            @Override
            public void setCurrentIndex(int currentIndex) throws RemoteException {
                Parcel data = start();
                data.writeInt(currentIndex);
                callVoid(Stub.TRANSACTION_setCurrentIndex, data);
            }

            @Override
            public void setPlaylist(int[] playlist, boolean reset) throws RemoteException {
                Parcel data = start();
                // The array is written before the flag, matching the read order in onTransact.
                data.writeIntArray(playlist);
                data.writeInt(reset ? 1 : 0);
                callVoid(Stub.TRANSACTION_setPlaylist, data);
            }

            @Override
            public void setPlaybackState(int playerRepeatMode, long playerQueueId, boolean isPlaying,
                    float playerSpeed, double speedB, String trackSrc) throws RemoteException {
                // The write order must match the reads in onTransact: a mismatched type or
                // position misreads every later value.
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
            public void setPlayMode(int mode) throws RemoteException {
                Parcel data = start();
                data.writeInt(mode);
                callVoid(Stub.TRANSACTION_setPlayMode, data);
            }

            @Override
            public int getCurrentPosition() throws RemoteException {
                return callInt(Stub.TRANSACTION_getCurrentPosition, start());
            }

            @Override
            public int getDuration() throws RemoteException {
                return callInt(Stub.TRANSACTION_getDuration, start());
            }

            @Override
            public int getSongId() throws RemoteException {
                return callInt(Stub.TRANSACTION_getSongId, start());
            }

            @Override
            public String getSongUrl() throws RemoteException {
                return callString(Stub.TRANSACTION_getSongUrl, start());
            }

            @Override
            public String getSongTitle() throws RemoteException {
                return callString(Stub.TRANSACTION_getSongTitle, start());
            }

            @Override
            public int getMusicType() throws RemoteException {
                return callInt(Stub.TRANSACTION_getMusicType, start());
            }

            @Override
            public boolean playSong(int position, int musicType) throws RemoteException {
                Parcel data = start();
                data.writeInt(position);
                data.writeInt(musicType);
                return callBoolean(Stub.TRANSACTION_playSong, data);
            }

            @Override
            public void playAt(int index, int musicType) throws RemoteException {
                Parcel data = start();
                data.writeInt(index);
                data.writeInt(musicType);
                callVoid(Stub.TRANSACTION_playAt, data);
            }

            @Override
            public boolean playNext() throws RemoteException {
                return callBoolean(Stub.TRANSACTION_playNext, start());
            }

            @Override
            public boolean playPrevious() throws RemoteException {
                return callBoolean(Stub.TRANSACTION_playPrevious, start());
            }

            @Override
            public boolean pausePlayback() throws RemoteException {
                return callBoolean(Stub.TRANSACTION_pausePlayback, start());
            }

            @Override
            public boolean startPlayback() throws RemoteException {
                return callBoolean(Stub.TRANSACTION_startPlayback, start());
            }

            @Override
            public boolean isFavorite() throws RemoteException {
                return callBoolean(Stub.TRANSACTION_isFavorite, start());
            }

            @Override
            public void togglePlayback() throws RemoteException {
                callVoid(Stub.TRANSACTION_togglePlayback, start());
            }

            @Override
            public void releasePlayer() throws RemoteException {
                callVoid(Stub.TRANSACTION_releasePlayer, start());
            }

            @Override
            public void unregisterCallback() throws RemoteException {
                callVoid(Stub.TRANSACTION_unregisterCallback, start());
            }

            @Override
            public void updateNotification(Bitmap bitmap, String title, String name) throws RemoteException {
                Parcel data = start();
                // A present bitmap is written as 1 followed by its contents. A null bitmap is
                // written as a lone 0, and the stub parses a bitmap only after a 1.
                if (bitmap != null) {
                    data.writeInt(1);
                    bitmap.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                // The title goes before the name, which is the order the stub reads them.
                data.writeString(title);
                data.writeString(name);
                callVoid(Stub.TRANSACTION_updateNotification, data);
            }
        }
    }
}
