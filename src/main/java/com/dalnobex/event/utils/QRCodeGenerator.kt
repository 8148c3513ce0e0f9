/*
 * Encodes text with ZXing's MultiFormatWriter into a bit matrix, then paints each module black or
 * white into an ARGB bitmap. QR codes are a fixed 512 square; barcodes take the caller's size.
 */
package com.dalnobex.event.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/** Draws text as a QR code or a CODE 128 barcode; null when the text can't be encoded. */
object QRCodeGenerator {

    private const val QR_CODE_SIZE = 512

    fun createQrCode(text: String): Bitmap? = encode(text, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE)

    fun createBarCode(text: String, width: Int, height: Int): Bitmap? = encode(text, BarcodeFormat.CODE_128, width, height)

    private fun encode(text: String, format: BarcodeFormat, width: Int, height: Int): Bitmap? {
        // Both encoder failure types end in a null result, so callers check for null instead of
        // catching.
        val matrix = try {
            MultiFormatWriter().encode(text, format, width, height)
        } catch (e: WriterException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        // The matrix's own size is used, not the requested one. Pixels are row-major: with width
        // 512, index 1030 is x 6, y 2.
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
