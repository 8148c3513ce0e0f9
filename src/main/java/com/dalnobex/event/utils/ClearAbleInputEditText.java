/*
 * Extends the Material text field with an end-side clear icon that appears while the field holds
 * text and empties the field when tapped. init reads optional XML attributes and registers a text
 * watcher that adds or removes the icon on every change. setCompoundDrawables records whichever
 * drawable sits on the end side, so onTouchEvent can size the tap area from its bounds. Layout
 * direction is read once at construction and decides which side counts as the end.
 */
package com.dalnobex.event.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.dalnobex.event.R;

public class ClearAbleInputEditText extends TextInputEditText {
    private static final String TAG = ClearAbleInputEditText.class.getSimpleName();
    private static final String SUPER_STATE_KEY = "SUPER_STATE_KEY";
    /**
     * Drawable resource id used for the clear icon; it is ic_clear_black unless an attribute
     * supplies another.
     */
    private int visibilityIndicatorShow;
    /**
     * Last drawable placed in the end slot, captured in setCompoundDrawables; its bounds width
     * drives the hit test in onTouchEvent.
     */
    private Drawable drawableEnd;
    private final int DEFAULT_ADDITIONAL_TOUCH_TARGET_SIZE = 40;
    private boolean showClearIcon = true;
    /**
     * Set only in init from the current configuration, so a direction change after construction is
     * not picked up.
     */
    private boolean leftToRight = true;
    /**
     * Zero means the icon is shown untinted; any other value is applied as an ARGB tint.
     */
    private int tintColor = 0;

    /**
     * Extra pixels added to the icon width in the hit test, making the tappable strip wider than
     * the drawn icon.
     */
    private int additionalTouchTargetSize = DEFAULT_ADDITIONAL_TOUCH_TARGET_SIZE;

    public ClearAbleInputEditText(Context context) {
        super(context);
        // With no attribute set, init keeps the field defaults and uses the default icon resource.
        init(null);
    }

    public ClearAbleInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ClearAbleInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ClearAbleInputEditText);
            // Attributes are read by index within the styleable array (0 touch size, 1 tint, 2
            // icon, 3 show flag), each falling back to its default when absent.
            visibilityIndicatorShow = a.getResourceId(2, R.drawable.ic_clear_black);
            tintColor = a.getColor(1, 0);
            showClearIcon = a.getBoolean(3, true);
            additionalTouchTargetSize = a.getDimensionPixelSize(0, DEFAULT_ADDITIONAL_TOUCH_TARGET_SIZE);
            // The TypedArray must be recycled after its last read so it can be reused.
            a.recycle();
        } else {
            visibilityIndicatorShow = R.drawable.ic_clear_black;
        }
        leftToRight = isLeftToRight();

        setSaveEnabled(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the icon and empty text removes it, so clearing the
                // field also hides it.
                showClearIcon(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private boolean isLeftToRight() {
        int direction = getResources().getConfiguration().getLayoutDirection();
        return direction != View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // setCompoundDrawablesWithIntrinsicBounds also passes through this method, which is how
        // the icon added by showClearIcon ends up in drawableEnd.
        if (leftToRight && right != null) {
            this.drawableEnd = right;
        } else if (!leftToRight && left != null) {
            this.drawableEnd = left;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }


    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (drawableEnd != null) {
                Rect bounds = drawableEnd.getBounds();
                // event.getX() is relative to this view, so compare against the view's own edges
                int eventX = (int) event.getX();
                // Width of the end strip that counts as the icon: e.g. a 48 px icon, 16 px padding
                // and 40 px extra give 104, so in a 400 px wide left-to-right view any release at
                // x of 296 or more clears.
                int drawableWidth = (bounds.width() + (leftToRight ? getPaddingRight() : getPaddingLeft())) + additionalTouchTargetSize;
                if ((leftToRight && eventX >= (getWidth() - drawableWidth)) || (!leftToRight && eventX <= drawableWidth)) {
                    clear();
                    // Turning the release into a cancel means the superclass does not also treat
                    // it as a tap on the text.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void showClearIcon(boolean show) {
        // When the flag is off the compound drawables are never touched, whatever the text.
        if (!showClearIcon) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        Drawable start = drawables[0];
        Drawable top = drawables[1];
        Drawable end = drawables[2];
        Drawable bottom = drawables[3];
        if (show) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), visibilityIndicatorShow);
            // Mutating gives this drawable its own state, so tinting it does not change other uses
            // of the same resource.
            drawable.mutate();
            if (tintColor == 0) {
                // Left-to-right puts the icon in the right slot and keeps the left one;
                // right-to-left does the reverse.
                setCompoundDrawablesWithIntrinsicBounds(!leftToRight ? drawable : start, top, leftToRight ? drawable : end, bottom);
            } else {
                Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(wrappedDrawable, tintColor);
                setCompoundDrawablesWithIntrinsicBounds(!leftToRight ? wrappedDrawable : start, top, leftToRight ? wrappedDrawable : end, bottom);
            }
        } else {
            // Only the end slot is set to null; start, top and bottom drawables stay as they were.
            setCompoundDrawablesWithIntrinsicBounds(!leftToRight ? null : start, top, leftToRight ? null : end, bottom);
        }
    }

    public void clear() {
        // Emptying the text fires the watcher, which hides the icon; any error message is removed
        // as well.
        getText().clear();
        setError(null);
    }

    @Override
    protected void finalize() throws Throwable {
        drawableEnd = null;
        super.finalize();
    }

    public int getVisibilityIndicatorShow() {
        return visibilityIndicatorShow;
    }

    public void setVisibilityIndicatorShow(int visibilityIndicatorShow) {
        this.visibilityIndicatorShow = visibilityIndicatorShow;
    }


    /**
     * Additional pixels to increase the touch target size, i.e. increase
     * the area that a user can touch in order to trigger the text clear
     * functionality of the control.
     *
     * @return The number of pixels added to the width of the touch target.
     */
    public int getAdditionalTouchTargetSizePixels() {
        return this.additionalTouchTargetSize;
    }


    /**
     * Additional pixels to increase the touch target size, i.e. increase
     * the area that a user can touch in order to trigger the text clear
     * functionality of the control.
     *
     * @param additionalTouchPixels The number of pixels you want to add
     *                              to the width of the touch target.
     */
    public void setAdditionalTouchTargetSizePixels(int additionalTouchPixels) {
        this.additionalTouchTargetSize = additionalTouchPixels;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is wrapped in a Bundle under a fixed key; no fields of this class
        // are saved.
        Bundle state = new Bundle();
        state.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            // Unwraps the superclass state saved by onSaveInstanceState before handing it on.
            super.onRestoreInstanceState(((Bundle) state).getParcelable(SUPER_STATE_KEY));
            return;
        }
        // A state that is not a Bundle is passed to the superclass as it is.
        super.onRestoreInstanceState(state);
    }


    public boolean isshowClearIcon() {
        return showClearIcon;
    }

    public void setShowClearIcon(boolean showClearIcon) {
        this.showClearIcon = showClearIcon;
    }

    public interface OnTextClearedListener {
        void onTextCleared();
    }
}
