/*
 * Fields shared by HttpQAItem and HttpVideoQAItem, which add behavior data or a videoId on top.
 */
package com.ralroria.dilemu.http.response.qa;

public class HttpBaseQAItem {

    public long id;
    public String question;

    public boolean hasUnreadAnswer;
    public long lastSessionTime;
    public int lastSessionType;
    public long createTime;

}
