/*
 * Shows exhibitor products in a RecyclerView, filtering them by keyword against a kept backup list
 * and highlighting the keyword in each shown name. Each ProductViewHolder gets this adapter as its
 * click listener, so a tap travels from the holder through onViewClick to the outer
 * OnRecyclerViewClickListener with the tapped product. When a section listener is set, the holder
 * first converts its adapter position into an item position.
 */
package com.dalnobex.event.ui.product.list.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.databinding.ProductItemViewBinding
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.TextColorUtil

import java.util.Locale

class ProductListAdapter(context: Context, private val onRecyclerViewClickListener: OnRecyclerViewClickListener?) : BaseRecyclerViewAdapter<RMExhibitorProduct, RecyclerView.ViewHolder>(context), OnViewClickListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ProductItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductViewHolder(binding, mPrimaryColor, this, sectionListener)
    }

    /**
     * Each call rebuilds list from backupList, so narrowing never loses items; the keyword is
     * lowercased in the English locale, stripped of surrounding whitespace and control characters,
     * and kept in filter for highlighting in onBindViewHolder.
     */
    fun filter(keyword: String) {
        /**
         * Trim String
         */
        filter = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }

        list.clear()

        // A blank keyword shows everything; otherwise a case-insensitive substring test decides,
        // e.g. " Lamp " becomes "lamp" and matches "Desk LAMP" but not "Lantern".
        if (filter.isNullOrEmpty()) {
            list.addAll(backupList)
        } else {
            for (item in backupList) {
                if (item.name.lowercase(Locale.ENGLISH).contains(filter)) {
                    list.add(item)
                }
            }
        }

        notifyDataSetChanged()
    }

    /**
     * When a section listener exists, the position arrives already mapped through it, so getItem
     * reads this adapter's own list.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ProductViewHolder
        val product = getItem(position) as RMExhibitorProduct
        val name = product.name
        val productCategoryList = product.exProductsCategoriesList
        // With no categories the subtitle is cleared, so a recycled row does not keep the previous
        // product's text.
        if (!productCategoryList.isNullOrEmpty()) {
            holder.binding.textTitle.text = product.exProductsCategoriesList.last()?.name
        } else {
            holder.binding.textTitle.text = null
        }

        /**
         *  product name, highlighted while a filter is active
         */
        if (!filter.isNullOrEmpty()) {
            val sp: SpannableString = TextColorUtil.getInstance().getSpanTextAll(name, filter, mPrimaryColor)
            holder.binding.textProdName.setText(sp, TextView.BufferType.SPANNABLE)
        } else {
            holder.binding.textProdName.text = name
        }

        // No images gives a null URL and Glide's fallback placeholder; otherwise only the first
        // image path is used, appended to baseStorageURL.
        if (product.productImages.isNullOrEmpty()) {
            holder.onBindThumbnail(context, null)
        } else {
            val imageUrl = baseStorageURL + product.productImages.first()?.path
            holder.onBindThumbnail(context, imageUrl)
        }
    }

    class ProductViewHolder(val binding: ProductItemViewBinding, primaryColor: Int, private val onViewClickListener: OnViewClickListener?, private val sectionListener: ISectionPosition?) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.itemView.setOnClickListener { view -> onItemClick(view) }
        }

        fun onItemClick(view: View) {
            // NO_POSITION means the row is no longer bound to an adapter position, so the click is
            // dropped.
            val position = absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                if (sectionListener != null) {
                    // The absolute position may count section header rows, so sectionListener
                    // converts it; a result of -1 shows a toast, which casts the view's context to
                    // BaseActivity.
                    val mPosition = sectionListener.getSectionedPosition(position)
                    if (mPosition == -1) {
                        (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_them))
                    } else {
                        onViewClickListener?.onViewClick(binding.root, view, mPosition)
                    }
                } else {
                    onViewClickListener?.onViewClick(binding.root, view, position)
                }
            }
        }

        fun onBindThumbnail(context: Context, imageUrl: String?) {
            val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.md_red_500),
                ContextCompat.getColor(context, R.color.md_blue_500),
                ContextCompat.getColor(context, R.color.publish_status_color)
            )

            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            gradientDrawable.cornerRadius = 100.0f
            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT

            val options = RequestOptions().placeholder(R.drawable.product_place_holder)
            // The placeholder shows while loading, also on a failed load, and as the fallback for
            // a null URL.
            Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .error(R.drawable.product_place_holder)
                .fallback(R.drawable.product_place_holder)
                .into(binding.imgProduct)
        }
    }
}
