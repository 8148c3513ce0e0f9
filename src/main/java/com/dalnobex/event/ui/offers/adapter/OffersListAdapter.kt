/*
 * Displays offers in a RecyclerView, with each row showing title, branch address, discount, an
 * optional category with a tinted icon, and the first offer image; row taps go to the callback.
 * Two lists work together: itemList is the full source set, and mTasksDataFiltered is the list
 * that is displayed and counted. Title filtering and sorting both start from itemList, replace
 * mTasksDataFiltered and redraw every row. addItems appends to both lists but only notifies the
 * inserted range.
 */
package com.dalnobex.event.ui.offers.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalnobex.event.R
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.offers.OffersListCallback
import com.dalnobex.event.ui.offers.models.Offer
import com.dalnobex.event.utils.ViewUtils
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.loadWithPlaceHolder
import com.dalnobex.event.utils.show
import java.util.Locale

/**
 * The callback is nullable, and a null callback makes row taps do nothing. The two lists are
 * passed in separately and are not compared with each other.
 */
class OffersListAdapter(var baseActivity: BaseActivity,
                        var context: Context,
                        var callback: OffersListCallback?,
                        var itemList: MutableList<Offer>,
                        var mTasksDataFiltered: MutableList<Offer>) : RecyclerView.Adapter<OffersListAdapter.VHolder>(), Filterable {

  var visiblePos = -1

  /**
   * ViewHolder class.
   */
  class VHolder(val view: View) : RecyclerView.ViewHolder(view) {
    lateinit var imgSpeaker: ImageView
    lateinit var branchAddress: TextView
    lateinit var textTitle: TextView
    lateinit var discoutText: TextView
    lateinit var categorysView: LinearLayout
    lateinit var categoryName: TextView
    lateinit var categoryImageView: ImageView
    private var speakerPlaceHolder: Drawable? = null
    lateinit var parentView: LinearLayout

    init {
      bindViews(view)
    }

    /**
     * Function to bind views of event item.
     */
    private fun bindViews(view: View) {
      val context = view.context
      imgSpeaker = view.findViewById(R.id.image)
      branchAddress = view.findViewById(R.id.text_sub_title)
      textTitle = view.findViewById(R.id.title)
      discoutText = view.findViewById(R.id.discount)
      categorysView = view.findViewById(R.id.categoryView)
      categoryName = view.findViewById(R.id.offerPrice)
      categoryImageView = view.findViewById(R.id.categoryImage)
      parentView = view.findViewById(R.id.item_view)
      speakerPlaceHolder = ContextCompat.getDrawable(context, R.drawable.speakers_place_holder)
      // Runs once when the holder is created, before any offer is bound. onBindViewHolder later
      // loads the real image through Glide, not through this method.
      onBindImage("")
    }

    /**
     * Function to bind image url of Event's image.
     */
    fun onBindImage(imageUrl: String?) {
      imgSpeaker.loadWithPlaceHolder(imageUrl, R.drawable.speakers_place_holder)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHolder {
    return VHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.index_choice_offers_list_item, parent, false))
  }

  override fun getItemCount(): Int {
    // The count comes from the displayed list, so filtering or sorting changes how many rows
    // exist.
    return mTasksDataFiltered.size
  }

  override fun onBindViewHolder(holder: VHolder, position: Int) {
    // Position indexes the displayed list, not itemList.
    val item = mTasksDataFiltered.get(position)
    holder.branchAddress.text = ViewUtils.fromHtml(item.branchAddress)
    holder.textTitle.text = ViewUtils.fromHtml(item.offerTitle)
    val category = item.category
    // A null category hides the whole category row. Otherwise the row is shown again, because a
    // recycled holder may have been hidden earlier.
    if (category != null) {
      holder.categorysView.show()
      holder.categoryName.visibility = View.VISIBLE
      holder.categoryName.text = category.categoryName.toString()
      Glide.with(context)
              .load(category.categoryImage)
              .into(holder.categoryImageView)
      // SRC_ATOP paints warm grey over the icon's opaque pixels only, so the icon's shape stays
      // but its colours are replaced.
      applyColorFilter(holder.categoryImageView, context.getColor(R.color.warm_grey));
    } else {
      holder.categorysView.gone();
    }

    // For example, an offerDiscount of 20 renders as "20% OFF".
    holder.discoutText.text  = ViewUtils.fromHtml("${item.offerDiscount}% OFF")
    // When offerImages is empty, the placeholder drawable's resource id is loaded instead.
    Glide
            .with(context)
            .load(item.offerImages.firstOrNull()?:R.drawable.imag_placeholder)
            .into(holder.imgSpeaker)

    // The listener is set again on every bind, so a recycled row reports its current offer.
    holder.parentView.setOnClickListener {
      callback?.onOfferClick(item)
    }
  }

  private fun applyColorFilter(imageView: ImageView, colorCode: Int) {
    imageView.setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);
  }

  override fun getFilter(): Filter {
    return object : Filter() {
      /**
       * One FilterResults object is created per Filter and reused by every performFiltering call.
       */
      var result = FilterResults()
      override fun performFiltering(constraint: CharSequence?): FilterResults {
        // An empty constraint restores all of itemList.
        if (constraint!!.isEmpty()) {
          result.count = itemList.size
          result.values = itemList
        } else {
          // Case-insensitive substring match on the title: for example, "piz" matches "Pizza
          // Place".
          val cityList = itemList.filter { it.offerTitle.toLowerCase(Locale.ENGLISH).contains(constraint.toString().toLowerCase(Locale.ENGLISH)) }
          result.count = cityList.size
          result.values = cityList
        }
        return result
      }

      override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // Replaces the displayed list with the filter output and redraws all rows.
        mTasksDataFiltered = results!!.values as MutableList<Offer>
        notifyDataSetChanged()
      }
    }
  }


  /**
   * Update the recyclerview with sorted list.
   */
  fun sort(sortBy: Int?) {
    // With an empty itemList, the displayed list is left untouched.
    if (itemList.isEmpty()) return
    var list: MutableList<Offer> = mutableListOf()
    // Recommendation drops non-featured offers rather than reordering them.
    if (sortBy!! == R.id.sort_by_recommendation)
      list = itemList.filter { it.offerFeatured == 1 }.toMutableList()
    else if (sortBy == R.id.sort_by_alphabet) {
      // Sorts itemList in place, so the displayed list becomes the same object as itemList.
      itemList.sortWith { l, r -> l.offerTitle.compareTo(r.offerTitle) }
      list = itemList
    }
    else if (sortBy == R.id.sort_by_discount)
      // Builds a new list with the highest discount first.
      list = itemList.sortedByDescending { it.offerDiscount }.toMutableList()

    // Any unmatched id leaves the list empty, so no rows show. An earlier title filter is not
    // reapplied.
    mTasksDataFiltered = list
    notifyDataSetChanged()
  }

  /**
   * Sort the provided data-set [list] with [sortBy] option.
   */
  fun sortList(list: ArrayList<Offer>, sortBy: Int): ArrayList<Offer> {
    // Uses the same rules as sort, applied to the caller's list. The alphabet case mutates and
    // returns the argument, and an unknown id returns an empty list.
    return when (sortBy) {
      R.id.sort_by_recommendation -> ArrayList(list.filter { it.offerFeatured== 1 })
      R.id.sort_by_alphabet -> {
        list.sortWith { l, r -> l.offerTitle.compareTo(r.offerTitle) }
        list
      }
      R.id.sort_by_discount -> ArrayList(list.sortedByDescending { it.offerDiscount })
      else -> return arrayListOf()
    }
  }

  fun addItems(list: ArrayList<Offer>, filterApplied: Boolean, sortBy: Int?) {
    val batchList = ArrayList<Offer>()
    batchList.addAll(mTasksDataFiltered)
    // For example, with 10 rows shown and 5 added, the new rows are announced at positions 10 to
    // 14.
    val lastPosition = mTasksDataFiltered.size
    for (item in list) {
      batchList.add(item)
    }
    mTasksDataFiltered = ArrayList()
    mTasksDataFiltered = batchList
    notifyItemRangeInserted(lastPosition, list.size)
    // itemList also gets the appended items, so later filtering and sorting include them.
    itemList = ArrayList(itemList + list)
  }
}
