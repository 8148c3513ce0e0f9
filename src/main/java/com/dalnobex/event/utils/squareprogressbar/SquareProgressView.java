/*
 * Each setter stores its value and invalidates, and onDraw rebuilds the frame path from the fields
 * on every draw. The progress part is the leading piece of that closed path, cut out by length
 * with PathMeasure, so it grows clockwise from the path's start.
 */
package com.dalnobex.event.utils.squareprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A frame round the edge of the view, drawn clockwise over as much of the edge as the progress
 * (0 to 100) says; with the outline on, the whole edge is drawn thin beneath it.
 */
public class SquareProgressView extends View {

    private double progress;
    private boolean outline;
    private boolean roundedCorners;
    private float cornerRadius;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SquareProgressView(Context context) {
        this(context, null);
    }

    public SquareProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(1f);
        // The progress stroke starts 10 dp wide, turned into pixels by the screen density; the
        // outline stays 1 px.
        setWidthInDp(10);
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setOutline(boolean outline) {
        this.outline = outline;
        invalidate();
    }

    public void setRoundedCorners(boolean roundedCorners, float radius) {
        this.roundedCorners = roundedCorners;
        this.cornerRadius = radius;
        invalidate();
    }

    public void setWidthInDp(int width) {
        progressPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the stroke's outer edge on the view's border,
        // so it is not clipped; a 30 px stroke runs along a rectangle 15 px inside.
        float inset = progressPaint.getStrokeWidth() / 2;
        RectF edge = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        Path frame = new Path();
        if (roundedCorners) {
            frame.addRoundRect(edge, cornerRadius, cornerRadius, Path.Direction.CW);
        } else {
            frame.addRect(edge, Path.Direction.CW);
        }
        if (outline) {
            canvas.drawPath(frame, outlinePaint);
        }
        // With forceClosed true, the closing side counts in the length.
        PathMeasure measure = new PathMeasure(frame, true);
        Path done = new Path();
        // The segment runs from distance 0 to progress percent of the perimeter; on a 100 by 100
        // rectangle of length 400, progress 25 draws 100, the top side from its left corner.
        measure.getSegment(0, (float) (measure.getLength() * progress / 100), done, true);
        canvas.drawPath(done, progressPaint);
    }
}
