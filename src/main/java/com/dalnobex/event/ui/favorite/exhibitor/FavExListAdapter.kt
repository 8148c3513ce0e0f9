/*
 * Binds favorite exhibitor records from a Realm-backed list into rows that show a name, a booth
 * number and a logo thumbnail. A tap travels from the row's item view to the holder, then to this
 * adapter's onViewClick. That method looks up the exhibitor at the position and hands it to the
 * optional external listener, so with a null listener the rows do nothing.
 */
package com.dalnobex.event.ui.favorite.exhibitor

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.utils.loadImageWithRequestOptions

class FavExListAdapter(context: Context, private val onRecyclerViewClickListener: OnRecyclerViewClickListener?) :
    BaseRealmRecyclerViewAdapter<RMExhibitor, RecyclerView.ViewHolder>(context), OnViewClickListener {
    private val exPlaceHolderDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.exhibitor_place_holder)

    override fun onViewClick(parent: ViewGroup, view: View, position: Int) {
        // getItem uses the position the holder read at click time, so the listener gets the
        // exhibitor that row is showing then.
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fav_ex_item_view, parent, false)
        // The adapter passes itself as the holder's click listener, which routes row taps back
        // into onViewClick.
        return FavProdViewHolder(view, mPrimaryColor, this)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as FavProdViewHolder
        val exhibitor = getItem(position)
        exhibitor.apply {
            holder.textName.text = catalogName
            holder.textCountry.text = boothNumber
            // The logo URL is baseStorageURL and logo joined as they are, with no separator added,
            // so the base or the logo must already carry the slash between them.
            holder.onBindThumbnail(context, baseStorageURL + logo)
        }

    }

    class FavProdViewHolder(itemView: View, primaryColor: Int, private val onViewClickListener: OnViewClickListener?) :
        RecyclerView.ViewHolder(itemView) {
        var textName: TextView = itemView.findViewById(R.id.text_ex_name)
        var textCountry: TextView = itemView.findViewById(R.id.text_country)

        private val imgExhibitor: AppCompatImageView = itemView.findViewById(R.id.img_exhibitor)

        init {
            itemView.findViewById<View>(com.dalnobex.aeedc022019.R.id.item_view).setOnClickListener { onItemClick(it) }
        }

        private fun onItemClick(view: View) {
            val pos = absoluteAdapterPosition
            // The position is NO_POSITION while the row is being removed or before a pending
            // layout settles, and dropping the click then keeps getItem from being called with -1.
            if (pos == RecyclerView.NO_POSITION) {
                return
            }
            // Casting itemView to ViewGroup requires the row layout's root to be a ViewGroup.
            onViewClickListener?.onViewClick(itemView as ViewGroup, view, pos)
        }

        fun onBindThumbnail(context: Context, imageUrl: String) {
            // The placeholder drawable stays in the view until the image helper has loaded the
            // logo.
            val requestOptions = RequestOptions()
                .placeholder(R.drawable.exhibitor_place_holder)
            loadImageWithRequestOptions(
                context,
                imageUrl,
                imgExhibitor,
                requestOptions
            )

        }


    }
}
