/*
 * Shows offer categories as selectable chips and reports each toggle to an optional
 * CategoriesCallback. Selection is not kept in the adapter but in each Category's isSelected flag.
 * onBindViewHolder reads that flag to pick the styling. The click handler flips the flag, rebinds
 * the row and then calls onCategoryClick or onClearCategoryFilter. clearFilters resets every flag
 * at once, so the view and the category objects hold the same state.
 */
package com.dalnobex.event.ui.offers.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalnobex.event.R
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.offers.callbacks.CategoriesCallback
import com.dalnobex.event.ui.offers.models.Category

class OfferCategoriesAdapter(
    var context: Context,
    private val callBack: CategoriesCallback?,
    var itemsList: MutableList<Category>,
    var baseActivity: BaseActivity
) :
    RecyclerView.Adapter<OfferCategoriesAdapter.VHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.offer_category_list_item, parent, false)
        return VHolder(view)
    }

    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(holder: VHolder, position: Int) {

        val item = itemsList[position]
        holder.title.text = item.categoryName
        Glide.with(context).load(item.categoryImage).into(holder.icon)
        if (item.isSelected) {
            // Tint the selected background with the activity's primary colour
            val drawable = ContextCompat.getDrawable(context, R.drawable.tag_selected_bg)
            // The selected background may come back as a StateListDrawable, whose current state is
            // tinted, or as a plain GradientDrawable, tinted directly.
            if (drawable is StateListDrawable) {
                val gradientDrawable = drawable.current as? GradientDrawable
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(baseActivity.getPrimaryColor())
                    // The 1 pixel stroke uses the same primary colour as the fill, so the border
                    // blends into the chip.
                    gradientDrawable.setStroke(1, baseActivity.getPrimaryColor())
                    holder.parent.background = gradientDrawable
                }
            } else if (drawable is GradientDrawable) {
                drawable.setColor(baseActivity.getPrimaryColor())
                drawable.setStroke(1, baseActivity.getPrimaryColor())
                holder.parent.background = drawable
            }
            holder.title.setTextColor(context.getColor(R.color.white))
            // SRC_ATOP paints the colour only over the icon's non-transparent pixels, so the icon
            // keeps its shape but turns white.
            applyColorFilter(holder.icon, context.getColor(R.color.white))
        } else {
            // Background, text colour and icon filter are all reset here, so a recycled holder
            // that showed a selected chip does not keep that styling.
            holder.parent.background = ContextCompat.getDrawable(context, R.drawable.tag_bg)
            holder.title.setTextColor(context.getColor(R.color.warm_grey))
            applyColorFilter(holder.icon, context.getColor(R.color.warm_grey))
        }
        holder.parent.setOnClickListener {
            // The flag is changed before notifyItemChanged, so the rebind reads the new state, and
            // the callback runs after the row is restyled.
            if (!item.isSelected) {
                item.isSelected = true
                notifyItemChanged(position)
                callBack?.onCategoryClick(item, position)
            } else {
                item.isSelected = false
                notifyItemChanged(position)
                callBack?.onClearCategoryFilter(item, position)
            }
        }

    }

    private fun applyColorFilter(imageView: ImageView, colorCode: Int) {
        imageView.setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Other chips are matched by categoryName, not by identity, so an item sharing the selected
     * item's name is left alone. Only rows that were selected are cleared and notified.
     */
    private fun removePrevSelected(selectedItem: Category) {
        for (i in 0 until itemsList.size) {
            if (itemsList[i].categoryName != selectedItem.categoryName) {
                if (itemsList[i].isSelected) {
                    itemsList[i].isSelected = false
                    notifyItemChanged(i)
                }
            }
        }
    }

    fun clearFilters() {
        // On an empty list the loop body never runs, so no rebind is requested.
        for (i in 0 until itemsList.size) {
            itemsList[i].isSelected = false
            notifyDataSetChanged()
        }
    }


    class VHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView
        val icon: AppCompatImageView
        val parent: LinearLayout

        init {
            // The child views are looked up once per holder, and binds reuse these references.
            title = view.findViewById<View>(R.id.title) as TextView
            parent = view.findViewById(R.id.parent)
            icon = view.findViewById(R.id.icon) as AppCompatImageView
        }
    }

    fun addItems(items: ArrayList<Category>) {
        // Appending 3 categories to a list of 5 reports rows 5 to 7 as inserted.
        val startIndex: Int = itemsList.size
        itemsList.addAll(items)

        notifyItemRangeInserted(startIndex, items.size)
    }
}
