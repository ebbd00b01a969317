package com.ralroria.dilemu.charity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one charity list, each inflated from the same row layout. The holders read the rows from
 * items and load their images through requestManager.
 *
 * @param <T> the row type
 */
abstract class CharityRowsAdapter<T> extends FooterAdapter {
    final List<T> items = new ArrayList<>();
    final RequestManager requestManager;
    private final int rowLayout;

    CharityRowsAdapter(RequestManager requestManager, int rowLayout) {
        this.requestManager = requestManager;
        this.rowLayout = rowLayout;
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int dataType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return createHolder(view);
    }

    protected abstract ItemViewHolder createHolder(View view);
}
