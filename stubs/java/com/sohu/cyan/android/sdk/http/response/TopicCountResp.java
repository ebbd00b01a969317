// Stand-in for the Sohu Changyan SDK's TopicCountResp: answer of CyanSdk.getCommentCount.
package com.sohu.cyan.android.sdk.http.response;

public class TopicCountResp {
    public int count;
}
