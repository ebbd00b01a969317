// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// Cache, a store of media data on disk.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
