// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// SimpleCache, a Cache kept in one directory, which it creates, with the given evictor.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public class SimpleCache implements Cache {
    private final File cacheDir;
    private final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
    }
}
