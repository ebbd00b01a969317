// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// DataSink, where data read from a source is written (the cache).
package com.google.android.exoplayer2.upstream;

public interface DataSink {
}
