/*
 * List of course models, extending the base list response used by other list types.
 */
package com.ralroria.dilemu.http.response.course;

import com.ralroria.dilemu.http.model.HttpCourse;
import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class CourseListResponse extends BaseListResponse {
    public List<HttpCourse> courses;
}
