/*
 * Q&A item extending HttpBaseQAItem with one extra videoId field.
 */
package com.ralroria.dilemu.http.response.qa;

public class HttpVideoQAItem extends HttpBaseQAItem {

    public long videoId;

}
