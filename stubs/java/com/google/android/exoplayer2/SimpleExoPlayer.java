// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// SimpleExoPlayer, a renderer that draws nothing. The app's code only asks it whether playback is
// wanted (getPlayWhenReady); the player is made and driven by the app's own player wrapper.
package com.google.android.exoplayer2;

public class SimpleExoPlayer {
    private boolean playWhenReady;

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }
}
