// Stand-in for the Sohu Changyan SDK's SubmitResp: answer of CyanSdk.submitComment, the new comment id.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
    public long id;
}
