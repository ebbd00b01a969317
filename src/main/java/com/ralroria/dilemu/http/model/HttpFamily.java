/*
 * Family record with its members, children and timeline summary. toString nests the own toString
 * output of each member and child into one line.
 */
package com.ralroria.dilemu.http.model;

import java.util.List;

public class HttpFamily {
    public long familyId;
    public boolean isCreator;
    public TimelineInfo timelineInfo;
    public List<Member> members;
    public List<HttpChild> children;

    @Override
    public String toString() {
        return "HttpFamily{" +
                "familyId=" + familyId +
                ", isCreator=" + isCreator +
                ", timelineInfo=" + timelineInfo +
                ", members=" + members +
                ", children=" + children +
                '}';
    }

    public static class Member {
        /**
         * Boxed Long, so an absent id stays null instead of 0 and prints as id=null.
         */
        public Long id;
        public String name;
        public String avatarUrl;
        public int role;
        public String roleName;
        public int authority;

        @Override
        public String toString() {
            return "Member{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", role=" + role +
                    ", roleName='" + roleName + '\'' +
                    ", authority=" + authority +
                    '}';
        }
    }

    /**
     * Has no toString of its own, so HttpFamily.toString shows it as its class name and hash code.
     */
    public static class TimelineInfo {
        public long updateTime;
        public int count;
    }

}
