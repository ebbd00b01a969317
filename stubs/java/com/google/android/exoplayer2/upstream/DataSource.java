// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// DataSource, a source of media data, and its Factory.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
