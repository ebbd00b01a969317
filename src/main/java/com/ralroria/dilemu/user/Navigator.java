/*
 * Opens app screens by explicit component names inside the current package and reads login state
 * through UserStore. Each launcher builds an Intent with a fixed class name and extras, starts it,
 * and prints the trace of an ActivityNotFoundException instead of passing it on. Because of this,
 * callers learn nothing of a failure, except from openScannedContent, which returns whether a
 * screen was started. Login is launched for a result so that the caller's request code comes back
 * to its result handler.
 */
package com.ralroria.dilemu.user;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

/**
 * <p>Description:用户相关导航
 */

public class Navigator {

    public static boolean isLoggedIn(Context context) {
        return UserStore.isLoggedIn(context);
    }

    public static void startLogin(Activity context, int requestCode) {
        Intent intent = new Intent();
        // The target is named by a string, not a class literal, so a missing or renamed class is
        // only seen at run time as the exception caught below.
        intent.setComponent(new ComponentName(context.getPackageName(), "com.ralroria.dilemu.login.LoginActivity"));
        try {
            context.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startLogin(Fragment fragment, int requestCode) {
        Intent intent = new Intent();
        // The fragment must be attached, since getContext() is used outside the try block.
        intent.setComponent(new ComponentName(fragment.getContext().getPackageName(), "com.ralroria.dilemu.login.LoginActivity"));
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开简单视频播放器
     * @param context
     * @param videoUrl
     */
    public static void openVideoPlayer(Context context, String videoUrl) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.ralroria.dilemu.views.activitys.SimpleVideoPlayActivity"));
        // The target screen reads the URL under the key video_url, so the key must match on both
        // sides.
        intent.putExtra("video_url", videoUrl);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据二维码内容跳转到相应的内容
     * 产品码
     * 分享视频链接
     * @param context
     * @param content
     */
    public static boolean openScannedContent(Context context, String content) {
        // Stays false for empty input, unrecognized content, a failed launch, or a video id that
        // does not parse as a number.
        boolean success = false;
        if (!TextUtils.isEmpty(content)) {
            // Product codes are recognized by the DLM prefix and passed whole, prefix included, as
            // extra_product_code.
            if (content.startsWith("DLM")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(), "com.ralroria.dilemu.course.CourseScanResultActivity"));
                intent.putExtra("extra_product_code", content);
                try {
                    context.startActivity(intent);
                    success = true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (content.contains("www.videoshare.example/videoshare_offline/videoshare.html?vid=")) {//分享的视频
                // The id is the text after the last '=', so a link ending in vid=12345 yields
                // 12345.
                int index = content.lastIndexOf("=");
                if (index != -1) {
                    try {
                        String videoId = content.substring(index + 1, content.length());
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(context.getPackageName(), "com.ralroria.dilemu.intelli.VideoPlayActivity"));
                        // Long.valueOf throws NumberFormatException for a non-numeric id; the
                        // outer catch handles it and the method returns false.
                        intent.putExtra("extra_video_id", Long.valueOf(videoId).longValue());
                        try {
                            context.startActivity(intent);
                            success = true;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return success;
    }

    public static void openCourseList(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.ralroria.dilemu.course.CourseListActivity"));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开课程视频列表
     * @param context
     * @param courseId 课程ID
     * @param courseName　课程名称
     * @param goodsId  商品ID
     */
    public static void openCourseSections(Context context, long courseId, String courseName, String goodsId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.ralroria.dilemu.course.CourseSectionListActivity"));
        intent.putExtra("extra_course_id", courseId);
        intent.putExtra("extra_course_name", courseName);
        // The free flag is always true here, whatever the caller passes; goodsId goes as a String.
        intent.putExtra("extra_course_free", true);
        intent.putExtra("extra_goods_id", goodsId);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开搜索结果页面
     * @param context
     */
    public static void openSearchResult(Context context, String keyword) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.ralroria.dilemu.search.SearchResultActivity"));
        // Passes a fixed type of 2 together with the keyword.
        intent.putExtra("extra_type", 2);
        intent.putExtra("extra_keyword", keyword);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call opens and queries the user database on the calling thread through UserStore.
     */
    public static String getUserToken(Context context) {
        return UserStore.getToken(context);
    }

    public static long getUserId(Context context) {
        return UserStore.getUserId(context);
    }
}
