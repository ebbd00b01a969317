/*
 * Pairs a list position with an HttpComment; both are set only by the constructor and read through
 * getters.
 */
package com.ralroria.dilemu.data.events;

import com.ralroria.dilemu.http.model.HttpComment;

public class CommentEvent {
    private int position;
    private HttpComment comment;

    public CommentEvent(int position, HttpComment comment) {
        this.position = position;
        this.comment = comment;
    }

    public int getPosition() {
        return position;
    }

    public HttpComment getComment() {
        return comment;
    }
}
