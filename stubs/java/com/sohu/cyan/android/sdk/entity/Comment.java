// Stand-in for the Sohu Changyan SDK's Comment: one comment of a topic. comments holds the
// comments it replies to, nearest first ("floor" style); attachments holds attached file paths.
package com.sohu.cyan.android.sdk.entity;

import java.util.List;

public class Comment {
    public String content;
    public long create_time;
    public long comment_id;
    public int support_count;
    public int oppose_count;
    public int reply_count;
    public int top;
    public String ip;
    public String ip_location;
    public String from;
    public Passport passport;
    public int score;
    public String metadata;
    public Comment childComment;
    public List<Comment> comments;
    public List<String> attachments;
    public long reply_id;
}
