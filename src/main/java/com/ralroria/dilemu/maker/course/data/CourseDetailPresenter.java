/*
 * Drives the course detail screen through CourseModel with three requests: sections from the
 * regular endpoint, sections from the free-course endpoint, and a course looked up by QR code.
 * Section results go to showSections, and their errors go to the inherited showMessage. The QR
 * lookup instead reports success through showCourse and failure through the view's own showError,
 * so each request decides where its error text appears.
 */
package com.ralroria.dilemu.maker.course.data;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.model.HttpCourse;
import com.ralroria.dilemu.http.response.course.CourseSectionListResponse;

public class CourseDetailPresenter
    extends BasePresenter<CourseContract.CourseDetailView, CourseModel> {

  public CourseDetailPresenter(CourseContract.CourseDetailView view) {
    super(view, new CourseModel());
  }

  public void loadCourseSections(long courseId) {
    getModel().requestCourseSections(courseId, new ResponseCallback<CourseSectionListResponse>() {
      @Override
      public void onSuccess(CourseSectionListResponse result) {
        getView().showSections(result);
      }

      @Override
      public void onError(@org.jetbrains.annotations.NotNull String message) {
        showMessage(message);
      }
    });
  }

  /**
   * Follows the same flow as loadCourseSections; only the model call differs, and it goes to
   * listFreeCourseSections.
   */
  public void loadCourseSectionsAlt(long courseId) {
    getModel().requestCourseSectionsAlt(courseId, new ResponseCallback<CourseSectionListResponse>() {
      @Override
      public void onSuccess(CourseSectionListResponse result) {
        getView().showSections(result);
      }

      @Override
      public void onError(@org.jetbrains.annotations.NotNull String message) {
        showMessage(message);
      }
    });
  }

  public void loadCourseByQrCode(String code) {
    getModel().requestCourseByQrCode(code, new ResponseCallback<HttpCourse>() {
      @Override
      public void onSuccess(HttpCourse result) {
        getView().showCourse(result);
      }

      @Override
      public void onError(@org.jetbrains.annotations.NotNull String message) {
        getView().showError(message);
      }
    });
  }
}
