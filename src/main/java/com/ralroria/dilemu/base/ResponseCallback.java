package com.ralroria.dilemu.base;

/**
 * <p>Description: result callback handed from a presenter to its model
 *
 * Models report a result through onSuccess (or handleResponse, which forwards to it) and an error
 * through showError, onError or onFailure. The error methods forward down that chain, so a
 * presenter that overrides only one of them still gets errors reported through the ones above it.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T data);

    public void handleResponse(T data) {
        onSuccess(data);
    }

    public void showError(String message) {
        onError(message);
    }

    public void onError(String message) {
        onFailure(message);
    }

    public void onFailure(String message) {

    }
}
