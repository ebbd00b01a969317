/*
 * Callback for a long press on a list row, given the row's position and the pressed view.
 */
package com.ralroria.dilemu.lib.adapter.listener;

import android.view.View;

/**
 * 通用列表项长按监听器
 */
public interface OnItemLongClickListener {

    void onItemLongClick(int position, View v);
}
