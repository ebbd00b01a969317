// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// LeastRecentlyUsedCacheEvictor, which keeps a cache under maxBytes by dropping the least recently
// used data first.
package com.google.android.exoplayer2.upstream.cache;

public class LeastRecentlyUsedCacheEvictor implements CacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
