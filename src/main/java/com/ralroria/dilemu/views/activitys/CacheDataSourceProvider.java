/*
 * Hands the video player a data source factory built on CacheDataSourceFactory. Each call to
 * getDataSourceFactory builds a new factory from the stored context and two long arguments, each
 * 1000*1000L = 1,000,000.
 */
package com.ralroria.dilemu.views.activitys;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.ralroria.lib.player.factory.CacheDataSourceFactory;
import com.ralroria.lib.player.listener.DataSourceListener;

public class CacheDataSourceProvider implements DataSourceListener {
    public static final String DATA_SOURCE_TAG = "DataSource";
    private Context context;

    public CacheDataSourceProvider(Context context){
        this.context = context;
    }

    @Override
    public DataSource.Factory getDataSourceFactory() {
        return new CacheDataSourceFactory(context,1000*1000L,1000*1000L);
    }
}
