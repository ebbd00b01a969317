/*
 * Reports whether an operation with no return value succeeded, or failed with an error message.
 */
package com.ralroria.dilemu.lib.ui;

public interface ActionCallback {

    void onSuccess();

    void onFailure(String errMsg);


}
