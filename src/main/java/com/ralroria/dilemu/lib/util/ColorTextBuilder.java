package com.ralroria.dilemu.lib.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Description: 拼接带样式的文字，可直接交给TextView.setText
 */
public class ColorTextBuilder extends SpannableStringBuilder {

    /**
     * Appends text with span covering all of it, e.g. a ForegroundColorSpan.
     */
    public ColorTextBuilder appendWithSpan(String text, Object span) {
        append(text, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Appends text whose first character is replaced by span, e.g. an ImageSpan icon in front of
     * " name": the leading space is the icon's place.
     */
    public ColorTextBuilder append(String text, Object span) {
        int start = length();
        append(text);
        if (text.length() > 0) {
            setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
