/*
 * Retrofit service for maker courses: the user's course list, a course's sections, and its QR
 * code. listCourseSections and listFreeCourseSections take the same CourseDetailRequest and return
 * the same CourseSectionListResponse; only their paths differ.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.request.course.CourseDetailRequest;
import com.ralroria.dilemu.http.request.course.CourseViewQRCodeRequest;
import com.ralroria.dilemu.http.response.course.CourseListResponse;
import com.ralroria.dilemu.http.response.course.CourseSectionListResponse;
import com.ralroria.dilemu.http.response.course.CourseViewQRCodeResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MakerCourseApi {

    /**
     * Takes the generic BaseListRequest and replies with CourseListResponse.
     */
    @POST("maker-course/list/user")
    Observable<CourseListResponse> listCourses(@Body BaseListRequest request);

    @POST("maker-course/section/list")
    Observable<CourseSectionListResponse> listCourseSections(@Body CourseDetailRequest courseDetailRequest);

    @POST("maker-course/view/qrcode")
    Observable<CourseViewQRCodeResponse> getCourseQrCode(@Body CourseViewQRCodeRequest request);

    @POST("maker-course/section/list-free-id")
    Observable<CourseSectionListResponse> listFreeCourseSections(@Body CourseDetailRequest courseDetailRequest);

}
