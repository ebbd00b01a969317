/*
 * Common face of the custom layout managers: the underlying RecyclerView manager, footer span
 * setup and the visible range.
 */
package com.ralroria.dilemu.lib.widgets.layoutmanager;

import android.support.v7.widget.RecyclerView;

import com.ralroria.dilemu.lib.FooterAdapter;

public interface VisibleRangeLayoutManager {

	RecyclerView.LayoutManager asLayoutManager();

	void setSpanSizeProvider(FooterAdapter adapter);

	int getFirstVisiblePosition();

	int getLastVisiblePosition();
}
