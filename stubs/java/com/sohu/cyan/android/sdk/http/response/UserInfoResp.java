// Stand-in for the Sohu Changyan SDK's UserInfoResp: answer of CyanSdk.getUserInfo.
package com.sohu.cyan.android.sdk.http.response;

public class UserInfoResp {
    public long user_id;
    public String nickname;
    public String img_url;
}
