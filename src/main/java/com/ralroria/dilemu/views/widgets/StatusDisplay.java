package com.ralroria.dilemu.views.widgets;

/**
 * Screen states shown through a MultiStatusView: content, loading, empty and error.
 */
public interface StatusDisplay {

    void showContent();

    void showLoadingIndicator();

    void showEmpty();

    void showErrorMessage(String message);

    void showMessageRes(int messageRes);

    void showLoading();

    void showNetworkError();

    /**
     * Called when the user taps the error view.
     */
    void onRetry();
}
