package com.dalnobex.event.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Marks a search keyword in a list row's text.
 */
public class TextColorUtil {

    private static final TextColorUtil instance = new TextColorUtil();

    public static TextColorUtil getInstance() {
        return instance;
    }

    /** The whole text in the given colour. */
    public SpannableString getSpanText(String text, int color) {
        return getSpanTextAll(text, text, color);
    }

    /** The text with every occurrence of keyword (any case) in the given colour. */
    public SpannableString getSpanTextAll(CharSequence text, String keyword, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (keyword == null || keyword.isEmpty()) return span;
        String lower = span.toString().toLowerCase(Locale.ENGLISH);
        String key = keyword.toLowerCase(Locale.ENGLISH);
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
