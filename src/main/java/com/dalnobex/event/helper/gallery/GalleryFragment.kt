/*
 * Shows a product's images in a ViewPager2, one full-size ImageView per page. The product is read
 * from Realm by its ID, and only its images of type 0 are kept. Each page loads the storage URL
 * followed by the image path, with a placeholder. The pager opens at the requested position
 * without animation.
 */
package com.dalnobex.event.helper.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.utils.loadWithPlaceHolder

/**
 * The images of a product (product_id), one a page, opened at pi_selected_position.
 */
class GalleryFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle?) = GalleryFragment().apply { this.arguments = arguments }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pager = ViewPager2(inflater.context)
        pager.id = R.id.view_pager
        // A missing product_id looks up ID 0. If the lookup gives null, the path list is empty and
        // the pager shows no pages.
        val product = RealmSingleton.selectRecordAsJavaModel(RMExhibitorProduct::class.java, "exhibitorProductId",
            arguments?.getInt("product_id") ?: 0)
        val paths = product?.productImages?.filter { it.type == 0 }?.map { it.path } ?: emptyList()
        val storageUrl = baseActivity.storageUrl()
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // ViewPager2 throws unless each page matches the parent in both directions, so the
            // ImageView gets MATCH_PARENT layout params.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                (holder.itemView as ImageView).loadWithPlaceHolder(storageUrl + paths[position], R.drawable.product_place_holder)

            override fun getItemCount() = paths.size
        }
        // The adapter is set first because ViewPager2 ignores setCurrentItem while it has no
        // items.
        pager.setCurrentItem(arguments?.getInt("pi_selected_position") ?: 0, false)
        return pager
    }
}
