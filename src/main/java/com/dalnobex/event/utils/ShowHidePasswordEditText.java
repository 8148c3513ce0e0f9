/*
 * Adds a show/hide eye icon to a text field. updateToggle places a tinted or untinted icon in the
 * end slot, and each setter calls it again. onTouchEvent checks whether a finger lifted over that
 * icon; if so, it flips between masked and plain text, keeps the cursor, and consumes the event.
 */
package com.dalnobex.event.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A secret field with an eye icon at its end: a tap on the icon shows or hides the text.
 */
public class ShowHidePasswordEditText extends TextInputEditText {
    private boolean showPasswordToggle = true;
    private boolean passwordVisible = false;
    /**
     * 0 means untinted; the icon keeps its own colours.
     */
    private int tintColor = 0;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        // Every constructor ends here, so the icon is present as soon as the view exists.
        updateToggle();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateToggle();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateToggle();
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        updateToggle();
    }

    public void setShowPasswordToggle(boolean showPasswordToggle) {
        this.showPasswordToggle = showPasswordToggle;
        updateToggle();
    }

    private void updateToggle() {
        Drawable icon = null;
        if (showPasswordToggle) {
            // Mutating first keeps the tint from changing the shared system drawable used
            // elsewhere.
            icon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_view).mutate());
            if (tintColor != 0) DrawableCompat.setTint(icon, tintColor);
        }
        // The relative end slot puts the icon on the right in LTR and on the left in RTL, which
        // onTouchEvent mirrors.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative drawables is the end slot set by updateToggle.
        Drawable icon = getCompoundDrawablesRelative()[2];
        // LTR example: width 600, right padding 24 and an icon 48 wide give a hit for x ≥ 528. RTL
        // checks x ≤ left padding + icon width.
        if (showPasswordToggle && icon != null && event.getAction() == MotionEvent.ACTION_UP
                && (getLayoutDirection() == LAYOUT_DIRECTION_RTL
                        ? event.getX() <= getPaddingLeft() + icon.getIntrinsicWidth()
                        : event.getX() >= getWidth() - getPaddingRight() - icon.getIntrinsicWidth())) {
            passwordVisible = !passwordVisible;
            // A missing selection (-1) is clamped to 0 when it is restored.
            int start = getSelectionStart();
            // A null transformation shows plain text; the password method masks it again.
            setTransformationMethod(passwordVisible ? null : PasswordTransformationMethod.getInstance());
            setSelection(Math.max(start, 0));
            // Returning true consumes the touch, so the base class doesn't also handle this tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
