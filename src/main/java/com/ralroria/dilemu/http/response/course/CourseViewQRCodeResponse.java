/*
 * Response wrapping a single course model on top of the base response.
 */
package com.ralroria.dilemu.http.response.course;

import com.ralroria.dilemu.http.model.HttpCourse;
import com.ralroria.dilemu.http.response.BaseResponse;

public class CourseViewQRCodeResponse extends BaseResponse {
    public HttpCourse course;
}
