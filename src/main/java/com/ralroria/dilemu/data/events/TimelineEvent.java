/*
 * Mutable event describing a change to a timeline item. Only type is set by the constructor.
 * Timeline id, child id, position, like flag and comment are filled through setters as each type
 * needs them.
 */
package com.ralroria.dilemu.data.events;

import com.ralroria.dilemu.http.model.HttpComment;

public class TimelineEvent {

    /**
     * The type codes are 0, 1, 4 and 5; no codes 2 or 3 are defined here.
     */
    public static final int TYPE_DELETE = 0;
    public static final int TYPE_MODIFY = 1;
    public static final int TYPE_LIKE_CHANGE = 4;
    public static final int TYPE_COMMENT_CHANGE = 5;

    private int type;
    /**
     * Starts at -1 so a receiver can tell that no position was set; the other fields default to 0,
     * false or null.
     */
    private int position = -1;
    private long timelineId;
    private long childId;
    private boolean isLike;
    private HttpComment httpComment;

    public TimelineEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(long timelineId) {
        this.timelineId = timelineId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public HttpComment getHttpComment() {
        return httpComment;
    }

    public void setHttpComment(HttpComment httpComment) {
        this.httpComment = httpComment;
    }

    /**
     * httpComment is printed through its own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "TimelineEvent{" +
                "type=" + type +
                ", position=" + position +
                ", timelineId=" + timelineId +
                ", childId=" + childId +
                ", isLike=" + isLike +
                ", httpComment=" + httpComment +
                '}';
    }
}
