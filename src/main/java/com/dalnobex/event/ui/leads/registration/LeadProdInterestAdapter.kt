/*
 * Shows the exhibitor's products as check boxes tinted with the primary color. The checked ones
 * are kept as a set of product ids, apart from the rows, so a check survives row recycling.
 * getCheckItem turns the ids back into products, and setChecked and clearSelection change the set
 * from outside and then redraw.
 */
package com.dalnobex.event.ui.leads.registration

import android.content.Context
import android.content.res.ColorStateList
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct

/**
 * The exhibitor's products on the lead form, one check box each: the products that the lead is
 * interested in are the checked ones.
 */
class LeadProdInterestAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener?)
    : BaseRecyclerViewAdapter<RMExhibitorProduct, LeadProdInterestAdapter.ProductViewHolder>(context, onRecyclerViewClickListener) {

    private val checkedIds = mutableSetOf<Int>()

    /**
     * Picks the products from backupList, in its order, whose ids are checked.
     */
    fun getCheckItem(): List<RMExhibitorProduct> = backupList.filter { checkedIds.contains(it.exhibitorProductId) }

    fun setChecked(product: RMExhibitorProduct) {
        checkedIds.add(product.exhibitorProductId)
        notifyDataSetChanged()
    }

    fun clearSelection() {
        checkedIds.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductViewHolder(inflater.inflate(R.layout.multi_option_item_view, parent, false) as AppCompatCheckBox)

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = getItem(position)
        // The old listener is removed first; otherwise setting isChecked on a recycled row would
        // fire it and change the set for the product that row showed before.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = product.name
        holder.checkBox.isChecked = checkedIds.contains(product.exhibitorProductId)
        CompoundButtonCompat.setButtonTintList(holder.checkBox, ColorStateList.valueOf(mPrimaryColor))
        // A tap by the user adds or removes the id without a redraw.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) checkedIds.add(product.exhibitorProductId) else checkedIds.remove(product.exhibitorProductId)
        }
    }

    class ProductViewHolder(val checkBox: AppCompatCheckBox) : RecyclerView.ViewHolder(checkBox)
}
