package com.ralroria.dilemu.lib.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;

import com.ralroria.dilemu.lib.R;

import java.util.regex.Pattern;

/**
 * Description: 手机号、密码、名字等输入校验，以及几个通用小工具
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
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    public static boolean isMobileNumber(CharSequence phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isPhoneNumber(CharSequence phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidPhone(CharSequence phone) {
        return isMobileNumber(phone);
    }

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
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String text = phone.toString();
        if (text.length() < 11) {
            return text;
        }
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
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    public static void initRecyclerView(RecyclerView recyclerView) {
        configRecyclerView(recyclerView);
    }
}
