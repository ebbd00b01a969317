/*
 * Declares one method that returns the DataSource.Factory used to load media.
 */
package com.ralroria.lib.player.listener;

import com.google.android.exoplayer2.upstream.DataSource;

public interface DataSourceListener {

    DataSource.Factory getDataSourceFactory();
}
