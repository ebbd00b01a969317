/*
 * Extends the SDK comment entity with a mutable selected flag, and lets a plain Comment become
 * this type: copyFrom overwrites the inherited fields one by one, and toString prints them for
 * logging.
 */
package com.ralroria.dilemu.comment;

import com.sohu.cyan.android.sdk.entity.Comment;

public class CYComment extends Comment {

	/**
	 * Not touched by copyFrom and not printed by toString, so it keeps its own value across a
	 * copy.
	 */
	public boolean selected;
	
	@Override
	public String toString() {
        return "CYComment{" +
                "content='" + content + '\'' +
                ", create_time=" + create_time +
                ", comment_id=" + comment_id +
                ", support_count=" + support_count +
                ", oppose_count=" + oppose_count +
                ", reply_count=" + reply_count +
                ", top=" + top +
                ", ip='" + ip + '\'' +
                ", ip_location='" + ip_location + '\'' +
                ", from='" + from + '\'' +
                ", passport=" + passport +
                ", score=" + score +
                ", metadata='" + metadata + '\'' +
                ", childComment=" + childComment +
                ", comments=" + comments +
                ", attachments=" + attachments +
                ", reply_id=" + reply_id +
                '}';
    }
	
	/**
	 * Plain field assignment, so any object-valued field (for example childComment, comments or
	 * attachments) ends up shared with the source rather than cloned.
	 */
	public void copyFrom(Comment comment) {
		content = comment.content;
		create_time = comment.create_time;
		comment_id = comment.comment_id;
		support_count = comment.support_count;
		oppose_count = comment.oppose_count;
		reply_count = comment.reply_count;
		top = comment.top;
		ip = comment.ip;
		ip_location = comment.ip_location;
		from = comment.from;
		passport = comment.passport;
		score = comment.score;
		metadata = comment.metadata;
		childComment = comment.childComment;
		comments = comment.comments;
		attachments = comment.attachments;
		reply_id = comment.reply_id;
	}
	
}
