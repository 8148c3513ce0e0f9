package com.dalnobex.event.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/** Loads the image at url into the view, showing the loader until it arrives (and if it fails). */
fun loadImageWithLoader(context: Context, url: String?, imageView: ImageView, loader: Drawable) {
    Glide.with(context).load(url).placeholder(loader).error(loader).into(imageView)
}

/** Loads the image at url into the view as a bitmap. */
fun loadImageAsBitmap(context: Context, url: String?, imageView: ImageView) {
    Glide.with(context).asBitmap().load(url).into(imageView)
}

/** Loads the image at url into the view at width x height pixels, its corners rounded, showing the placeholder until it arrives. */
fun loadImageCustomSize(url: String?, width: Int, height: Int, imageView: ImageView, roundedCorner: Int, placeholder: Drawable) {
    Glide.with(imageView).load(url).override(width, height).transform(RoundedCorners(roundedCorner)).placeholder(placeholder).into(imageView)
}

/** Loads the image at url into the view with the given options. */
fun loadImageWithRequestOptions(context: Context, url: String?, imageView: ImageView, options: RequestOptions) {
    Glide.with(context).load(url).apply(options).into(imageView)
}

/** Loads the image at url into this view, showing the placeholder until it arrives (and if it fails or is null). */
fun ImageView.loadWithPlaceHolder(url: String?, @DrawableRes placeholder: Int) {
    Glide.with(context).load(url).placeholder(placeholder).error(placeholder).fallback(placeholder).into(this)
}

/** Loads the image at url into this view, keeping the view's own drawable while it loads. */
fun ImageView.onBindImage(url: String?) {
    Glide.with(context).load(url).into(this)
}

/** Loads the image at url into imageView at size x size pixels, showing the placeholder until it arrives. */
fun Fragment.loadWithPlaceHolderAndSize(url: String?, imageView: ImageView, @DrawableRes placeholder: Int, size: Int) {
    Glide.with(this).load(url).override(size).placeholder(placeholder).error(placeholder).into(imageView)
}

/** Plain-function form of ImageView.loadWithPlaceHolder. */
fun loadWithPlaceHolder(url: String?, imageView: ImageView, @DrawableRes placeholder: Int) = imageView.loadWithPlaceHolder(url, placeholder)
