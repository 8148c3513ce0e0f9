/*
 * Shows exhibitor brands as rows with a name and a logo loaded from the storage prefix plus the
 * brand's image path. Row clicks go from the view holder to this adapter, which resolves the
 * Brands entry at that position and forwards it to the outer OnRecyclerViewClickListener. The
 * holder works only with positions, and the adapter maps a position to its record.
 */
package com.dalnobex.event.ui.exhibitor.detail.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.b2b.exhibitor.Brands

class ExhibitorBrandsAdapter(
    context: Context,
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener?
) : BaseRecyclerViewAdapter<Brands, RecyclerView.ViewHolder>(context), OnViewClickListener {

    /**
     * The brand is resolved at click time. Clicks are ignored when no outer listener was given.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BrandsViewHolder(inflater.inflate(R.layout.ex_brands_item_view, parent, false), mPrimaryColor, this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as BrandsViewHolder
        val item = getItem(position) as Brands

        holder.textProdName.setText(item.name)

        // Unlike the product list, the URL is built even when the image is missing, so the string
        // is never null. Glide's error drawable, not its fallback, then covers failed loads.
        val imageURL = baseStorageURL + item.image
        Log.d("BRANDS_IMAGE", "onBindViewHolder: $imageURL")
        holder.onBindThumbnail(context, imageURL)
    }

    class BrandsViewHolder(itemView: View, primaryColor: Int, private val viewClickListener: OnViewClickListener?) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The listener is set once per holder, and since holders are recycled, the position is
         * read at click time.
         */
        init {
            val actionBtn = itemView.findViewById<ConstraintLayout>(R.id.item_view)
            actionBtn.setOnClickListener { view -> onItemClick(view) }
        }

        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            // Clicks during removal or layout report NO_POSITION and are dropped before any
            // lookup.
            if (position == RecyclerView.NO_POSITION) return
            viewClickListener?.onViewClick(itemView as ViewGroup, view, position)
        }

        var textProdName: TextView = itemView.findViewById<AppCompatTextView>(R.id.text_prod_name)
        var textProdCategory: TextView = itemView.findViewById<AppCompatTextView>(R.id.text_prod_category)
        private var imgExProd: ImageView = itemView.findViewById<AppCompatImageView>(R.id.img_ex_prod)

        /**
         * The same drawable serves as placeholder and error image while loading or when a load
         * fails.
         */
        fun onBindThumbnail(context: Context, imageUrl: String?) {
            Glide.with(context).load(imageUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.product_place_holder)
                        .error(R.drawable.product_place_holder)
                        .fallback(R.drawable.product_place_holder)
                )
                .into(imgExProd)
        }
    }
}
