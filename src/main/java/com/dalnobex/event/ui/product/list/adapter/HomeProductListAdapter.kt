/*
 * Shows exhibitor products as list rows with name, last category name and thumbnail, and narrows
 * them by a name keyword. filter rebuilds the visible items from backupList, and the stored
 * keyword then drives highlighting of the name during binding. A tap on a row goes from
 * ProductViewHolder back through the adapter's onViewClick, which looks up the item and forwards
 * it to the optional OnRecyclerViewClickListener. When a section listener is present, the holder
 * first converts the adapter position into a sectioned position.
 */
package com.dalnobex.event.ui.product.list.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.databinding.HomeItemViewBinding
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductImage
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.TextColorUtil
import java.util.Locale

class HomeProductListAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener?) : BaseRealmRecyclerViewAdapter<RMExhibitorProduct?, RecyclerView.ViewHolder?>( context
), OnViewClickListener {
    /**
     * May be null, in which case row taps reach the adapter but go no further.
     */
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener?

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: HomeItemViewBinding = HomeItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The adapter passes itself as the click listener, so every holder reports taps back to
        // onViewClick.
        return ProductViewHolder(binding, mPrimaryColor, this, sectionListener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder: ProductViewHolder = viewHolder as ProductViewHolder
        val binding: HomeItemViewBinding = holder.binding
        val product: RMExhibitorProduct? = getItem(position)
        val exName: String? = product?.name


        // Only the last category's name goes into the booth text. An empty list leaves the text
        // blank.
        binding.textBooth.text = null
        product?.exProductsCategoriesList?.let {
            if (!it.isNullOrEmpty()){
                binding.textBooth.text = it.lastOrNull()?.name
            }
        }

        // With an active keyword, TextColorUtil marks matches in the name with mPrimaryColor. With
        // no keyword, the plain name is set.
        if (filter.isNullOrEmpty()) {
            binding.textExName.setText(exName)
        } else {
            val spanText: SpannableString = TextColorUtil.getInstance().getSpanTextAll(exName, filter, mPrimaryColor)
            binding.textExName.setText(spanText, TextView.BufferType.SPANNABLE)
        }
        Log.d("ImageSize", product?.productImages?.size.toString() + "")
        // The !! throws if productImages is null. Only the first image is shown, and its URL is
        // baseStorageURL followed by the image path. A row with no images passes null, which Glide
        // treats as a fallback case.
        if (product?.productImages!!.isNotEmpty()) {
            val productImage: RMProductImage? = product?.productImages!!.first()
            holder.onBindThumbnail(context, baseStorageURL + productImage?.path)
        } else {
            holder.onBindThumbnail(context, null)
        }
    }

    fun filter(keyword: String) {
        var text = keyword
        // The keyword is lowercased and trimmed of characters up to space, so "  Shoe " becomes
        // "shoe" and matches a product named "Running Shoes".
        text = text.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        filter = text
        // Items are refilled from backupList, so backupList must hold the full list. An empty
        // keyword restores every product, and any null product or name in backupList makes the !!
        // below throw.
        items.clear()
        if (text.isEmpty()) {
            items.addAll(backupList)
        } else {
            for (pro in backupList) {
                val name: String = pro!!.name!!.lowercase(Locale.ENGLISH)
                if (name.contains(text)) {
                    items.add(pro)
                }
            }
        }
        // The whole list is redrawn because the filter can change any number of rows.
        notifyDataSetChanged()
    }

    /**
     * The position may already be sectioned by the holder, and getItem resolves it as given.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    class ProductViewHolder(
        val binding: HomeItemViewBinding, primaryColor: Int, onViewClickListener: OnViewClickListener?,
        sectionListener: IRealmSectionPosition?
    ) : RecyclerView.ViewHolder(binding.root) {
        private val sectionListener: IRealmSectionPosition?
        private val onViewClickListener: OnViewClickListener?
        fun onItemClick(view: View) {
            // Taps on a holder that has no adapter position, such as one being removed, are
            // ignored.
            val position: Int = absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                if (sectionListener != null) {
                    val sectionedPosition: Int = sectionListener.getSectionedPosition(position)
                    // An unmappable position stops the click with a toast. This assumes the view's
                    // context is a BaseActivity, since the cast would fail otherwise.
                    if (sectionedPosition == RecyclerView.NO_POSITION) {
                        (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_them))
                        return
                    }
                    if (onViewClickListener != null) {
                        onViewClickListener.onViewClick(binding.root as ViewGroup, view, sectionedPosition)
                    }
                } else {
                    if (onViewClickListener != null) {
                        onViewClickListener.onViewClick(binding.root as ViewGroup, view, position)
                    }
                }
            }
        }

        fun onBindThumbnail(context: Context, imageUrl: String?) {
            val colors: IntArray = intArrayOf(
                ContextCompat.getColor(context, R.color.md_red_500),
                ContextCompat.getColor(context, R.color.md_blue_500),
                ContextCompat.getColor(context, R.color.publish_status_color)
            )
            val gradientDrawable: GradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            gradientDrawable.setCornerRadius(100.0f)
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
            // Glide requests a 200px centre-cropped image. The placeholder shows while loading,
            // and the same drawable is used on error and when the URL is null.
            Glide.with(context)
                .load(imageUrl)
                .apply(
                    RequestOptions().override(200)
                        .centerCrop()
                        .placeholder(R.drawable.product_place_holder)
                )
                .error(R.drawable.product_place_holder)
                .fallback(R.drawable.product_place_holder)
                .into(binding.imgExhibitor)
        }

        init {
            this.onViewClickListener = onViewClickListener
            this.sectionListener = sectionListener
            // Clicks on the whole row are wired once here, not on every bind, and onItemClick
            // resolves the current position when a tap happens.
            binding.itemView.setOnClickListener(View.OnClickListener { v -> onItemClick(v) })
        }
    }

    init {
        this.onRecyclerViewClickListener = onRecyclerViewClickListener
    }
}
