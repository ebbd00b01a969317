/*
 * Builds ExoPlayer data sources that read media through a disk cache and fall back to an upstream
 * DefaultDataSourceFactory. The two constructors differ only in whether a cache directory is
 * given. Each sets up the upstream factory with one bandwidth meter and a user agent built from
 * the package name. The SimpleCache is created on the first createDataSource call and is shared by
 * every source this factory returns afterwards.
 */
package com.ralroria.lib.player.factory;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class CacheDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final DefaultDataSourceFactory defaultDatasourceFactory;
    /**
     * maxCacheSize is the total limit the least-recently-used evictor enforces; maxFileSize is
     * passed to CacheDataSink as the size at which written data moves on to a new cache file.
     */
    private final long maxFileSize, maxCacheSize;
    /**
     * When null, the cache goes in a "media" folder under the app's cache directory.
     */
    private String cachePath;
    /**
     * Stays null until the first createDataSource call.
     */
    private SimpleCache simpleCache;

    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
        super();
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        String userAgent = Util.getUserAgent(context, context.getPackageName());
        // The same meter goes to both the default and the HTTP factories, so all network reads
        // feed one bandwidth estimate.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        defaultDatasourceFactory = new DefaultDataSourceFactory(this.context,
                bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    /**
     * Same as the first constructor, but stores the directory that createDataSource uses for the
     * cache.
     */
    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize, String cachePath) {
        super();
        this.context = context;
        this.cachePath = cachePath;
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        String userAgent = Util.getUserAgent(context, context.getPackageName());
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        defaultDatasourceFactory = new DefaultDataSourceFactory(this.context,
                bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {
        // The first call builds the evictor and the SimpleCache; later calls reuse that cache.
        synchronized (this) {
            if (simpleCache == null) {
                LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);

                if (cachePath == null) {
                    simpleCache = new SimpleCache(new File(context.getCacheDir(), "media"), evictor);
                } else {
                    simpleCache = new SimpleCache(new File(cachePath), evictor);
                }
            }
        }
        // Reads go to the cache first, to FileDataSource for cached data and to the upstream
        // source otherwise, with new data written through the sink. FLAG_BLOCK_ON_CACHE makes a
        // read wait while another reader holds the same cache span, FLAG_IGNORE_CACHE_ON_ERROR
        // switches to upstream after a cache error, and the final null means no event listener.
        return new CacheDataSource(simpleCache, defaultDatasourceFactory.createDataSource(),
                new FileDataSource(), new CacheDataSink(simpleCache, maxFileSize),
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                null);
    }
}
