package com.dalnobex.event.utils

import androidx.annotation.ColorInt

/** Shows the view's loading state. */
fun showLoader(multiStateView: MultiStateView) = multiStateView.showLoader()

/** Shows the view's own content. */
fun showContent(multiStateView: MultiStateView) {
    multiStateView.viewState = 0
}

/** Tints the loader of the view's loading state. */
fun loadingLoaderTint(multiStateView: MultiStateView, @ColorInt color: Int) = multiStateView.loadingLoaderTint(color)
