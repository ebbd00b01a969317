/*
 * Holds two separate lists of course sections, sections and sections2, of the same model type.
 */
package com.ralroria.dilemu.http.response.course;

import com.ralroria.dilemu.http.model.HttpCourseSection;
import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class CourseSectionListResponse extends BaseResponse{

    public List<HttpCourseSection> sections;
    public List<HttpCourseSection> sections2;
}
