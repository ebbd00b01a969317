/*
 * Event holding a comment count, which stays 0 with the no-arg constructor.
 */
package com.ralroria.dilemu.data.events;

public class CommentCountEvent {
    private int count;

    public CommentCountEvent() {
    }

    public CommentCountEvent(int count) {
        this.count = count;
    }
}
