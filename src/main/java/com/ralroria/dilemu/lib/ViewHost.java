/*
 * Keeps a MessageView-typed view, given at construction, for subclasses to use.
 */
package com.ralroria.dilemu.lib;

public class ViewHost<T extends MessageView> {
    protected T view;

    public ViewHost(T view) {
        this.view = view;
    }
}
