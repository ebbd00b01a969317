/*
 * Comment on a timeline entry. It implements Serializable because HttpTimeline holds a List of it,
 * and Java serialization needs the class of every reachable object to be Serializable.
 */
package com.ralroria.dilemu.http.model;

import java.io.Serializable;

public class HttpComment implements Serializable {
    public long id;
    public String text;
    public long userId;
    public long time;
    public String roleName;

    /**
     * String fields are quoted, so a null text prints as text='null', while the numeric ids and
     * time print bare.
     */
    @Override
    public String toString() {
        return "HttpComment{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", userId=" + userId +
                ", time=" + time +
                ", roleName='" + roleName + '\'' +
                '}';
    }
}
