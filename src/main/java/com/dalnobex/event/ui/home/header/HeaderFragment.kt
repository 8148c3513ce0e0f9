/*
 * Shows one page of the slider. The layout's root is used as the image view, Glide loads the ad's
 * image into it from the URL that NetworkController builds, and a tap is passed on to the listener
 * that newInstance sets.
 */
package com.dalnobex.event.ui.home.header

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.dalnobex.event.R
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.syncresponse.ads.RMAds

/** One page of the home's slider: the ad's image; a tap on it goes to the listener. */
class HeaderFragment : Fragment() {

    interface OnImageClicked {
        fun methodCalled()
    }

    /**
     * Null until newInstance sets it; while it is null, taps are ignored.
     */
    private var onImageClicked: OnImageClicked? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be an ImageView, or this cast throws.
        val image = inflater.inflate(R.layout.header_fragment, container, false) as ImageView
        Glide.with(this).load(NetworkController.getInstance().makeUrl(requireArguments().getString(ARG_IMAGE))).into(image)
        image.setOnClickListener { onImageClicked?.methodCalled() }
        return image
    }

    companion object {
        private const val ARG_IMAGE = "image"

        /** The page of the slider at position. */
        fun newInstance(ads: RMAds, position: Int, onImageClicked: OnImageClicked) = HeaderFragment().apply {
            // Only the image path is kept in the arguments; makeUrl turns it into the full URL in
            // onCreateView.
            arguments = Bundle().apply { putString(ARG_IMAGE, ads.image) }
            this.onImageClicked = onImageClicked
        }
    }
}
