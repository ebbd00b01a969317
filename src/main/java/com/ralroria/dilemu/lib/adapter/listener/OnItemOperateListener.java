package com.ralroria.dilemu.lib.adapter.listener;

import android.view.View;

/**
 * 通用列表项点击监听器
 */
public interface OnItemOperateListener {

    /**
     * Combines the row-click and row-button-click callbacks, so implementers must handle both.
     */
    void onItemClick(int position, View v);

    void onItemButtonClick(int position, View v);
}
