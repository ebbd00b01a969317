/*
 * Plain data record for a course with preview image, int status, code and names.
 */
package com.ralroria.dilemu.http.model;

public class HttpCourse {
    public long id;
    public String previewImage;
    public int status;
    public String code;
    public String name;
    public String nameEnglish;

}
