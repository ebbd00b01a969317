/*
 * Hosts the detail screen for one timeline entry. It reads the entry and its flags from the
 * launching intent and decides whether the delete menu is enabled. It then adds a
 * TimelineDetailFragment under the tag "detail". The delete confirmation looks that fragment up by
 * tag and calls its deleteTimeline, while the fragment's share button calls back into
 * shareTimeline here.
 */
package com.ralroria.dilemu.timeline.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.timeline.TimelineModel;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public class TimelineDetailActivity extends BaseTitleActivity {

    public static final String EXTRA_TIMELINE = "extra_timeline";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_FROM_TIMELINE = "extra_from_timeline";
    public static final String EXTRA_IS_STAR = "extra_is_star";
    public static final String EXTRA_IS_CREATOR = "extra_is_creator";
    public static final String EXTRA_IS_DILEMU = "extra_is_dilemu";
    private HttpTimeline timeline;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timeline_detail);

        setTitleText("详情");
        // The menu is created first; whether it is enabled is decided below, once the entry has
        // been read from the intent.
        setMenu1Text("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        timeline = (HttpTimeline) getIntent().getSerializableExtra(EXTRA_TIMELINE);

        // Missing extras default to fromTimeline true and position -1; the fragment treats -1 as
        // having no list position.
        final boolean fromTimeline = getIntent().getBooleanExtra(EXTRA_FROM_TIMELINE, true);
        final int position = getIntent().getIntExtra(EXTRA_POSITION, -1);

        boolean isCreator = getIntent().getBooleanExtra(EXTRA_IS_CREATOR, false);
        long userId = UserChildHelper.getCurrentUserId();
        // Deletion is enabled when the caller marks the viewer as creator, or when the entry's
        // author id equals the current user id.
        if (isCreator || timeline.userId == userId) {
            setMenu1Enabled(true);
        } else {
            setMenu1Enabled(false);
        }

        boolean isDilemu = getIntent().getBooleanExtra(EXTRA_IS_DILEMU, false);

        // On recreation the fragment manager restores the "detail" fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            TimelineDetailFragment fragment = TimelineDetailFragment.newInstance(timeline, fromTimeline, position, isDilemu);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_timeline_detail_container, fragment, "detail")
                    .commit();
        }
    }

    private void showDeleteDialog() {
        new BaseDialog(this).setMessage("将删除这条时光轴记录")
                .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();

                        // Uses the same tag as onCreate; if no fragment is found, confirming does
                        // nothing.
                        TimelineDetailFragment fragment = (TimelineDetailFragment) getSupportFragmentManager()
                                .findFragmentByTag("detail");

                        if (fragment != null) {
                            fragment.deleteTimeline();
                        }
                    }
                })
                .setLeftButtonRes(R.string.cancel, null)
                .show();
    }

    public void shareTimeline() {
        // Builds the link from the entry read in onCreate; the fragment's share button calls this.
        shareLink(TimelineModel.buildDetailUrl(context, timeline, true), "迪乐姆-时光轴", "我在迪乐姆分享了照片~快过来看看吧!");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
