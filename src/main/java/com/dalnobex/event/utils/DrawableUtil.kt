/*
 * Recolors, reshapes and builds Android drawables for buttons, text views, progress bars and
 * bitmaps. Most helpers take a view's background, call mutate() so the change stays on that one
 * view, and then branch on the drawable's runtime type. A RippleDrawable branch edits the layers
 * found by id, and the fallback casts to LayerDrawable and tints it through the private
 * setColorFilter. Other helpers build new GradientDrawable, ShapeDrawable, LayerDrawable or
 * RippleDrawable instances from colors and radii. The object holds no state apart from the log
 * tag, so the calls can be made in any order.
 */
package com.dalnobex.event.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.dalnobex.event.R
import com.rd.utils.DensityUtils

import kotlin.jvm.JvmStatic

object DrawableUtil {

    private const val TAG = "DrawableUtil"

    @JvmStatic
    fun drawTextToBitmap(mContext: Context, resourceId: Int, mText: String): Bitmap? {

        // Any failure, such as a missing resource making decodeResource return null, is caught and
        // reported as a null return rather than thrown.
        try {
            val resources = mContext.resources
            val scale = resources.displayMetrics.density
            var bitmap = BitmapFactory.decodeResource(resources, resourceId)
            // The copy is needed because Canvas cannot draw into the immutable bitmap that
            // decodeResource returns, and a null config falls back to ARGB_8888.
            val bitmapConfig = bitmap.config
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            // (default bitmap config if none)
            bitmap = bitmap.copy(bitmapConfig ?: Bitmap.Config.ARGB_8888, true)
            // new antialised Paint
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // text color - #6E6E6E
            paint.color = Color.rgb(110, 110, 110)
            // text size in pixels
            paint.textSize = (12 * scale).toInt().toFloat()
            // text shadow
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY)

            // draw text onto the bitmap
            val bounds = Rect()
            // The text bounds are measured with the scaled text size, so their width and height
            // are in pixels.
            paint.getTextBounds(mText, 0, mText.length, bounds)
            // With a 120x60 bitmap and text bounds of 40x10, x = 80 / 6 = 13 and y = 70 / 5 = 14
            // after integer division; at density 2 the text is drawn at (26, 28). The text size is
            // truncated first, so density 1.5 gives a size of 18.
            val x = (bitmap.width - bounds.width()) / 6
            val y = (bitmap.height + bounds.height()) / 5
            Canvas(bitmap).drawText(mText, x * scale, y * scale, paint)
            return bitmap
        } catch (e: Exception) {
            return  null
        }
    }

    @JvmStatic
    fun getAttributeDrawable(context: Context, attributeId: Int): Drawable? {
        val typedValue = TypedValue()
        // Passing true resolves references, so typedValue.resourceId holds the final drawable id;
        // if the attribute does not resolve, the id stays 0.
        context.theme.resolveAttribute(attributeId, typedValue, true)
        val resourceId = typedValue.resourceId
        var drawable: Drawable? = null
        try {
            // A NotFoundException is logged and swallowed, so callers receive null both when the
            // attribute is missing and when the id has no drawable.
            drawable = ContextCompat.getDrawable(context, resourceId)
        } catch (ex: Resources.NotFoundException) {
            Log.w(TAG, "Not found drawable resource by id: $resourceId")
        }

        return drawable
    }

    /**
     * Only a GradientDrawable is recolored, on a mutated copy; null and every other drawable type
     * yield null, so the caller must handle a null result.
     */
    @JvmStatic
    fun applyDrawableColor(d: Drawable?, color: Int): Drawable? {
        if (d == null) {
            return null
        }
        if (d is GradientDrawable) {
            val gradientDrawable = d.mutate() as GradientDrawable
            gradientDrawable.setColor(color)
            return gradientDrawable
        }
        return null
    }

    @JvmStatic
    fun getCircleDrawable(color: Int): Drawable {
        // The one-color gradient passed to the constructor is replaced by the solid fill from
        // setColor, giving a flat oval.
        val shape = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(color)
        )
        shape.shape = GradientDrawable.OVAL
        shape.setColor(color)
        return shape
    }

    @JvmStatic
    fun getOutlineDrawable(context: Context, enabled: Boolean): Drawable? {
        // Enabled buttons get the darker grey and disabled ones the lighter grey, and that color
        // is used for both the 1-pixel stroke and the fill.
        val dColor = if (enabled) R.color.md_grey_800 else R.color.md_grey_400
        val color = ContextCompat.getColor(context, dColor)
        val drawable = ContextCompat.getDrawable(context, R.drawable.login_button_shape)
        if (drawable is GradientDrawable) {
            val gDrawable = drawable.mutate() as GradientDrawable
            gDrawable.setStroke(1, color)
            gDrawable.setColor(color)
            return gDrawable
        }
        // A login_button_shape that is not a GradientDrawable is returned unchanged and uncolored.
        return drawable
    }

    /**
     * The background must be a RippleDrawable whose R.id.buttonColor layer is a GradientDrawable,
     * or some other LayerDrawable; any other type fails its cast with ClassCastException.
     */
    @JvmStatic
    fun setButtonFilledDrawable(button: AppCompatButton, @ColorInt color: Int): Drawable {
        var drawable = button.background
        if (drawable is RippleDrawable) {
            drawable = drawable.mutate() as RippleDrawable
            val gradientDrawable =
                drawable.findDrawableByLayerId(R.id.buttonColor) as GradientDrawable
            // The filter goes on the color layer, and the ripple drawable itself is also passed to
            // applyColorFilter with the same color.
            setColorFilter(gradientDrawable, color)
            applyColorFilter(drawable, color)
        } else {
            drawable = drawable.mutate() as LayerDrawable
            setColorFilter(drawable, color)
        }
        return drawable
    }

    /**
     * Works like setTextFilledDrawable but takes the drawable directly and returns nothing; it
     * also sets the ripple color to that one color for every state.
     */
    @JvmStatic
    fun setFilledColor(drawable: Drawable, @ColorInt color: Int) {
        if (drawable is RippleDrawable) {
            val rippleDrawable = drawable.mutate() as RippleDrawable
            val foregroundDrawable = rippleDrawable.findDrawableByLayerId(R.id.buttonColor)

            setColorFilter(foregroundDrawable, color)
            // ColorStateList.valueOf yields a single color for all states, so the pressed ripple
            // matches the fill color.
            rippleDrawable.setColor(ColorStateList.valueOf(color))
        } else {
            val layerDrawable = drawable.mutate() as LayerDrawable
            setColorFilter(layerDrawable, color)
        }
    }

    @JvmStatic
    fun setTextFilledDrawable(button: TextView, @ColorInt color: Int): Drawable {
        // Logs the current background before it is mutated, which helps when the cast below fails
        // on an unexpected background type.
        Log.d(TAG, "setTextFilledDrawable: ${button.background}")
        var drawable = button.background
        if (drawable is RippleDrawable) {
            drawable = drawable.mutate() as RippleDrawable
            val foregroundDrawable = drawable.findDrawableByLayerId(R.id.buttonColor)

            setColorFilter(foregroundDrawable, color)
            drawable.setColor(ColorStateList.valueOf(color))
        } else {
            drawable = drawable.mutate() as LayerDrawable
            setColorFilter(drawable, color)
        }
        return drawable
    }

    /**
     * Only a GradientDrawable background is mutated and filled with white at the given alpha; any
     * other background is returned untouched, and null comes back when the view has no background.
     */
    fun changeDrawableColor(
        textView: TextView,
        color: Int,
        alpha: Float = 0.25f
    ): Drawable? {
        var drawable = textView.background
        if (drawable is GradientDrawable) {
            drawable = drawable.mutate() as GradientDrawable
            drawable.setColor(ColorUtil.adjustAlpha(Color.WHITE, alpha))
        }
        return drawable
    }

    /**
     * Besides the fill, this sets the same corner radius on the color layer and on the
     * android.R.id.mask layer so the ripple is clipped to the rounded shape; radius is used as
     * given, in pixels.
     */
    @JvmStatic
    fun setButtonFilledDrawable(button: AppCompatButton, @ColorInt color: Int, radius: Float): Drawable {
        var drawable = button.background
        if (drawable is RippleDrawable) {
            drawable = drawable.mutate() as RippleDrawable
            val gradientDrawable =
                drawable.findDrawableByLayerId(R.id.buttonColor) as GradientDrawable
            val mask = drawable.findDrawableByLayerId(android.R.id.mask) as GradientDrawable
            setColorFilter(gradientDrawable, color)
            applyColorFilter(drawable, color)
            gradientDrawable.cornerRadius = radius
            mask.cornerRadius = radius
        } else {
            drawable = drawable.mutate() as LayerDrawable
            setColorFilter(drawable, color)
        }
        return drawable
    }

    @JvmStatic
    fun applyRadius(button: AppCompatButton, radius: Float): Drawable {
        // Only a RippleDrawable gets new corners; the LayerDrawable branch just mutates and
        // returns the background, which still must be a LayerDrawable.
        var drawable = button.background
        if (drawable is RippleDrawable) {
            drawable = drawable.mutate() as RippleDrawable
            val gradientDrawable =
                drawable.findDrawableByLayerId(R.id.buttonColor) as GradientDrawable
            val mask = drawable.findDrawableByLayerId(android.R.id.mask) as GradientDrawable
            gradientDrawable.cornerRadius = radius
            mask.cornerRadius = radius
        } else {
            drawable = drawable.mutate() as LayerDrawable
        }
        return drawable
    }

    /**
     * A cornerRadius of -1, the default, leaves the corners alone; any other value is passed
     * through DimensionUtil.dpToPx and applied to both the R.id.btnStroke layer and the mask.
     */
    @JvmStatic
    fun setButtonStrokeDrawable(
        button: AppCompatButton,
        @ColorInt color: Int,
        cornerRadius: Float = -1f
    ): Drawable {
        var drawable = button.background
        if (drawable is RippleDrawable) {
            drawable = drawable.mutate() as RippleDrawable
            val strokeDrawable =
                drawable.findDrawableByLayerId(R.id.btnStroke) as GradientDrawable
            // Only the stroke of the btnStroke layer changes, and its fill is kept; the width
            // comes from DensityUtils.dpToPx(1).
            strokeDrawable.setStroke(DensityUtils.dpToPx(1), color)
            if (cornerRadius != -1f) {
                val mask = drawable.findDrawableByLayerId(android.R.id.mask)
                // When the mask layer is missing or is not a GradientDrawable, the radius is
                // skipped for both layers, leaving the stroke and mask corners consistent.
                if (mask is GradientDrawable) {
                    strokeDrawable.cornerRadius = DimensionUtil.dpToPx(cornerRadius).toFloat()
                    mask.cornerRadius = DimensionUtil.dpToPx(cornerRadius).toFloat()
                }
            }
        } else {
            drawable = drawable.mutate() as LayerDrawable
            setColorFilter(drawable, color)
        }
        return drawable
    }

    @JvmStatic
    fun setButtonStrokeDrawable(button: Drawable, @ColorInt color: Int, cornerRadius: Float = -1f): Drawable {
        var drawable = button
        if (drawable is RippleDrawable) {
            drawable = drawable.mutate() as RippleDrawable
            val strokeDrawable =
                drawable.findDrawableByLayerId(R.id.btnStroke) as GradientDrawable
            strokeDrawable.setStroke(DensityUtils.dpToPx(1), color)
            if (cornerRadius != -1f) {
                val mask = drawable.findDrawableByLayerId(android.R.id.mask)
                if (mask is GradientDrawable) {
                    strokeDrawable.cornerRadius = DimensionUtil.dpToPx(cornerRadius).toFloat()
                    mask.cornerRadius = DimensionUtil.dpToPx(cornerRadius).toFloat()
                }
            }
        } else {
            drawable = drawable.mutate() as LayerDrawable
            setColorFilter(drawable, color)
        }
        return drawable
    }

    @JvmStatic
    fun applyRadius(drawable: Drawable, cornerRadius: Float = 0f): Boolean? {
        if (drawable is GradientDrawable) {
            val gradientDrawable = drawable.mutate() as GradientDrawable
            gradientDrawable.cornerRadius = cornerRadius
            return true
        }
        return false
    }

    @JvmStatic
    fun setButtonStrokeDrawable(button: TextView, @ColorInt color: Int): Drawable {
        var drawable = button.background
        if (drawable is RippleDrawable) {
            drawable = drawable.mutate() as RippleDrawable
            val strokeDrawable =
                drawable.findDrawableByLayerId(R.id.btnStroke) as GradientDrawable
            strokeDrawable.setStroke(DensityUtils.dpToPx(1), color)
        } else {
            drawable = drawable.mutate() as LayerDrawable
            setColorFilter(drawable, color)
        }
        return drawable
    }

    fun setButtonStrokeDrawable(button: TextView, @ColorInt color: Int, strokeWidth: Int): Drawable {
        var drawable = button.background
        if (drawable is RippleDrawable) {
            drawable = drawable.mutate() as RippleDrawable
            val strokeDrawable =
                drawable.findDrawableByLayerId(R.id.btnStroke) as GradientDrawable
            // The caller's strokeWidth goes through DensityUtils.dpToPx before it reaches
            // setStroke.
            strokeDrawable.setStroke(DensityUtils.dpToPx(strokeWidth), color)
        } else {
            drawable = drawable.mutate() as LayerDrawable
            setColorFilter(drawable, color)
        }
        return drawable
    }

    /**
     * Every tinting path goes through this helper, which keeps the SDK check in one place.
     */
    private fun setColorFilter(drawable: Drawable, @ColorInt color: Int) {
        // From Android Q onward a BlendModeColorFilter with SRC_IN is used, which keeps the
        // drawable's alpha and replaces its color; older versions use the deprecated PorterDuff
        // SRC_ATOP overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            @Suppress("DEPRECATION")
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    @JvmStatic
    private fun applyBitmapDrawableColor(d: Drawable?, color: Int): Drawable? {
        if (d == null) {
            return null
        }

        if (d is BitmapDrawable) {
            val bitmapDrawable = d.mutate() as BitmapDrawable
            bitmapDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            return bitmapDrawable
        }
        return null
    }

    @JvmStatic
    fun getShapeDrawable(radius: Float, color: Int): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so every corner gets the same circular radius.
        shape.cornerRadii =
            floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        shape.setColor(color)
        return shape
    }

    @JvmStatic
    fun setDrawableSolidColor(background: Drawable, color: Int) {
        // The color is written to whichever of the three supported types the background is; any
        // other type is left as it was.
        if (background is ShapeDrawable) {
            background.paint.color = color
        } else if (background is GradientDrawable) {
            background.setColor(color)
        } else if (background is ColorDrawable) {
            background.color = color
        }
    }

    @JvmStatic
    fun getShapeDrawable(radius: Float, fillColor: Int, strokeWidth: Int, strokeColor: Int): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadii =
            floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        shape.setColor(fillColor)
        // Stroke is set only when strokeColor is not 0, so a fully transparent 0 color gets none.
        // Color.BLACK (0xFF000000) and 0x40FF0000 are both stroked.
        if (strokeColor != 0) {
            shape.setStroke(strokeWidth, strokeColor)
        }
        return shape
    }

    /**
     * The fill is always white, and only the border uses the given color and width.
     */
    @JvmStatic
    fun getStrokeDrawable(strokeWidth: Int, color: Int): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(Color.WHITE)
        shape.setStroke(strokeWidth, color)
        return shape
    }

    @JvmStatic
    fun getRotateDrawable(d: Drawable, angle: Int): Drawable {
        val arD = arrayOf(d)
        // The anonymous LayerDrawable wraps d as its only layer and rotates the canvas before
        // drawing it.
        return object : LayerDrawable(arD) {
            override fun draw(canvas: Canvas) {
                canvas.save()
                // The pivot is half of d's bounds width and height, so with bounds (0, 0, 48, 48)
                // the rotation turns about (24, 24).
                canvas.rotate(angle.toFloat(), d.bounds.width() / 2.toFloat(), d.bounds.height() / 2.toFloat())
                super.draw(canvas)
                // restore() undoes the rotation saved above so later drawing on the same canvas is
                // not rotated.
                canvas.restore()
            }
        }
    }

    @JvmStatic
    private fun getRoundProgressDrawable(primaryColor: Int): Drawable {

        // One OvalShape instance is shared by all three ShapeDrawables, which differ only in paint
        // color.
        val shape = OvalShape()

        val pbShapeDrawable = ShapeDrawable(shape).apply {
            paint.color = Color.parseColor("#E0E0E0")
        }

        val secondaryProgressShapeDrawable = ShapeDrawable(shape).apply {
            paint.color = primaryColor
        }
        val progressShapeDrawable = ShapeDrawable(shape).apply {
            paint.color = primaryColor
        }

        // A vertical ClipDrawable with BOTTOM gravity shows more of its oval from the bottom up as
        // its level rises from 0 to 10000.
        val progressClip = ClipDrawable(secondaryProgressShapeDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL)
        val secondaryProgressClip = ClipDrawable(progressShapeDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL)

        return LayerDrawable(
            arrayOf<Drawable>(
                pbShapeDrawable,
                secondaryProgressClip,
                progressClip
            )
        ).apply {
            // These ids are the layer ids ProgressBar looks up for the track, secondary progress
            // and progress.
            setId(0, android.R.id.background)
            setId(1, android.R.id.secondaryProgress)
            setId(2, android.R.id.progress)
        }
    }

    /**
     * Each GradientDrawable found among the compound drawables is mutated, recolored and set as
     * the left drawable, with the top, right and bottom slots cleared; drawables of other types
     * are not recolored.
     */
    fun setCompoundDrawable(textView: TextView, primaryColor: Int) {
        if (textView.compoundDrawables.isNotEmpty()) {
            for (drawable in textView.compoundDrawables) {
                if (drawable is GradientDrawable) {
                    drawable.mutate()
                    drawable.setColor(primaryColor)
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }
            }
        }
    }

    /**
     * The ripple content is a ColorDrawable of normalColor and no mask is given, so the ripple is
     * clipped to that content.
     */
    fun getPressedColorRippleDrawable(
        normalColor : Int,
        pressedColor : Int
    ): RippleDrawable {
        return RippleDrawable(
            getPressedColorSelector(
                normalColor, pressedColor
            ), getColorDrawableFromColor(normalColor), null
        )
    }

    private fun getPressedColorSelector(
        normalColor: Int,
        pressedColor: Int
    ): ColorStateList {
        // ColorStateList uses the first state set that matches, so the empty set, which matches
        // any state, must come last as the normalColor fallback; pressed, focused and activated
        // all map to pressedColor.
        return ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(android.R.attr.state_activated),
                intArrayOf()
            ), intArrayOf(
                pressedColor,
                pressedColor,
                pressedColor,
                normalColor
            )
        )
    }

    private fun getColorDrawableFromColor(color: Int): ColorDrawable {
        return ColorDrawable(color)
    }

    /**
     * The StateListDrawable gets a single entry, holding the mc_select_timing drawable loaded
     * through ContextCompat for the state set shown.
     */
    private fun setAppCompatCheckBoxState(context: Context): StateListDrawable {
        val states = StateListDrawable()
        states.addState(
            intArrayOf(android.R.attr.state_checked, -android.R.attr.state_checked), ContextCompat.getDrawable(
                context,
                R.drawable.mc_select_timing
            )
        )
        return states
    }
}
