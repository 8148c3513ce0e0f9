/*
 * Shows exhibitor product records as rows with a name, a category label and a thumbnail from the
 * first product image. Clicks travel from the row's item_view to the view holder, then back to
 * this adapter as an OnViewClickListener. The adapter then resolves the record at the clicked
 * position and hands it to the outer OnRecyclerViewClickListener. The view holder only knows
 * positions, while the adapter turns a position into a record.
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
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct

class ExProductListAdapter(
    context: Context,
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener?
) : BaseRealmRecyclerViewAdapter<RMExhibitorProduct, RecyclerView.ViewHolder>(context), OnViewClickListener {

    /**
     * The record is looked up at click time from the current position. A null outer listener makes
     * clicks do nothing.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    /**
     * Passing this adapter as the holder's listener closes the loop from a row click back to
     * onViewClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ExProductViewHolder(inflater.inflate(R.layout.ex_product_item_view, parent, false), mPrimaryColor, this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ExProductViewHolder.
        val holder = viewHolder as ExProductViewHolder
        val item = getItem(position)

        holder.textProdName.setText(item.name)

        // The category label shows the last entry of the list when the list is non-null and
        // non-empty, and is cleared otherwise.
        if (item.exProductsCategoriesList != null && item.exProductsCategoriesList!!.isNotEmpty()) {
            holder.textProdCategory.text =
                item.exProductsCategoriesList!!.last()?.name
        } else {
            holder.textProdCategory.text = ""
        }


        // Only the first image is shown, and its path is appended to the storage prefix with no
        // separator added between them.
        if (item.productImages.size > 0) {
            val imageURL = baseStorageURL + item.productImages.first()?.path
            Log.d("ProductImageURL", "" + imageURL)
            holder.onBindThumbnail(context, imageURL)
        } else {
            // A null URL makes Glide show the fallback drawable instead of attempting a load.
            holder.onBindThumbnail(context, null)
        }
    }

    class ExProductViewHolder(itemView: View, primaryColor: Int, private val viewClickListener: OnViewClickListener?) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The click listener is set once per holder. Holders are recycled, so the position must be
         * read when the click happens, not captured here.
         */
        init {
            val actionBtn = itemView.findViewById<ConstraintLayout>(R.id.item_view)
            actionBtn.setOnClickListener { view -> onItemClick(view) }
        }

        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            // NO_POSITION occurs while the row is being removed or laid out, and skipping it keeps
            // getItem from receiving -1.
            if (position == RecyclerView.NO_POSITION) return
            viewClickListener?.onViewClick(itemView as ViewGroup, view, position)
        }

        var textProdName: TextView = itemView.findViewById<AppCompatTextView>(R.id.text_prod_name)
        var textProdCategory: TextView = itemView.findViewById<AppCompatTextView>(R.id.text_prod_category)
        private var imgExProd: ImageView = itemView.findViewById<AppCompatImageView>(R.id.img_ex_prod)

        /**
         * Placeholder, error and null-URL fallback all use the same drawable, so the image slot
         * always shows something while loading or when no image is available.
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
