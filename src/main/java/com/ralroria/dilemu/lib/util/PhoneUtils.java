/*
 * Static phone-side helpers: input checks built on precompiled regular expressions, phone masking,
 * gender text, null checks, RecyclerView setup, and starters for system screens such as dialing,
 * app settings, the market, SMS and the media scanner. Several checks are aliases that delegate to
 * one shared method, so changing a pattern changes all of its names at once. Calling goes through
 * a permission step: callPhone dials at once when CALL_PHONE is held, and otherwise asks for it
 * and dials only from the listener's onGranted, showing a toast from onDenied.
 */
package com.ralroria.dilemu.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;

import com.ralroria.dilemu.lib.R;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.permission.PermissionConstants;
import com.ralroria.dilemu.lib.permission.PermissionResultListener;
import com.ralroria.dilemu.lib.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description: 手机号、密码、名字等输入校验，以及几个通用小工具
 * Description: 手机相关操作
 */
public class PhoneUtils {

    /**
     * Mainland mobile numbers: 11 digits starting with 13-19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 6 to 24 digits, letters or underscores.
     */
    private static final Pattern PASSWORD = Pattern.compile("^\\w{6,24}$");
    private static final Pattern CHINESE_OR_LETTERS = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z]+$");
    /**
     * Without the UNICODE_CHARACTER_CLASS flag, Java's \d matches only ASCII 0-9, and + rejects
     * empty text.
     */
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    public static boolean isMobileNumber(CharSequence phone) {
        // matches() needs the whole text to fit the pattern; null gives false instead of throwing.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isPhoneNumber(CharSequence phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidPhone(CharSequence phone) {
        return isMobileNumber(phone);
    }

    /**
     * By default Java's \w is [a-zA-Z_0-9], so a Chinese character or a symbol fails the check.
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isValidName(String name) {
        return isChineseOrLetters(name);
    }

    public static boolean isChineseOrLetters(String text) {
        return text != null && CHINESE_OR_LETTERS.matcher(text).matches();
    }

    public static boolean isChineseOrLetter(String text) {
        return isChineseOrLetters(text);
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    /**
     * Hides the middle four digits: 13812345678 becomes 138****5678. Shorter text is returned as
     * it is.
     */
    public static String maskPhone(CharSequence phone) {
        // TextUtils.isEmpty is true for null as well as for length 0, so null comes back as "".
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String text = phone.toString();
        if (text.length() < 11) {
            return text;
        }
        // Any text of 11 or more characters keeps its first three characters and everything from
        // index 7 on; a 12-character "138123456789" becomes "138****56789".
        return text.substring(0, 3) + "****" + text.substring(7);
    }

    /**
     * Gender code 1 is a boy and 2 a girl; any other code has no text.
     */
    public static String getGenderText(Context context, int gender) {
        if (gender == 1) {
            return context.getString(R.string.boy);
        } else if (gender == 2) {
            return context.getString(R.string.girl);
        }
        return "";
    }

    /**
     * Returns the same reference, so the check can wrap an argument inline.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * Turns off the change animation, so updating one cell of an image grid does not make it
     * blink.
     */
    public static void configRecyclerView(RecyclerView recyclerView) {
        // Only a SimpleItemAnimator has the switch; a null or other animator fails instanceof and
        // is left as it is.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    public static void initRecyclerView(RecyclerView recyclerView) {
        configRecyclerView(recyclerView);
    }

    /**
     * sendSms compares the built text with this prefix to tell whether any number was appended.
     */
    private static final String SMS_SCHEME = "smsto:";

    /**
     * 调用系统拨号工具拨号，申请权限
     */
    public static void callPhone(final Activity activity, final String phone) {

        //判断是否需要申请权限
        if (PermissionUtils.hasPermission(activity, PermissionConstants.PERMISSION_CALL_PHONE)) {
            // The permission is already held, so dialing needs no request.
            dialPhone(activity, phone);
        } else {
            // The result comes back later through the listener; the number is dialed only from
            // onGranted.
            PermissionUtils.requestPermission(activity, PermissionConstants.PERMISSION_CALL_PHONE, new PermissionResultListener() {
                @Override
                public void onGranted() {
                    dialPhone(activity, phone);
                }

                @Override
                public void onDenied() {
                    // A refusal starts no call; it is logged and the user sees the refusal text.
                    Logger.debug();
                    ToastUtils.show(activity, activity.getString(R.string.call_phone_refused));
                }
            });
        }

    }

    /**
     * 调用系统拨号工具拨号，申请权限
     */
    public static void callPhone(final Fragment fragment, final String phone) {

        //判断是否需要申请权限
        if (PermissionUtils.hasPermission(fragment.getContext(), PermissionConstants.PERMISSION_CALL_PHONE)) {
            // Same flow as the Activity version, but the request and its result go through the
            // fragment.
            dialPhone(fragment.getContext(), phone);
        } else {
            PermissionUtils.requestPermission(fragment, PermissionConstants.PERMISSION_CALL_PHONE, new PermissionResultListener() {
                @Override
                public void onGranted() {
                    dialPhone(fragment.getContext(), phone);
                }

                @Override
                public void onDenied() {
                    Logger.debug();
                    ToastUtils.show(fragment.getContext(), fragment.getString(R.string.call_phone_refused));
                }
            });
        }

    }

    /**
     * 调用系统拨号工具拨号
     *
     * @param context
     * @param phone
     */
    public static void dialPhone(Context context, String phone) {
        Logger.withCallerInfo(phone);
        try {
            // ACTION_CALL places the call without the dialer screen and needs CALL_PHONE; a
            // SecurityException is caught and logged, so the method returns quietly without
            // calling.
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } catch (SecurityException e) {
            Logger.error(e.toString());
        }
    }

    /**
     * 打开系统设置
     *
     * @param context
     * @param packageName
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent sdkIntent = new Intent();
        sdkIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" scheme picks the details page of that one app.
        sdkIntent.setData(Uri.parse("package:" + packageName));
        context.startActivity(sdkIntent);
    }

    /**
     * 打开应用市场
     *
     * @param context
     */
    public static void openMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-activity context, such as the application context, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 在指定包名的应用市场中打开本应用页面
     *
     * @param context
     */
    public static void openMarketOfPackage(Context context, String packageName) {
        // The details id is always this app's; packageName only picks, through setPackage, which
        // market app handles the intent.
        Uri uri = Uri.parse("market://details?id=com.ralroria.dilemu");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * 获取应用市场的Intent
     */
    public static Intent getMarketIntent(Context context) {
        // Unlike openMarket, no NEW_TASK flag is added; the caller starts the intent, and can
        // first test it with isIntentAvailable.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * 检查Intent是否可用
     *
     * @param context
     * @param intent
     * @return
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // An empty result means no activity can handle the intent, and startActivity would throw
        // ActivityNotFoundException.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    /**
     * 跳转到短信界面发送短信
     *
     * @param context 页面内容
     * @param phone   发送短信的手机号
     */
    public static void sendSms(Context context, String phone) {
        // Wraps the single number so both overloads build the URI the same way.
        List<String> phones = new ArrayList<>();
        phones.add(phone);
        sendSms(context, phones);
    }

    public static void sendSms(Context context, List<String> phones) {
        String uriStr = SMS_SCHEME;
        // Each number is followed by a comma: ["111", "222"] gives "smsto:111,222,".
        for (String phone : phones) {
            uriStr += phone;
            uriStr += ",";
        }
        // An empty list leaves only the prefix, and nothing is started.
        if (!uriStr.equals(SMS_SCHEME)) {
            // Drops the trailing comma: "smsto:111,222," becomes "smsto:111,222".
            uriStr = uriStr.substring(0, uriStr.length() - 1);
            Logger.error(uriStr);
            Uri uri = Uri.parse(uriStr);
            context.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
        }
    }

    public static void scanMediaFile(Context context, String photoFilePath) {
        // The path is turned into a file URI, and the broadcast asks the media scanner to index
        // that file so it shows up in the gallery.
        Uri photoUri = Uri.parse("file://" + photoFilePath);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
    }
}
