/*
 * Shows offers as rows in a RecyclerView and hands taps back to an OfferCallback. Each row fills
 * title, branch, a discount label and the first offer image from one Offer. addItems appends to
 * the same itemsList that getItemCount and onBindViewHolder read, then reports only the new range.
 */
package com.dalnobex.event.ui.offers.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalnobex.event.R
import com.dalnobex.event.databinding.HomeItemViewBinding
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.ui.offers.models.Offer
import com.dalnobex.event.utils.show

class IndexChoiceListAdapter(
    var context: Context,
    var itemsList: MutableList<Offer>,
    var callback: OfferCallback,
    var baseActivity: BaseActivity
) :
    RecyclerView.Adapter<IndexChoiceListAdapter.VHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = HomeItemViewBinding.inflate(inflater, parent, false)
        return VHolder(itemBinding)
    }

    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(holder: VHolder, position: Int) {

        val item = itemsList[position]
        holder.binding.apply {
            discount.show()
            textExName.text = item.offerTitle
            textBooth.text = item.branchName
            // The label is built from the raw discount value, so 15 becomes "15% OFF".
            discount.text = "${item.offerDiscount}% OFF"
            // An offer with no images loads the placeholder drawable, so the image view is filled
            // on every bind.
            Glide.with(context).load(item.offerImages.firstOrNull() ?: R.drawable.imag_placeholder)
                .into(imgExhibitor)

            itemView.setOnClickListener {
                // The position is captured at bind time; addItems only appends, so positions of
                // rows already shown stay valid.
                callback.onOfferClick(item, position)
            }
        }
    }

    fun addItems(items: ArrayList<Offer>) {
        // If the list holds 8 offers and 4 arrive, startIndex is 8 and rows 8 to 11 are reported
        // as inserted.
        val startIndex: Int = itemsList.size
        itemsList.addAll(items)

        notifyItemRangeInserted(startIndex, items.size)
    }

    class VHolder(private val itemBinding: HomeItemViewBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        val binding: HomeItemViewBinding = itemBinding
    }
}
