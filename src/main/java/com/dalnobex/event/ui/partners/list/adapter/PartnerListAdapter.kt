/*
 * Binds RMPartner rows into the abstracts_item_view layout as a name, a description and a
 * Glide-loaded logo. The name gets highlighted spans while a search filter is active. Taps start
 * in each view holder, which maps the adapter position through the section listener when one
 * exists. The tap is then passed back to this adapter's onViewClick, which hands the item to the
 * outer click listener. filter rebuilds the inherited items list from backupList and stores the
 * keyword that onBindViewHolder uses for highlighting.
 */
package com.dalnobex.event.ui.partners.list.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.TextColorUtil
import com.mikhaellopez.circularimageview.CircularImageView
import java.util.Locale

internal class PartnerListAdapter constructor(
    context: Context, private val onRecyclerViewClickListener: OnRecyclerViewClickListener?)
    : BaseRealmRecyclerViewAdapter<RMPartner, ViewHolder>(context), OnViewClickListener {

    /**
     * Passes false for attachToRoot because RecyclerView attaches item views itself.
     */
    fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(context).inflate(layoutRes, this, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(parent.inflate(R.layout.abstracts_item_view),
                mPrimaryColor, this, sectionListener)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val partnerHolder = viewHolder as MyViewHolder
        val item = getItem(position)

        val itemName = item.name
        // While a filter is set, every match of it in the name is drawn in the primary colour via
        // TextColorUtil.
        if (!TextUtils.isEmpty(filter))
            partnerHolder.textName.setText((TextColorUtil.getInstance()
                    .getSpanTextAll(itemName, filter, mPrimaryColor)),
                    TextView.BufferType.SPANNABLE)
        else
            partnerHolder.textName.text = itemName

        partnerHolder.textDescription.text = item.description

        // The stored thumbnail value is a path that is appended to baseStorageURL.
        val imgUrl = baseStorageURL + item.logoThumbnail

        Log.d("PartnersListAdapter", "onBindViewHolder: $imgUrl")
        partnerHolder.onBindThumbnail(context, imgUrl)
    }

    /**
     * The position received here is whatever MyViewHolder passed, which is the sectioned position
     * when a section listener is present.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    internal class MyViewHolder(view: View, val primaryColor: Int, private val onViewClickListener: OnViewClickListener?,
                                private val sectionListener: IRealmSectionPosition?) : RecyclerView.ViewHolder(view) {

        var textName: TextView
        var textDescription: TextView
        var imgArrow: ImageView
        private var imgSponsor: ImageView

        init {
            textName = view.findViewById<AppCompatTextView>(R.id.text_name)
            textDescription = view.findViewById<AppCompatTextView>(R.id.text_description)
            imgArrow = view.findViewById<AppCompatImageView>(R.id.img_arrow)
            imgSponsor = view.findViewById<CircularImageView>(R.id.img_sponsor)

            // This id comes from com.dalnobex.aeedc022019.R, not com.dalnobex.event.R.
            val itemView = view.findViewById<View>(com.dalnobex.aeedc022019.R.id.item_view)
            itemView.setOnClickListener { v -> this@MyViewHolder.onItemClick(v) }

            ImageViewCompat.setImageTintList(imgArrow,
                    ColorStateList.valueOf(primaryColor))
        }

        fun onItemClick(view: View) {
            // NO_POSITION occurs when the holder has been removed or its update is still pending,
            // so the tap is ignored.
            val adapterPosition = absoluteAdapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return

            if (sectionListener != null) {

                val sectionedPosition = sectionListener.getSectionedPosition(adapterPosition)
                // A result of -1 means the mapping failed. A toast is shown, and the cast assumes
                // the context is a BaseActivity.
                if (sectionedPosition == -1)
                {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
                if (onViewClickListener != null) onViewClickListener.onViewClick(itemView as ViewGroup,
                        view, sectionedPosition)
            } else {
                if (onViewClickListener != null) onViewClickListener.onViewClick(itemView as ViewGroup,
                        view, adapterPosition)
            }
        }

        fun onBindThumbnail(context: Context, imageUrl: String?) {
            // Glide resizes to at most 400×400 pixels and keeps the aspect ratio with
            // centerInside. The placeholder stays visible until the logo loads or if it fails.
            Glide.with(context)
                    .load(imageUrl)
                    .apply(RequestOptions()
                            .override(400)
                            .centerInside()
                            .placeholder(R.drawable.sponsor_place_holder))
                    .into(imgSponsor)
        }
    }

    /**
     * Matching ignores case by lowercasing both sides with Locale.ENGLISH, and trim drops every
     * leading and trailing character up to and including space. For example, "  Gold " becomes
     * "gold" and matches "Golden Sponsor". An empty keyword restores the whole backupList.
     */
    fun filter(keyword: String) {
        filter = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        items.clear()
        if (filter.isNullOrEmpty()) {
            items.addAll(backupList)
        } else {
            for (partner in backupList) {
                if (partner.name.lowercase(Locale.ENGLISH).contains(filter.orEmpty()))
                    items.add(partner)
            }
        }
        // The list is rebuilt wholesale, so a full rebind is signalled rather than item-level
        // changes.
        notifyDataSetChanged()
    }
}
