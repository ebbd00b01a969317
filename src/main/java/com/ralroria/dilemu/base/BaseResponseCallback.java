package com.ralroria.dilemu.base;

import com.ralroria.dilemu.http.response.BaseResponse;

/**
 * <p>Description:BaseResponseCallback
 */

public abstract class BaseResponseCallback implements DataCallback<BaseResponse> {

    public abstract void onStart();

    @Override
    public void onSuccess(BaseResponse baseResponse) {

    }

    @Override
    public void onError(@org.b.a.d_2 String message) {

    }
    
    @Override
    public void onComplete() {

    }
}
