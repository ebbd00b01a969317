/*
 * Contract for any view that can display a message string.
 */
package com.ralroria.dilemu.lib;

public interface MessageView  {
    void showMessage(String msg);
}
