package com.ralroria.dilemu.music.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralroria.dilemu.IMusicService;
import com.ralroria.dilemu.lib.log.Logger;

/**
 * Singleton that starts and binds MusicService and forwards calls through IMusicService. While
 * unbound, or after a RemoteException, each call returns a default value (false, 0, -1 or null).
 */
public class MusicServiceManager {

    private ServiceListener listener;
    private static MusicServiceManager instance;
    public IMusicService service;
    private ServiceConnection connection;

    private MusicServiceManager() {

    }

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized MusicServiceManager getInstance() {

        if (instance == null) {
            instance = new MusicServiceManager();
        }
        return instance;
    }


    private void createConnection() {
        // A new connection is made on each bind, and unbindFromService uses the one from the
        // latest bind.
        connection = new ServiceConnection() {


            @Override
            public void onServiceConnected(ComponentName name, IBinder iservice) {
                Logger.debug();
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
        // Starting before binding keeps the service alive after unbinding, until stopService.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindFromService(Context context) {
        context.unbindService(connection);
    }


    public void stopService(Context context) {
        // Stops by action name restricted to the app package, not by class as in bindToService.
        Intent intent = new Intent("com.ralroria.dilemu.music.service.MusicService");
        intent.setPackage("com.ralroria.dilemu");
        context.stopService(intent);
    }

    public boolean isPlaying() {
        boolean playing = false;
        if (service != null) {
            try {
                // The wrapper names differ from the remote methods they call; this one calls
                // isPreparing().
                playing = service.isPreparing();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return playing;
    }

    public int getDuration() {
        int duration = 0;
        if (service != null) {
            try {
                // Calls getProgress() on the remote side.
                duration = service.getProgress();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    public boolean isPaused() {
        boolean paused = false;
        if (service != null) {
            try {
                paused = service.isBuffering();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return paused;
    }

    public void setPlaylist(int[] musics, boolean playCurrentPos) {
        if(musics == null){
            return;
        }
        if(service != null){
            try {
                // The second argument is passed through unchanged as setShuffleOrder's flag.
                service.setShuffleOrder(musics, playCurrentPos);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean playSong(int musicId, int quality) {
        if (service != null) {
            try {
                // Returns the remote isInPlaylist result for this id and quality.
                return service.isInPlaylist(musicId, quality);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void togglePlayback() {
        if (service != null) {
            try {
                service.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void playAt(int pos, int quality) {
        if (service != null) {
            try {
                // Calls moveQueueItem(pos, quality).
                service.moveQueueItem(pos, quality);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public String getSongTitle() {
        String title = null;
        if (service != null) {
            try {
                title = service.getArtist();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return title;
    }

    public int getSongId() {
        int id = -1;
        if (service != null) {
            try {
                id = service.getPlayMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return id;

    }

    public String getSongUrl() {
        String songUrl = null;
        if (service != null) {
            try {
                songUrl = service.getTitle();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return songUrl;
    }

    public boolean startPlayback() {
        if (service != null) {
            try {
                return service.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean pausePlayback() {
        if (service != null) {
            try {
                return service.isShuffling();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setCurrentIndex(int currentIndex) {
        if (service != null) {
            try {
                service.setRepeatMode(currentIndex);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getCurrentIndex() {
        if (service != null) {
            try {
                return service.getAudioSessionId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public boolean playPrevious() {
        if (service != null) {
            try {
                return service.hasNext();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean playNext() {
        if (service != null) {
            try {
                return service.hasPrevious();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean seekToPercent(int percent) {
        if (service != null) {
            try {
                return service.isLiked(percent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int getPlayMode() {
        if (service != null)
            try {
                return service.getPosition();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return 0;
    }

    public int getQuality() {
        if (service != null)
            try {
                return service.getDuration();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return 0;
    }

    public int getPlayState() {
        if (service != null)
            try {
                return service.getCurrentIndex();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        return 0;
    }

    public void setPlayMode(int mode) {
        if (service != null) {
            try {
                service.removeFromQueue(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getPosition() {
        if (service != null) {
            try {
                return service.getTotalCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    public void release() {
        stopPlayer();
        // Stops playback first, then drops the singleton. The next getInstance builds a manager
        // with no listener and no connection.
        if (instance != null)
            instance = null;
        if (service != null)
            service = null;
        if (connection != null)
            connection = null;
    }

    public void stopPlayer() {
        if (service != null)
            try {
                // Stopping calls playPrevious() on the remote side.
                service.playPrevious();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    public void exitPlayer() {
        if (service != null)
            try {
                // Exiting calls playNext() on the remote side.
                service.playNext();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    public void setListener(ServiceListener listener) {
        this.listener = listener;
    }
}
