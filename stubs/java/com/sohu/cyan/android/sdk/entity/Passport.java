// Stand-in for the Sohu Changyan SDK's Passport: the author of a comment.
package com.sohu.cyan.android.sdk.entity;

public class Passport {
    public long passport_id;
    public String from;
    public long expired;
    public long user_id;
    public int platform_id;
    public int followers_count;
    public int grant;
    public String nickname;
    public String img_url;
    public String profile_url;
    public int is_shared;
    public String isv_refer_id;
    public int is_official;
}
