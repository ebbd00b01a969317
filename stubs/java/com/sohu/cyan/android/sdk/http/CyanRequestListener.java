// Stand-in for the Sohu Changyan SDK's CyanRequestListener: receives the answer of one CyanSdk request.
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CyanRequestListener<T> {
    void onRequestSucceeded(T result);

    void onRequestFailed(CyanException e);
}
