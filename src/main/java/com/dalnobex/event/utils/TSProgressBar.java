/*
 * An always-indeterminate progress bar whose spinner is tinted by setOuterColor; the colour is
 * kept only so that getOuterColor can return it.
 */
package com.dalnobex.event.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The app's spinning loader, whose colour follows the edition. */
public class TSProgressBar extends ProgressBar {

    /**
     * Stays 0 and leaves the spinner untinted until setOuterColor is called.
     */
    private int outerColor;

    public TSProgressBar(Context context) {
        this(context, null);
    }

    public TSProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }

    public int getOuterColor() {
        return outerColor;
    }

    public void setOuterColor(int outerColor) {
        this.outerColor = outerColor;
        setIndeterminateTintList(ColorStateList.valueOf(outerColor));
    }
}
