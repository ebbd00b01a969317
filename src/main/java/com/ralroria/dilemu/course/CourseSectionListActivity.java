/*
 * Shows a course's contents in one of two list fragments. One fragment is built from the
 * response's sections (wenxue) and the other from sections2 (yule). The screen opens either by id
 * and name, or by a scanned code. With a code, the presenter first resolves the course, and
 * showCourse then sets courseId and loads the sections. showSections keeps only lists that really
 * hold contents, closes through a dialog when neither does, and adds one fragment. When both lists
 * have contents, it also offers a menu switch. switchSectionType hides one fragment and shows or
 * adds the other, then saves the choice in preferences so the next opening starts on that tab.
 */
package com.ralroria.dilemu.course;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.maker.course.data.CourseContract;
import com.ralroria.dilemu.maker.course.data.CourseDetailPresenter;
import com.ralroria.dilemu.http.model.HttpCourse;
import com.ralroria.dilemu.http.model.HttpCourseSection;
import com.ralroria.dilemu.http.response.course.CourseSectionListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.PreferenceUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseSectionListActivity extends BaseTitleActivity implements CourseContract.CourseDetailView {

    public static final String EXTRA_COURSE_CODE = "extra_course_code";
    public static final String EXTRA_COURSE_ID = "extra_course_id";
    public static final String EXTRA_COURSE_NAME = "extra_course_name";

    /**
     * TYPE_DEFAULT shows the sections list and TYPE_ALTERNATE the sections2 list. These are the
     * only values switchSectionType writes.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_ALTERNATE = 1;

    /**
     * Preference key holding the last chosen tab across openings of this screen.
     */
    private static final String PREF_KEY_COURSE_TYPE = "KEY_COURSE_TYPE";

    /**
     * Fragment tags let switchSectionType find fragments already added to the container.
     */
    private static final String TAG_WENXUE = "wenxue";
    private static final String TAG_YULE = "yule";

    /**
     * Stays 0 when the id extra is absent, because that is getLongExtra's default here.
     */
    private long courseId;
    private CourseDetailPresenter presenter;

    /**
     * Both lists are kept so switchSectionType can build the other fragment later, without a new
     * request.
     */
    private List<HttpCourseSection> wenxueSections;
    private List<HttpCourseSection> yuleSections;


    private int courseType;


    /**
     * The name becomes the title straight away, since this path skips the course lookup.
     */
    public static void startById(Context context, long id, String name) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_COURSE_ID, id);
        bundle.putString(EXTRA_COURSE_NAME, name);
        ActivityNavigator.startActivity(context, CourseSectionListActivity.class, bundle);
    }

    /**
     * Only the code travels here; the title and id arrive later through showCourse.
     */
    public static void startByCode(Context context, String code) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_COURSE_CODE, code);
        ActivityNavigator.startActivity(context, CourseSectionListActivity.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_section_list);
        ButterKnife.bind(this);
        if (getIntent() == null) {
            finish();
        } else {
            String courseCode = getIntent().getStringExtra(EXTRA_COURSE_CODE);
            presenter = new CourseDetailPresenter(this);
            // An empty or missing code means the caller used startById.
            if (TextUtils.isEmpty(courseCode)) {
                courseId = getIntent().getLongExtra(EXTRA_COURSE_ID, 0);
                setTitleText(getIntent().getStringExtra(EXTRA_COURSE_NAME));
                Logger.debug("courseId:" + courseId);
                loadSections();
            } else {
                showLoading();
                // showCourse then sets courseId and loads the sections, and showError closes the
                // screen.
                presenter.loadCourseByQrCode(courseCode);
            }
            // Restores the last chosen tab; showSections reads it to pick the first fragment.
            courseType = PreferenceUtils.getValue(this, PREF_KEY_COURSE_TYPE, TYPE_DEFAULT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Retry loads by courseId, so it needs the id from the extras or from showCourse.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loadSections();
    }

    private void loadSections() {
        showLoading();
        // A course opened from its goods in the shop (Navigator.openCourseSections) shows its free sections.
        if (getIntent().getBooleanExtra("extra_course_free", false)) {
            presenter.loadCourseSectionsAlt(courseId);
        } else {
            presenter.loadCourseSections(courseId);
        }
    }

    @Override
    public void showMessage(String error) {
        ToastUtils.show(getApplicationContext(), error);
        // The content view is restored before the network error view is shown over it.
        showContent();
        showNetworkError();
    }

    @Override
    public void showSections(CourseSectionListResponse response) {
        showContent();
        boolean hasWenXue = false;
        boolean hasYuLe = false;

        // A non-empty list is only a first check; the loop below also requires at least one
        // content item.
        if (response.sections != null && response.sections.size() > 0) {
            hasWenXue = true;
        }

        if (response.sections2 != null && response.sections2.size() > 0) {
            hasYuLe = true;
        }

        if (hasWenXue) {
            int count = 0;
            for (HttpCourseSection section : response.sections) {
                count += section.contents.size();
            }
            // For example, two sections with 0 contents each give count 0, so that list is treated
            // as absent.
            hasWenXue = count > 0;
        }

        if (hasYuLe) {
            int count = 0;
            for (HttpCourseSection section : response.sections2) {
                count += section.contents.size();
            }
            hasYuLe = count > 0;
        }

        // The dialog cannot be cancelled, so its button, which finishes via onBackPressed, is the
        // only way out.
        if (!hasWenXue && !hasYuLe) {
            new BaseDialog(this).setMessage("该课程暂无课件")
                    .setRightButton("退出", new BaseDialog.ButtonListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            onBackPressed();
                        }
                    }).setDialogCancelable(false).show();
            return;
        }

        // Both lists are stored even when one is empty; the switch menu that would show an empty
        // one is offered only when both have contents.
        wenxueSections = response.sections;
        yuleSections = response.sections2;

        CourseSectionListFragment fragment;
        String tag;
        if (hasWenXue && hasYuLe) {
            String switchTitle;
            // The stored tab decides the first fragment, and the menu text names the other tab.
            if (courseType == TYPE_DEFAULT) {
                // The cast requires the response to hold an ArrayList; any other List
                // implementation throws ClassCastException.
                fragment = CourseSectionListFragment.newInstance(false, (ArrayList<HttpCourseSection>) response.sections);
                tag = TAG_WENXUE;
                switchTitle = "娱乐篇";
            } else {
                fragment = CourseSectionListFragment.newInstance(true, (ArrayList<HttpCourseSection>) response.sections2);
                tag = TAG_YULE;
                switchTitle = "文学篇";
            }
            setMenu1Text(switchTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchSectionType();
                }
            });
        } else {
            // With a single usable list there is no switch menu, and the stored tab is ignored.
            if (hasWenXue) {
                tag = TAG_WENXUE;
                fragment = CourseSectionListFragment.newInstance(false, (ArrayList<HttpCourseSection>) response.sections);
            } else {
                fragment = CourseSectionListFragment.newInstance(true, (ArrayList<HttpCourseSection>) response.sections2);
                tag = TAG_YULE;
            }
        }
        FragmentManager manager = getSupportFragmentManager();
        Logger.debug("tag:" + tag);
        // commitAllowingStateLoss keeps the transaction from throwing if the response arrives
        // after the activity state is saved.
        manager.beginTransaction().add(R.id.fl_course_section_list_container, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Second step of the code path: the resolved id is what loadSections and onRetry use.
     */
    @Override
    public void showCourse(HttpCourse course) {
        setTitleText(course.name);
        courseId = course.id;
        loadSections();
    }

    /**
     * A code that cannot be resolved closes the screen instead of offering a retry.
     */
    @Override
    public void showError(String error) {
        ToastUtils.show(getApplicationContext(), error);
        finish();
    }

    /**
     * Reached only from the menu, which showSections sets only when both lists have contents. For
     * example, with courseType 0 and no yule fragment yet, it hides wenxue, adds yule and sets
     * courseType to 1. The next press finds both fragments, hides yule and shows wenxue.
     */
    public void switchSectionType() {
        Logger.debug("type:" + courseType);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment wenXueFragment = fragmentManager.findFragmentByTag(TAG_WENXUE);
        Fragment yuLeFragment = fragmentManager.findFragmentByTag(TAG_YULE);
        Logger.debug("wenXueFragment:" + wenXueFragment);
        Logger.debug("yuLeFragment:" + yuLeFragment);

        if (courseType == TYPE_DEFAULT) {
            if (wenXueFragment != null) {
                fragmentManager.beginTransaction().hide(wenXueFragment).commitAllowingStateLoss();
            }
            if (yuLeFragment != null) {
                fragmentManager.beginTransaction().show(yuLeFragment).commitAllowingStateLoss();
            } else {
                CourseSectionListFragment fragment = CourseSectionListFragment.newInstance(true, (ArrayList<HttpCourseSection>) yuleSections);
                fragmentManager.beginTransaction().add(R.id.fl_course_section_list_container, fragment, TAG_YULE).commitAllowingStateLoss();
            }
            courseType = TYPE_ALTERNATE;
            updateMenu1Text("文学篇");
        } else {

            if (yuLeFragment != null) {
                fragmentManager.beginTransaction().hide(yuLeFragment).commitAllowingStateLoss();
            }
            if (wenXueFragment != null) {
                fragmentManager.beginTransaction().show(wenXueFragment).commitAllowingStateLoss();
            } else {
                CourseSectionListFragment fragment = CourseSectionListFragment.newInstance(false, (ArrayList<HttpCourseSection>) wenxueSections);
                fragmentManager.beginTransaction().add(R.id.fl_course_section_list_container, fragment, TAG_WENXUE).commitAllowingStateLoss();
            }
            courseType = TYPE_DEFAULT;
            updateMenu1Text("娱乐篇");
        }

        // Saving here makes the next opening of any course start on this tab.
        PreferenceUtils.putValue(this, PREF_KEY_COURSE_TYPE, courseType);
    }

    /**
     * Back finishes directly instead of calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when the intent was missing, hence the check; clearing it ensures
        // detachView runs only once.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
