/*
 * Callback for a tap on a list row, given the row's position and the tapped view.
 */
package com.ralroria.dilemu.lib.adapter.listener;

import android.view.View;

/**
 * 通用列表项点击监听器
 */
public interface OnItemClickListener {

    void onItemClick(int position, View v);
}
