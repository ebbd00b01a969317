// Stand-in for the Sohu Changyan SDK's CommentActionResp: answer of CyanSdk.commentAction, the
// comment's new count for that action.
package com.sohu.cyan.android.sdk.http.response;

public class CommentActionResp {
    public int count;
}
