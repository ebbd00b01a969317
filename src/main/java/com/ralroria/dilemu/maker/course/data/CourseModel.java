/*
 * Issues the course API calls for the presenters in this package and reports each outcome through
 * a ResponseCallback. Every request builds its request object, calls MakerCourseApi, passes the
 * response through ResultCheckFunction and applies RxSchedulers.ioToMain. It then subscribes with
 * a Consumer that calls onSuccess and an ErrorHandler whose showError calls onError. Each
 * subscription is registered through BaseModel.addDisposable. The API service is created once per
 * model in the constructor, and each presenter builds its own CourseModel.
 */
package com.ralroria.dilemu.maker.course.data;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.MakerCourseApi;
import com.ralroria.dilemu.http.model.HttpCourse;
import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.request.course.CourseDetailRequest;
import com.ralroria.dilemu.http.request.course.CourseViewQRCodeRequest;
import com.ralroria.dilemu.http.response.course.CourseListResponse;
import com.ralroria.dilemu.http.response.course.CourseSectionListResponse;
import com.ralroria.dilemu.http.response.course.CourseViewQRCodeResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class CourseModel extends BaseModel {

  /**
   * Every listing request asks for 10 items; pageIndex is sent exactly as the caller gives it.
   */
  private static final int PAGE_SIZE = 10;
  private MakerCourseApi apiService;

  public CourseModel() {
    apiService = ApiClient.getInstance().createService(MakerCourseApi.class);
  }

  /**
   * Package-private, like the other request methods, so only classes in this package can call it.
   */
  void requestCourseList(int pageIndex, final ResponseCallback<CourseListResponse> callback) {
    BaseListRequest request = new BaseListRequest();
    request.pageIndex = pageIndex;
    request.pageSize = PAGE_SIZE;
    addDisposable(apiService
        .listCourses(request)
        .map(new ResultCheckFunction<CourseListResponse>())
        .compose(RxSchedulers.<CourseListResponse>ioToMain())
        .subscribe(
            new Consumer<CourseListResponse>() {
              @Override
              public void accept(CourseListResponse courseListResponse) {
                callback.onSuccess(courseListResponse);
              }
            },
            new ErrorHandler() {
              @Override
              protected void showError(String msg) {
                callback.onError(msg);
              }
            }));
  }

  void requestCourseSections(long courseId,
      final ResponseCallback<CourseSectionListResponse> callback) {
    CourseDetailRequest request = new CourseDetailRequest();
    request.courseId = courseId;
    addDisposable(apiService
        .listCourseSections(request)
        .map(new ResultCheckFunction<CourseSectionListResponse>())
        .compose(RxSchedulers.<CourseSectionListResponse>ioToMain())
        .subscribe(
            new Consumer<CourseSectionListResponse>() {
              @Override
              public void accept(CourseSectionListResponse listResponse) {
                callback.onSuccess(listResponse);
              }
            },

            new ErrorHandler() {
              @Override
              protected void showError(String msg) {
                callback.onError(msg);
              }
            }));
  }

  void requestCourseSectionsAlt(long courseId,
      final ResponseCallback<CourseSectionListResponse> callback) {
    CourseDetailRequest request = new CourseDetailRequest();
    request.courseId = courseId;
    addDisposable(apiService
        .listFreeCourseSections(request)
        .map(new ResultCheckFunction<CourseSectionListResponse>())
        .compose(RxSchedulers.<CourseSectionListResponse>ioToMain())
        .subscribe(
            new Consumer<CourseSectionListResponse>() {
              @Override
              public void accept(CourseSectionListResponse response) {
                callback.onSuccess(response);
              }
            },
            new ErrorHandler() {
              @Override
              protected void showError(String msg) {
                callback.onError(msg);
              }
            }));
  }

  void requestCourseByQrCode(String code, final ResponseCallback<HttpCourse> callback) {
    CourseViewQRCodeRequest request = new CourseViewQRCodeRequest();
    request.code = code;
    addDisposable(apiService.getCourseQrCode(request)
        .map(new ResultCheckFunction<CourseViewQRCodeResponse>())
        .map(new Function<CourseViewQRCodeResponse, HttpCourse>() {
          @Override
          public HttpCourse apply(CourseViewQRCodeResponse response) {
            return response.course;
          }
        })
        .compose(RxSchedulers.<HttpCourse>ioToMain())
        .subscribe(new Consumer<HttpCourse>() {
          @Override
          public void accept(HttpCourse course) {
            callback.onSuccess(course);
          }
        }, new ErrorHandler() {
          @Override
          protected void showError(String msg) {
            callback.onError(msg);
          }
        }));
  }
}
