// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// DefaultDataSourceFactory, which makes sources that read local URIs themselves and hand other
// URIs to a source from the base factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final TransferListener listener;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener listener,
            DataSource.Factory baseDataSourceFactory) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultDataSource(context, listener, baseDataSourceFactory.createDataSource());
    }

    static final class DefaultDataSource implements DataSource {
        final Context context;
        final TransferListener listener;
        final DataSource baseDataSource;

        DefaultDataSource(Context context, TransferListener listener, DataSource baseDataSource) {
            this.context = context;
            this.listener = listener;
            this.baseDataSource = baseDataSource;
        }
    }
}
