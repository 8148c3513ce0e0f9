/*
 * Shows the images picked for a product, loading each one with Glide, and passes taps back to an
 * outside listener. A tap on an item's frame or on its close icon goes from
 * AddImageViewHolder.onItemClick to this adapter's onViewClick. The adapter then looks up the item
 * at that position and hands it to OnRecyclerViewClickListener. Both taps take the same path, so
 * the listener tells them apart by the view it receives.
 */
package com.dalnobex.event.ui.product.create

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener

class AddImageListAdapter(
    context: Context,
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener?
) : BaseRecyclerViewAdapter<AddProductDetail.ImagePath,
        RecyclerView.ViewHolder>(context), OnViewClickListener {

    /**
     * This turns the holder's position back into its ImagePath. If no listener was supplied, the
     * click is dropped.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AddImageViewHolder(
            inflater.inflate(R.layout.add_image_item_view, parent, false),
            this
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always holds, because onCreateViewHolder only ever creates AddImageViewHolder.
        val viewHolder = holder as AddImageViewHolder
        val item = getItem(position)
        val imageUrl = item.localFilePath
        // remote images are loaded as they are, local files need the file scheme
        Glide.with(context)
            .load(if (imageUrl!!.startsWith("http")) imageUrl else "file://$imageUrl")
            .apply(RequestOptions().placeholder(R.drawable.product_place_holder))
            .into(viewHolder.imgProduct)
    }

    class AddImageViewHolder(view: View,
        private val onViewClickListener: OnViewClickListener?
    ) : RecyclerView.ViewHolder(view) {
        var imgProduct: ImageView
        fun onItemClick(view: View) {
            // The position is NO_POSITION while the holder is being removed or before layout, so
            // such clicks are ignored rather than reporting a stale item.
            val pos = absoluteAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            onViewClickListener?.onViewClick(itemView as ViewGroup, view, pos)
        }

        init {
            imgProduct = view.findViewById<ShapeableImageView>(R.id.img_product)
            // The frame and the close icon share one handler, so the view passed on is the only
            // way to tell which was tapped.
            view.findViewById<FrameLayout>(R.id.prod_item_view).setOnClickListener { v ->
                onItemClick(v)
            }
            view.findViewById<AppCompatImageView>(R.id.img_close).setOnClickListener { v ->
                onItemClick(v)
            }
        }
    }
}
