/*
 * Delivers either a list of results or an error message when an operation finishes.
 */
package com.ralroria.dilemu.lib.ui;

import java.util.List;

public interface ListCallback<T> {

    void onSuccess(List<T> result);

    void onFailure(String errMsg);
}
