/*
 * Delivers either a single result of type T or an error message.
 */
package com.ralroria.dilemu.lib.ui;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(String errMsg);


}
