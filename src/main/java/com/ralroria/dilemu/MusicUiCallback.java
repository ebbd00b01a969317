/*
 * Defines a Binder callback through which a playback side reports play info, play state,
 * buffering, progress, text messages and completion to a UI, together with a hand-written stub and
 * proxy pair. A caller turns an IBinder into this interface with asInterface. Across processes it
 * gets a proxy that writes the arguments into a Parcel after the interface token and transacts
 * with a numeric code. On the receiving side, onTransact checks the token, reads the arguments
 * back in the same order and calls the matching abstract method on the stub subclass. Every call
 * blocks until the receiver returns and carries back an exception slot in the reply.
 */
package com.ralroria.dilemu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 音乐播放器界面回调接口
 */

public interface MusicUiCallback extends IInterface {

    /**
     * Arguments travel in this order: int, long, boolean as int 1 or 0, float, double, String; the
     * proxy and the stub must keep exactly this sequence or the values are read into the wrong
     * slots.
     */
    void onPlayInfo(int musicId, long duration, boolean isLoop, float floatVolum, double doubleVolum, String playingUrl) throws RemoteException;

    void onPlayStateChanged(boolean playing, String songTitle) throws RemoteException;

    /**
     * Sends a single int; neither side checks its range.
     */
    void onBufferingUpdate(int percent) throws RemoteException;

    /**
     * Both ints are written and read in parameter order, first then second.
     */
    void onCheckedItemChanged(int current, int totalProgress) throws RemoteException;

    void onMessage(String message) throws RemoteException;

    /**
     * Carries no arguments; only the interface token is sent.
     */
    void onFinished() throws RemoteException;

    /**
     * Receiving end: a subclass implements the six callbacks and hands this Binder to the sender,
     * and incoming calls reach those methods through onTransact.
     */
    abstract class MusicUiCallbackStub extends Binder implements MusicUiCallback {

        /**
         * Written first in every request and checked by enforceInterface on receipt, so a request
         * carrying a different token is rejected; both sides must use this exact string.
         */
        private static final String DESCRIPTOR = "com.ralroria.dilemu.MusicUICallBack";
        /**
         * Codes 1 to 6 begin at IBinder.FIRST_CALL_TRANSACTION (1); the proxy sends and the stub
         * switches on these same numbers, so each must stay paired with its method.
         */
        static final int TRANSACTION_onPlayInfo = 1;
        static final int TRANSACTION_onPlayStateChanged = 2;
        static final int TRANSACTION_onBufferingUpdate = 3;
        static final int TRANSACTION_onCheckedItemChanged = 4;
        static final int TRANSACTION_onMessage = 5;
        static final int TRANSACTION_onFinished = 6;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
         * it when the caller is in the same process.
         */
        public MusicUiCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local stub itself when the binder lives in this
         * process, and otherwise a new proxy wrapping the remote binder.
         */
        public static MusicUiCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // The instanceof test keeps a local interface of another type registered under the
                // same descriptor from being cast here; such a binder gets a proxy instead.
                return (iin != null && iin instanceof MusicUiCallback) ? (MusicUiCallback) iin : new MusicUiCallbackProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * For each known code it reads the arguments in the order the proxy wrote them, calls the
         * implementation, then writes an empty exception header so the proxy's readException
         * returns normally; returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPlayInfo:
                    data.enforceInterface(DESCRIPTOR);
                    // readInt() != 0 turns the 1 or 0 written by the proxy back into a boolean, so
                    // isLoop true arrives as 1 and leaves as true.
                    this.onPlayInfo(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPlayStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPlayStateChanged(data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onBufferingUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    this.onBufferingUpdate(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCheckedItemChanged:
                    data.enforceInterface(DESCRIPTOR);
                    this.onCheckedItemChanged(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onMessage:
                    data.enforceInterface(DESCRIPTOR);
                    this.onMessage(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFinished:
                    data.enforceInterface(DESCRIPTOR);
                    this.onFinished();
                    reply.writeNoException();
                    return true;
                default:
                    // Codes outside 1 to 6 go to Binder's own handling, which covers the system's
                    // built-in transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending end for a binder in another process; each method packs its arguments, transacts,
         * and then checks the reply for an exception.
         */
        private static class MusicUiCallbackProxy implements MusicUiCallback {
            /**
             * The remote binder handed over by asInterface, also returned by asBinder.
             */
            private IBinder mRemote;

            MusicUiCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; reports the same token every request carries.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onPlayInfo(int musicId, long duration, boolean isLoop, float floatVolum, double doubleVolum, String playingUrl) throws RemoteException {
                // Both parcels come from the shared pool and go back in the finally block even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(musicId);
                    _data.writeLong(duration);
                    // Booleans go as int 1 or 0, matching the stub's readInt() != 0.
                    _data.writeInt(isLoop ? 1 : 0);
                    _data.writeFloat(floatVolum);
                    _data.writeDouble(doubleVolum);
                    _data.writeString(playingUrl);
                    // Flags 0 make this a blocking call that waits until the receiver's onTransact
                    // returns; a dead remote surfaces to the caller as a RemoteException.
                    mRemote.transact(MusicUiCallbackStub.TRANSACTION_onPlayInfo, _data, _reply, 0);
                    // Rethrows an exception the receiver wrote into the reply; after
                    // writeNoException it returns quietly.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPlayStateChanged(boolean playing, String songTitle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playing ? 1 : 0);
                    _data.writeString(songTitle);
                    mRemote.transact(MusicUiCallbackStub.TRANSACTION_onPlayStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBufferingUpdate(int percent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(percent);
                    mRemote.transact(MusicUiCallbackStub.TRANSACTION_onBufferingUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the two ints in order, and the stub passes them on as the first and second
             * arguments.
             */
            @Override
            public void onCheckedItemChanged(int progress, int duration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    _data.writeInt(duration);
                    mRemote.transact(MusicUiCallbackStub.TRANSACTION_onCheckedItemChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMessage(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    mRemote.transact(MusicUiCallbackStub.TRANSACTION_onMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFinished() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written, but the reply is still read so that a
                    // receiver-side exception reaches the caller.
                    mRemote.transact(MusicUiCallbackStub.TRANSACTION_onFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }


}
