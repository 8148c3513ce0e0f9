/*
 * Shows tag strings as text rows. Each row background is tinted with a pale version of the
 * activity's primary color when its holder is created. addItems appends in place with a range
 * insert, so the list passed in must be mutable.
 */
package com.dalnobex.event.ui.exhibitor.list.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.databinding.ExhibitorTagListItemBinding
import com.dalnobex.event.ui.base.BaseActivity

class ExhibitorTagsAdapter(context: Context, itemsList: List<String>, var baseActivity: BaseActivity) : RecyclerView.Adapter<ExhibitorTagsAdapter.VHolder>() {
    var context: Context
    var itemsList: List<String>
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHolder {
        val binding = ExhibitorTagListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VHolder(binding, baseActivity)
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    override fun onBindViewHolder(holder: VHolder, position: Int) {
        val item = itemsList[position]
        holder.binding.let {
            it.tag.text = item
        }
    }

    fun addItems(items: ArrayList<String>) {
        // The old size is captured before the cast-and-append, which throws if itemsList is
        // read-only.
        val offset: Int = itemsList.count()
        (itemsList as MutableList<String>).addAll(items)
        notifyItemRangeInserted(offset, items.size)
    }

    class VHolder(itemBinding: ExhibitorTagListItemBinding, val baseActivity: BaseActivity) : RecyclerView.ViewHolder(itemBinding.root) {
        val binding: ExhibitorTagListItemBinding

        init {

            binding = itemBinding
            // The tint is applied once per holder in init, so recycled rows keep it without any
            // work during binding.
            binding.parent.changeDrawablePrimaryColor()
        }

        // Tints the first state of the background selector with a light shade of the primary color
        fun View.changeDrawablePrimaryColor() {
            // The primary color is blended 80% toward white, so each channel becomes primary×0.2 +
            // 255×0.8; a channel of 0 becomes 204.
            val color = ColorUtils.blendARGB(baseActivity.primaryColor, Color.WHITE, 0.8f)

            // The background must be a StateListDrawable whose first child is a GradientDrawable,
            // or these casts throw ClassCastException.
            val stateListDrawable = (background as StateListDrawable)
            val gradientDrawable1 = (stateListDrawable.constantState as DrawableContainer.DrawableContainerState)
                .children[0] as GradientDrawable
            gradientDrawable1.setColor(color)
            // The background is replaced by that single tinted child, so the other selector states
            // no longer apply to this view.
            background = gradientDrawable1
        }
    }

    /**
     * Assigns the constructor values to the properties declared at the top of the class.
     */
    init {
        this.context = context
        this.itemsList = itemsList
    }
}
