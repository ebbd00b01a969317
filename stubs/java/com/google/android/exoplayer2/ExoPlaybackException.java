// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// ExoPlaybackException, the error a player reports, with its type.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    /** The media could not be read. */
    public static final int TYPE_SOURCE = 0;

    public final int type;

    ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }
}
