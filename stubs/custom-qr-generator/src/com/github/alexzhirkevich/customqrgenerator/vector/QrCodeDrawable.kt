/*
 * Stand-in for the custom-qr-generator library (not served by the registry): a Drawable that encodes the
 * text with zxing and draws its modules over the bounds, dark modules rounded by the pixel shape's
 * corner fraction, and the logo, if any, in the middle (the code then uses the highest error correction).
 */
package com.github.alexzhirkevich.customqrgenerator.vector

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorPixelShape
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

class QrCodeDrawable(data: () -> String, private val options: QrVectorOptions) : Drawable() {

    private val matrix = QRCodeWriter().encode(
        data(), BarcodeFormat.QR_CODE, 0, 0,
        mapOf(
            EncodeHintType.MARGIN to 0,
            EncodeHintType.ERROR_CORRECTION to if (options.logo != null) ErrorCorrectionLevel.H else ErrorCorrectionLevel.L
        )
    )
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

    override fun draw(canvas: Canvas) {
        val side = minOf(bounds.width(), bounds.height()).toFloat()
        val cell = side / matrix.width
        val corner = ((options.shapes?.darkPixel as? QrVectorPixelShape.RoundCorners)?.corner ?: 0f) * cell
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            if (matrix.get(x, y)) {
                val rect = RectF(bounds.left + x * cell, bounds.top + y * cell, bounds.left + (x + 1) * cell, bounds.top + (y + 1) * cell)
                canvas.drawRoundRect(rect, corner, corner, paint)
            }
        }
        options.logo?.let { logo ->
            val logoSide = (side * logo.size).toInt()
            val left = bounds.left + ((side - logoSide) / 2).toInt()
            val top = bounds.top + ((side - logoSide) / 2).toInt()
            logo.drawable?.setBounds(left, top, left + logoSide, top + logoSide)
            logo.drawable?.draw(canvas)
        }
    }

    override fun getIntrinsicWidth() = matrix.width * 8

    override fun getIntrinsicHeight() = matrix.height * 8

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
