// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// CacheEvictor, which decides what a Cache drops when it grows.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
