package com.dalnobex.event.utils

/** Shows the view's loading state. */
fun showLoader(multiStateView: MultiStateView) = multiStateView.showLoader()

/** Shows the view's own content. */
fun showContent(multiStateView: MultiStateView) {
    multiStateView.viewState = 0
}
