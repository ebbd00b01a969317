/*
 * Process-wide singleton that binds to MusicService and forwards playback calls through the
 * IMusicService binder proxy. bindToService starts the service and binds to it. When the
 * connection arrives, the proxy is stored in service and handed to the listener, so setListener
 * must come before binding completes. Each forwarding method does nothing while service is null
 * and catches RemoteException, returning a fixed default (false, 0, -1 or null) in both cases.
 */
package com.ralroria.dilemu.music.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralroria.dilemu.IMusicService;
import com.ralroria.dilemu.lib.log.Logger;

public class MusicServiceManager {

    private ServiceListener listener;
    /**
     * Created lazily by getInstance and cleared by release.
     */
    private static MusicServiceManager instance;
    /**
     * Null until onServiceConnected runs.
     */
    public IMusicService service;
    private ServiceConnection connection;

    private MusicServiceManager() {

    }

    /**
     * Synchronized, so threads making the first call at the same time share one instance.
     */
    public static synchronized MusicServiceManager getInstance() {

        if (instance == null) {
            instance = new MusicServiceManager();
        }
        return instance;
    }


    /**
     * Each bind makes a new connection object. unbindFromService uses the stored one, so only the
     * latest bind can be undone.
     */
    private void createConnection() {
        connection = new ServiceConnection() {


            @Override
            public void onServiceConnected(ComponentName name, IBinder iservice) {
                Logger.debug();
                // Turns the binder into an IMusicService; the listener is told only when this is
                // non-null, and it must already be set.
                service = IMusicService.Stub.asInterface(iservice);
                if (service != null)
                    listener.onServiceBound(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }

    public void bindToService(final Context context) {
        createConnection();
        Intent intent = new Intent(context, MusicService.class);
        // Starting before binding keeps the service running after unbind, until stopService.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindFromService(Context context) {
        // Needs the connection from the last bindToService; release() sets it to null.
        context.unbindService(connection);
    }


    public void stopService(Context context) {
        // Addresses the service by action name and package, not by the class used when binding.
        Intent intent = new Intent("com.ralroria.dilemu.music.service.MusicService");
        intent.setPackage("com.ralroria.dilemu");
        context.stopService(intent);
    }

    public boolean isFavorite() {
        boolean favorite = false;
        if (service != null) {
            try {
                favorite = service.isFavorite();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return favorite;
    }

    public int getMusicType() {
        // 0 is returned when there is no service or the call fails.
        int musicType = 0;
        if (service != null) {
            try {
                musicType = service.getMusicType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return musicType;
    }

    public boolean isPlaying() {
        boolean playing = false;
        if (service != null) {
            try {
                playing = service.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return playing;
    }

    public void setPlaylist(int[] musics, boolean playCurrentPos) {
        // A null list is dropped before any remote call.
        if(musics == null){
            return;
        }
        if(service != null){
            try {
                // The second argument is passed through unchanged as setPlaylist's reset flag.
                service.setPlaylist(musics, playCurrentPos);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean playSong(int position, int musicType) {
        if (service != null) {
            try {
                // Returns the remote playSong result for this position and list type.
                return service.playSong(position, musicType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void togglePlayback() {
        if (service != null) {
            try {
                service.togglePlayback();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void playAt(int pos, int musicType) {
        if (service != null) {
            try {
                service.playAt(pos, musicType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public String getSongUrl() {
        String songUrl = null;
        if (service != null) {
            try {
                songUrl = service.getSongUrl();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return songUrl;
    }

    public int getSongId() {
        int id = -1;
        if (service != null) {
            try {
                id = service.getSongId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return id;

    }

    public String getSongTitle() {
        String title = null;
        if (service != null) {
            try {
                title = service.getSongTitle();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return title;
    }

    public boolean startPlayback() {
        if (service != null) {
            try {
                return service.startPlayback();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean pausePlayback() {
        if (service != null) {
            try {
                return service.pausePlayback();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setCurrentIndex(int currentIndex) {
        if (service != null) {
            try {
                service.setCurrentIndex(currentIndex);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getCurrentIndex() {
        if (service != null) {
            try {
                return service.getCurrentIndex();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // 0 is also a valid first index, so the fallback looks like a real position.
        return 0;
    }

    public boolean playPrevious() {
        if (service != null) {
            try {
                return service.playPrevious();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean playNext() {
        if (service != null) {
            try {
                return service.playNext();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean seekToPercent(int percent) {
        if (service != null) {
            try {
                return service.seekToPercent(percent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int getCurrentPosition() {
        // 0 when unbound, matching what MusicPlayer reports for states other than playing or
        // paused.
        if (service != null)
            try {
                return service.getCurrentPosition();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return 0;
    }

    public int getDuration() {
        if (service != null)
            try {
                return service.getDuration();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return 0;
    }

    public int getPlayState() {
        // Unbound gives 0, the same code MusicPlayer uses for an error.
        if (service != null)
            try {
                return service.getPlayState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return 0;
    }

    public void setPlayMode(int mode) {
        if (service != null) {
            try {
                service.setPlayMode(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getPlayMode() {
        if (service != null) {
            try {
                return service.getPlayMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    public void release() {
        unregisterCallback();
        // Unregisters the UI callback first, then drops the singleton. The next getInstance builds
        // a manager with no listener and no connection.
        if (instance != null)
            instance = null;
        // Clearing these on the object itself means callers still holding it lose the proxy too.
        if (service != null)
            service = null;
        if (connection != null)
            connection = null;
    }

    /**
     * Forwards to the service; does nothing while unbound.
     */
    public void unregisterCallback() {
        if (service != null)
            try {
                service.unregisterCallback();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    /**
     * Asks the service to release its player; the binding stays in place.
     */
    public void releasePlayer() {
        if (service != null)
            try {
                service.releasePlayer();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    /**
     * Must be set before the service connects, because onServiceConnected calls it.
     */
    public void setListener(ServiceListener listener) {
        this.listener = listener;
    }
}
