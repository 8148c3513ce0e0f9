/* Stand-in for custom-qr-generator's style classes (see QrCodeDrawable). */
package com.github.alexzhirkevich.customqrgenerator.vector.style

import android.graphics.drawable.Drawable

/**
 * All three shapes are required here; the library's constructor gives each a default.
 */
class QrVectorShapes(val darkPixel: QrVectorPixelShape, val ball: QrVectorBallShape, val frame: QrVectorFrameShape)

interface QrVectorPixelShape {
    class RoundCorners(val corner: Float) : QrVectorPixelShape
}

interface QrVectorBallShape {
    class RoundCorners(val corner: Float) : QrVectorBallShape
}

interface QrVectorFrameShape {
    class RoundCorners(val corner: Float) : QrVectorFrameShape
}

class QrVectorLogo(val drawable: Drawable?, val size: Float, val padding: QrVectorLogoPadding, val shape: QrVectorLogoShape)

interface QrVectorLogoPadding {
    class Natural(val size: Float) : QrVectorLogoPadding
}

interface QrVectorLogoShape {
    object Circle : QrVectorLogoShape
}
