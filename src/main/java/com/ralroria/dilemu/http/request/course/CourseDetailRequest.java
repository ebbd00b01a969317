/*
 * Request fetching one course's details by courseId.
 */
package com.ralroria.dilemu.http.request.course;

import com.ralroria.dilemu.http.BaseRequest;

public class CourseDetailRequest extends BaseRequest{
    public long courseId;
}
