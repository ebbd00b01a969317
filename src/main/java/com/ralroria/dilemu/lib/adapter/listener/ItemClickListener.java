package com.ralroria.dilemu.lib.adapter.listener;

import android.view.View;

/**
 * Click on a list item: its adapter position and the clicked view.
 */
public interface ItemClickListener {

    void onItemClick(int position, View view);
}
