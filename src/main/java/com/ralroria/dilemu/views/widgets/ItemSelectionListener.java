/*
 * Declares hooks reporting that the item at a position was selected or deselected.
 */
package com.ralroria.dilemu.views.widgets;

public interface ItemSelectionListener {
    void onItemSelected(int position);

    void onItemDeselected(int position);
}
