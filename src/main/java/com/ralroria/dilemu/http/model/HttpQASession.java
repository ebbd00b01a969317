/*
 * Plain data record for one question-and-answer message: id, text, time and an int type.
 */
package com.ralroria.dilemu.http.model;

public class HttpQASession {
    public long id;
    public String text;
    public long time;
    public int type;
}
