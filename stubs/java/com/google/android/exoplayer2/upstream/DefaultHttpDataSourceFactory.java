// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// DefaultHttpDataSourceFactory, which makes sources that fetch http(s) URIs with the given user
// agent and report to the given listener.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;
    private final TransferListener listener;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new HttpDataSource(userAgent, listener);
    }

    static final class HttpDataSource implements DataSource {
        final String userAgent;
        final TransferListener listener;

        HttpDataSource(String userAgent, TransferListener listener) {
            this.userAgent = userAgent;
            this.listener = listener;
        }
    }
}
