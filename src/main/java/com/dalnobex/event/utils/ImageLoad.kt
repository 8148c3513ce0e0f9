package com.dalnobex.event.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the image at url into the view, showing the loader until it arrives (and if it fails). */
fun loadImageWithLoader(context: Context, url: String?, imageView: ImageView, loader: Drawable) {
    Glide.with(context).load(url).placeholder(loader).error(loader).into(imageView)
}
