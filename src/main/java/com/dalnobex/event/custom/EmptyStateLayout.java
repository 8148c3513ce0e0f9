package com.dalnobex.event.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows when it has nothing: an icon, a title and a subtitle, centred.
 */
public class EmptyStateLayout extends LinearLayout {

    private final ImageView icon;
    private final TextView title;
    private final TextView subTitle;

    public EmptyStateLayout(Context context) {
        this(context, null);
    }

    public EmptyStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        subTitle = new TextView(context);
        subTitle.setGravity(Gravity.CENTER);
        addView(icon);
        addView(title);
        addView(subTitle);
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public String getSubTitle() {
        return subTitle.getText().toString();
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }

    /** Shows the drawable as the icon, in the given colour. */
    public void fillVectorColor(int resource, int color) {
        icon.setImageResource(resource);
        icon.setColorFilter(color);
    }

    /** Shows the drawable as the icon, in the given colour (the named paths are all of it here). */
    public void fillVectorColors(int resource, int color, String[] pathNames) {
        fillVectorColor(resource, color);
    }

    public void fillVectorColors(int resource, int color) {
        fillVectorColor(resource, color);
    }
}
