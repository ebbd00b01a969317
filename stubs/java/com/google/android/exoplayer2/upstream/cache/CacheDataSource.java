// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// CacheDataSource, a source that reads through a Cache: cached data from the cache-read source,
// misses from the upstream source, written into the cache by the sink; the flags say how.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;

public class CacheDataSource implements DataSource {
    public static final int FLAG_BLOCK_ON_CACHE = 1;
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;

    public interface EventListener {
    }

    private final Cache cache;
    private final DataSource upstream;
    private final DataSource cacheReadDataSource;
    private final DataSink cacheWriteDataSink;
    private final int flags;
    private final EventListener eventListener;

    public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheReadDataSource,
            DataSink cacheWriteDataSink, int flags, EventListener eventListener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadDataSource = cacheReadDataSource;
        this.cacheWriteDataSink = cacheWriteDataSink;
        this.flags = flags;
        this.eventListener = eventListener;
    }
}
