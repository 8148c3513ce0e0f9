/*
 * Shows a Realm-backed list of favorite products, one row each with the first exhibitor's catalog
 * name, the product name and a thumbnail. The primary color, storage URL and search filter are set
 * on the base adapter before binding. A tap travels from the row's click listener in the holder,
 * which resolves the current adapter position, to this adapter's onViewClick. That method looks up
 * the item and hands it to the optional OnRecyclerViewClickListener.
 */
package com.dalnobex.event.ui.favorite.product

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.utils.TextColorUtil
import com.dalnobex.event.utils.loadImageWithRequestOptions

/**
 * The listener may be null, in which case row taps are ignored after the position lookup.
 */
class FavProdListAdapter(context: Context, private val onRecyclerViewClickListener: OnRecyclerViewClickListener?) :
        BaseRealmRecyclerViewAdapter<RMExhibitorProduct, RecyclerView.ViewHolder>(context), OnViewClickListener {

    override fun onViewClick(parent: ViewGroup, view: View, position: Int) {
        // getItem runs even when no outer listener is set, and the position passed in has already
        // been checked against NO_POSITION.
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fav_prod_item_view, parent, false)
        // The adapter passes itself as the holder's click listener, so every holder reports taps
        // back here.
        return FavProdViewHolder(view, mPrimaryColor, this)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as FavProdViewHolder
        val rmExhibitorProduct = getItem(position)
        val productName = rmExhibitorProduct.name
        var rmExhibitors = rmExhibitorProduct.exhibitorList
        // The title is blank when the exhibitor list is empty or the first exhibitor has no
        // catalog name; a null list leaves the holder's title untouched.
        if(rmExhibitors != null){
            if(rmExhibitors.size > 0){
                if(rmExhibitors.firstOrNull()?.catalogName != null){
                    holder.textTitle.text = rmExhibitors.firstOrNull()?.catalogName
                }else{
                    holder.textTitle.text = ""
                }
            }else{
                holder.textTitle.text = ""
            }
        }
        // With a non-empty filter, the product name is rebuilt as a span with every match tinted
        // in the primary color, e.g. filter "ab" in "Cab Tab" colors both "ab" runs.
        if (!filter.isNullOrEmpty()) {
            val builder = TextColorUtil.getInstance().getSpanTextAll(productName, filter, mPrimaryColor)
            holder.textName.setText(builder, TextView.BufferType.SPANNABLE)
        } else {
            holder.textName.text = productName
        }
        // The image URL is plain string concatenation of the storage URL and the first product
        // image's path.
        holder.onBindThumbnail(context, baseStorageURL + rmExhibitorProduct.productImages.firstOrNull()?.path)
    }

    class FavProdViewHolder(itemView: View, primaryColor: Int, private val onViewClickListener: OnViewClickListener?) : RecyclerView.ViewHolder(itemView) {

        var textTitle: TextView = itemView.findViewById(R.id.text_title)
        var imgProduct: AppCompatImageView = itemView.findViewById(R.id.img_product)
        var textName: TextView = itemView.findViewById(R.id.text_prod_name)

        fun onBindThumbnail(context: Context, imageUrl: String) {
            // The placeholder drawable shows while Glide loads and stays when the load fails.
            val requestOptions = RequestOptions().placeholder(R.drawable.product_place_holder)
            loadImageWithRequestOptions(context, imageUrl, imgProduct, requestOptions)
        }

        init {
            itemView.findViewById<View>(R.id.item_view).setOnClickListener { view -> onItemClick(view) }

        }

        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            // NO_POSITION appears while a row is being removed or re-laid out, and returning here
            // keeps -1 away from getItem.
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            onViewClickListener?.onViewClick(itemView as ViewGroup, view, position)
        }

    }

}
