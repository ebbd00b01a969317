// Stand-in for the Sohu Changyan SDK's AccountInfo: the app user handed to CyanSdk.setAccountInfo.
package com.sohu.cyan.android.sdk.entity;

public class AccountInfo {
    /** The app's own id of the user; the same id always maps to the same comment account. */
    public String isv_refer_id;
    public String nickname;
    public String img_url = "";
}
