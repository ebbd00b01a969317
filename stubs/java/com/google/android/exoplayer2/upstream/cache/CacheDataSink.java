// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// CacheDataSink, which writes data into a Cache in files of at most maxCacheFileSize bytes.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;

public class CacheDataSink implements DataSink {
    private final Cache cache;
    private final long maxCacheFileSize;

    public CacheDataSink(Cache cache, long maxCacheFileSize) {
        this.cache = cache;
        this.maxCacheFileSize = maxCacheFileSize;
    }
}
