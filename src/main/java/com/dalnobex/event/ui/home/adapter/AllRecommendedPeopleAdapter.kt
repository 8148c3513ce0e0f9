/*
 * Shows recommended people in a RecyclerView, one card per AllPeople item. A card shows the
 * person's name, organisation and country, match percentage, and a coloured group or persona
 * badge. Clicks go from PeopleVH back into this adapter through OnViewClickListener. The adapter
 * then reports the item to the screen's OnRecyclerViewClickListener. filter() rebuilds the shown
 * list from the base class's backupList by matching names.
 */
package com.dalnobex.event.ui.home.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.dalnobex.event.R
import com.dalnobex.event.databinding.ItemRecommendedPeopleBinding
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.getPersonaName
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.loadWithPlaceHolder
import java.util.Locale

class AllRecommendedPeopleAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener) : BaseRecyclerViewAdapter<AllPeople, RecyclerView.ViewHolder>(context, onRecyclerViewClickListener), OnViewClickListener {

    /**
     * Uses registrationId as a stable id, so a person with registrationId 42 gets id 42. If the
     * item is not an AllPeople, or it has no id, the position is used instead. Any exception
     * during lookup or conversion also falls back to the position.
     */
    override fun getItemId(position: Int): Long {
        return try {
            (getItems()[position] as? AllPeople)?.registrationId?.toLong() ?: position.toLong()
        } catch (e: Exception) {
            position.toLong()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRecommendedPeopleBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
        )
        // Passes the adapter itself as the click listener, so every card click ends in onViewClick
        // below.
        return PeopleVH(
                binding, mPrimaryColor, this, sectionListener
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = viewHolder as PeopleVH
        val itemBinding = itemViewHolder.itemBinding
        val recentSearches = getItem(position) as AllPeople
        itemBinding.textName.text = recentSearches.completeName
        // With a country, entityName "Org" and countryName "Chile" give "Org, Chile " with a
        // trailing space. Without a country, only the entity name is shown.
        recentSearches.country?.countryName?.let {
            itemBinding.textTitle.text = String.format("%s, %s ", recentSearches.entityName, it)
        } ?: run {
            itemBinding.textTitle.text = String.format("%s", recentSearches.entityName)
        }

        val txtStatusBackground = DrawableUtil.setTextFilledDrawable(itemBinding.txtMatchPercent, mPrimaryColor)
        itemBinding.txtMatchPercent.background = txtStatusBackground
        // A missing criteria object shows as 0 in the R.string.match format.
        itemBinding.txtMatchPercent.text = String.format(context.getString(R.string.match), recentSearches.clientMatchmakingCriterias?.matchmakingCriteriaPercentage ?: 0)

        // A group detail, when present, decides the badge colour and text. Otherwise screenColor
        // and the persona name are used. ColorUtil falls back to the primary colour in both cases.
        recentSearches.groupDetail?.let {
            val bgColor = ColorUtil.getIntColor(it.color, mPrimaryColor)
            itemBinding.txtPersonType.background = DrawableUtil.setTextFilledDrawable(itemBinding.txtPersonType, bgColor)
            itemBinding.txtPersonType.text = it.name
        } ?: run {
            val bgColor = ColorUtil.getIntColor(recentSearches.screenColor, mPrimaryColor)
            itemBinding.txtPersonType.background = DrawableUtil.setTextFilledDrawable(itemBinding.txtPersonType, bgColor)
            itemBinding.txtPersonType.text = recentSearches.mobilePersona.getPersonaName()
        }

        itemViewHolder.onBindImage(recentSearches.profilePicture)
        // Recycled cards may still hold chips from an earlier item, so they are removed before the
        // container is hidden.
        if (itemBinding.flexMatchInterest.childCount > 0) {
            itemBinding.flexMatchInterest.removeAllViews()
        }

        itemBinding.flexMatchInterest.hide()

        Log.d("AllPeopleAdapter", "onBindViewHolder: ${getItemViewType(position)}")
    }

    /**
     * Builds one small chip and appends it to the card's flex container. index becomes both the
     * view id and the tag. A blue chip gets a primary-colour stroke and text. Any other chip has
     * no background and uses the label text colour.
     */
    private fun createTagTextView(holder: PeopleVH, index: Int, text: String, isBlue: Boolean) {
        val chip = TextView(holder.itemView.context)
        chip.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.chips_outline_shape_with_padding)
        val params = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        chip.id = index
        chip.tag = index
        chip.layoutParams = params
        // The params object was already attached above, so these margins still take effect.
        params.setMargins(0, 3, 3, 3)
        if (isBlue) {
            chip.background = DrawableUtil.setButtonStrokeDrawable(chip, mPrimaryColor)
            chip.setTextColor(mPrimaryColor)
        } else {
            chip.background = null
            chip.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.lbl_text_color))
        }
        chip.text = text
        chip.textSize = 10f
        holder.itemBinding.flexMatchInterest.addView(chip)
        chip.setOnClickListener {}
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Log.d("AllPeopleAdapter", "####onViewDetached -> $holder")
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        Log.d("AllPeopleAdapter", "####onViewAttached -> $holder")
    }

    /**
     * The card holder turns raw adapter positions into the positions the listener expects.
     */
    class PeopleVH(val itemBinding: ItemRecommendedPeopleBinding, mPrimaryColor: Int, private val onViewClickListener: OnViewClickListener?, private val sectionListener: ISectionPosition?) :
            RecyclerView.ViewHolder(itemBinding.root) {
        private var placeHolder: Drawable? = null
        init {
            itemBinding.itemView.setOnClickListener { view -> onItemClick(view) }
            placeHolder =  ContextCompat.getDrawable(itemBinding.root.context, R.drawable.speakers_place_holder)
        }

        fun onItemClick(view: View) {
            // NO_POSITION happens while the item is being removed or rebound, and such clicks are
            // ignored.
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            // In a sectioned list, the section listener maps the raw position to the item's
            // position in the underlying data. That mapped value is what gets forwarded. If the
            // mapping fails, a toast is shown and the click is dropped.
            sectionListener?.let {
                val parentItemPosition = it.getSectionedPosition(position)
                if (parentItemPosition == RecyclerView.NO_POSITION) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
                onViewClickListener?.onViewClick(itemBinding.root, view, parentItemPosition)
            } ?: run {
                onViewClickListener?.onViewClick(itemBinding.root, view, position)
            }
        }

        fun onBindImage(imageUrl: String?) {
            itemBinding.imgPerson.loadWithPlaceHolder(imageUrl, R.drawable.profile_place_holder)
        }
    }

    fun filter(keyword: String){
        // Matching ignores case using English rules. The trim drops leading and trailing spaces
        // and control characters. For example, "  Ana " becomes "ana".
        val keywordText = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        // The cleaned keyword is stored in the base class's filter field.
        filter = keywordText
        list.clear()
        // An empty keyword restores every item from backupList. Otherwise only items whose
        // lowercased completeName contains the keyword are kept, and a null name counts as an
        // empty string.
        if(keywordText.isEmpty()){
            list.addAll(backupList)
        } else {
            backupList.forEach {
                if (it.completeName.orEmpty().lowercase(Locale.ENGLISH).contains(keywordText)){
                    list.add(it)
                }
            }
        }
    }

    /**
     * position is the one PeopleVH forwarded, which may be the sectioned position. The item is
     * looked up at that index.
     */
    override fun onViewClick(parentView: ViewGroup?, view: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position), parentView, view, position)
    }

}
