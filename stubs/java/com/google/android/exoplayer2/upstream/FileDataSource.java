// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// FileDataSource, a source that reads a local file (here: the cache's files).
package com.google.android.exoplayer2.upstream;

public class FileDataSource implements DataSource {
}
