// Stand-in for the Sohu Changyan SDK's CallBack: the answer to CyanSdk.setAccountInfo.
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CallBack {
    void success();

    void error(CyanException e);
}
