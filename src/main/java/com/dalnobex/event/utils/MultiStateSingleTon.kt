package com.dalnobex.event.utils

import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.dalnobex.aeedc022019.R
import com.dalnobex.event.application.MyApp

object MultiStateSingleTon {

    /**
     * getView(3)!! throws NullPointerException when the view has no loading-state layout.
     */
    fun setCustomLoadingMessage(multiStateView: MultiStateView, msg: String?) {
        // 3 is the loading state view
        multiStateView.getView(3)!!
    }

    /**
     * Does nothing when the loading-state view is absent.
     */
    fun loadingLoaderTint(multiStateView: MultiStateView, color: Int) {
        // 3 is the loading state view
        val view = multiStateView.getView(3)
        if (view != null) {
            val tsProgressBar =
                view.findViewById<TSProgressBar>(R.id.tsProgressbar)
            tsProgressBar.outerColor = color
        }
    }

    /**
     * Sets the empty state with title, subtitle, and an icon.
     * The subtitle view is hidden when no subtitle is given.
     *
     * @param drawable Icon resource ID to display.
     * @param color Color used for tinting the icon.
     * @param pathName Name of the vector path to tint.
     * @param title Title of the empty state.
     * @param subTitle Subtitle of the empty state.
     */
    fun setEmptySate(
        multiStateView: MultiStateView,
        @DrawableRes drawable: Int,
        @ColorRes color: Int,
        pathName: String = "vector_icon",
        title: String,
        subTitle: String? = MyApp.getMyAppContext()
            .getString(com.dalnobex.event.R.string.wait_for_some_time_and_retry)
    ) {
        // 2 is the empty state view
        val view: View? = multiStateView.getView(2)

        // Set up empty state UI
        view?.findViewById<AppCompatImageView>(R.id.img_icon)
            ?.let { fillVectorColor(it, drawable, color, pathName) }
        // Every lookup is null-safe, so a view without the empty-state layout is skipped silently.
        view?.findViewById<AppCompatTextView>(R.id.text_title)?.text = title

        // A null subtitle hides the subtitle view. A non-null one is shown, except on Huawei
        // devices, where the no_data_found string replaces it whatever was passed. The default
        // subtitle string is read from the app context on each call.
        subTitle?.let { message ->
            view?.findViewById<AppCompatTextView>(R.id.text_sub_title)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatTextView>(R.id.text_sub_title)?.text =
                if (isHuawei()) MyApp.getMyAppContext().getString(com.dalnobex.event.R.string.no_data_found) else message
        } ?: view?.findViewById<AppCompatTextView>(R.id.text_sub_title)?.let { gone(it) }
    }

}
