/*
 * Adapts DataCallback for BaseResponse with empty success, error and completion handlers, so
 * subclasses must implement only onDone and override the others as needed.
 */
package com.ralroria.dilemu.base;

import com.ralroria.dilemu.http.response.BaseResponse;

/**
 * <p>Description:BaseResponseCallback
 */

public abstract class BaseResponseCallback implements DataCallback<BaseResponse> {

    public abstract void onDone();

    @Override
    public void onSuccess(BaseResponse baseResponse) {

    }

    @Override
    public void onError(@org.jetbrains.annotations.NotNull String message) {

    }
    
    @Override
    public void onComplete() {

    }
}
