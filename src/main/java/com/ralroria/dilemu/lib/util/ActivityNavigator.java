package com.ralroria.dilemu.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Description: 统一管理Activity跳转和intent(参数传递)
 */
public class ActivityNavigator {

    /**
     * 跳到另一个Activity
     * @param fromActivity    起始Activity
     * @param toActivity      被跳转的Activity
     */
    public static void startActivity(Context fromActivity, Class<?> toActivity) {
        // The Context must be able to start an activity as is. No task flags are added.
        Intent intent = new Intent(fromActivity, toActivity);
        fromActivity.startActivity(intent);
    }

    /**
     * 跳到另一个Activity并携带参数
     * @param fromActivity    起始Activity
     * @param toActivity      被跳转的Activity
     * @param extras          携带的数据
     */
    public static void startActivity(Context fromActivity, Class<?> toActivity, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(fromActivity, toActivity);
        intent.putExtras(extras);
        fromActivity.startActivity(intent);
    }

    /**
     * 跳到另一个Activity并期望有返回值
     * @param fromActivity    起始Activity
     * @param toActivity      被跳转的Activity
     */
    public static void startActivityForResult(Activity fromActivity, Class<?> toActivity, int requestCode) {
        Intent intent = new Intent(fromActivity, toActivity);
        // The result returns to fromActivity's onActivityResult with this requestCode.
        fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳到另一个Activity并携带参数并期望有返回值
     * @param fromActivity    起始Activity
     * @param toActivity      被跳转的Activity
     * @param extras          携带的数据
     */
    public static void startActivityForResult(Activity fromActivity, Class<?> toActivity, Bundle extras, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(fromActivity, toActivity);
        intent.putExtras(extras);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳到另一个Activity
     * @param fromFragment    起始Fragment
     * @param toActivity      被跳转的Activity
     * @param requestCode     跳转返回的代码
     */
    public static void startActivityForResult(Fragment fromFragment, Class<?> toActivity, int requestCode) {
        // The fragment must be attached, because getContext() returns null otherwise.
        Intent intent = new Intent(fromFragment.getContext(), toActivity);
        // Starting through the fragment routes the result to the fragment's own onActivityResult
        // with this requestCode.
        fromFragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳到另一个Activity
     * @param fromFragment    起始Fragment
     * @param toActivity      被跳转的Activity
     * @param bundle          要携带的数据
     * @param requestCode     跳转返回的代码
     */
    public static void startActivityForResult(Fragment fromFragment, Class<?> toActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(fromFragment.getContext(), toActivity);
        intent.putExtras(bundle);
        // Same routing as above. Pass a non-null bundle when extras are wanted.
        fromFragment.startActivityForResult(intent, requestCode);
    }

}
