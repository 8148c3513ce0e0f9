package com.dalnobex.event.ui.product.create

import com.yalantis.ucrop.UCropActivity

/** The crop screen of a product photo: uCrop's, under the app's own name and theme. */
class CropActivity : UCropActivity()
