/* Stand-in for custom-qr-generator's QrVectorOptions (see QrCodeDrawable): the shapes and the logo. */
package com.github.alexzhirkevich.customqrgenerator.vector

import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorLogo
import com.github.alexzhirkevich.customqrgenerator.vector.style.QrVectorShapes

class QrVectorOptions private constructor(val shapes: QrVectorShapes?, val logo: QrVectorLogo?) {

    class Builder {
        private var shapes: QrVectorShapes? = null
        private var logo: QrVectorLogo? = null

        fun setShapes(shapes: QrVectorShapes) = apply { this.shapes = shapes }

        fun setLogo(logo: QrVectorLogo) = apply { this.logo = logo }

        /**
         * Unset shapes and logo stay null, unlike the library's defaults.
         */
        fun build() = QrVectorOptions(shapes, logo)
    }
}
