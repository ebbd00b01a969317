/*
 * Callbacks that comment rows use to pass selections and reply requests upward.
 */
package com.ralroria.dilemu.comment;

import com.sohu.cyan.android.sdk.entity.Comment;

public interface CommentActionListener {
    void onCommentSelected(long commentId);
    void onReply(Comment comment);
    void onReplyText(String name);
}
