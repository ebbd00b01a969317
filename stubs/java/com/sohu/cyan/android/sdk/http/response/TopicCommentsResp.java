// Stand-in for the Sohu Changyan SDK's TopicCommentsResp: one page of CyanSdk.getTopicComments.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class TopicCommentsResp {
    public long topic_id;
    public int cmt_sum;
    public List<Comment> comments;
}
