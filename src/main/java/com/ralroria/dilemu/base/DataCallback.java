package com.ralroria.dilemu.base;

/**
 * <p>Description: data callback handed from a presenter to its model
 *
 * onError and onComplete must be implemented. A value arrives through onSuccess, or onNext for
 * streams, and onSuccess forwards to onNext. showError forwards to onFailure, and an API error
 * (the server rejected the request, e.g. an invalid token) forwards to onTokenInvalid.
 */
public interface DataCallback<T> {

    default void onSuccess(T data) {
        onNext(data);
    }

    default void onNext(T data) {

    }

    void onError(String message);

    void onComplete();

    default void showError(String message) {
        onFailure(message);
    }

    default void onFailure(String message) {

    }

    default void onApiError(String message) {
        onTokenInvalid(message);
    }

    default void onTokenInvalid(String message) {

    }
}
