/*
 * Binds a list of people into a RecyclerView that mixes person rows with two footer rows, a "load
 * more" button and a loading label, picked by a sentinel registrationId on the item. Row clicks
 * take one of two paths fixed when a holder is created: in selection mode they toggle the item's
 * isSelected through this adapter's onItemClick, otherwise they reach onViewClick and then the
 * base class's recyclerViewClickListener. When a section listener is present, each holder maps its
 * adapter position to a sectioned position before calling back, and the adapter reads the item at
 * that mapped position. Selection is capped by maxSelection, with the maxReached and remaining
 * callbacks told when a toggle is rejected or accepted. The item list can be narrowed by name with
 * filter, replaced with a DiffUtil pass, or stripped of its footer rows.
 */
package com.dalnobex.event.ui.b2b.allpeople.list.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.dalnobex.event.R
import com.dalnobex.event.databinding.AllPeopleFooterBinding
import com.dalnobex.event.databinding.AllPeopleItemViewBinding
import com.dalnobex.event.databinding.FooterLoaderBinding
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemSelectionListener
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.fillVectorColor
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.getPersonaName
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.loadWithPlaceHolder
import com.dalnobex.event.utils.show
import java.util.Locale

/**
 * Serves as its own OnViewClickListener and OnItemSelectionListener, so every holder's callbacks
 * land back in this class before anything reaches the outer click listener.
 */
class AllPeopleAdapter(
    context: Context,
    onRecyclerViewClickListener: OnRecyclerViewClickListener
) :
    BaseRecyclerViewAdapter<AllPeople, RecyclerView.ViewHolder>(
        context,
        onRecyclerViewClickListener
    ),
    OnViewClickListener, OnItemSelectionListener {

    /**
     * Read when a person holder is created and on each bind; it decides whether taps select items
     * or open them, and whether the match badge and interest tags are drawn.
     */
    var isInSelectionMode = false
    var isSectionExist = false
    var showRemoveIcon = false
    var minSelection = 0
    /**
     * Upper bound checked after each toggle; with the default of 0, every attempt to select an
     * item is undone and reported as max reached.
     */
    var maxSelection = 0
    var remainingSelection = 0
    /**
     * Told when a toggle would push the selected count above maxSelection; the toggle has already
     * been undone by then.
     */
    var maxReached: MaxSelectionDone? = null
    /**
     * Receives the number of currently selected items after each accepted toggle.
     */
    var remaining: RemainingCount? = null
    val onItemSelectionListener: OnItemSelectionListener? = null

    /**
     * Rebuilt from the current items on every read, so it reflects filtering and any toggles made
     * since the last call.
     */
    val checkedList: List<AllPeople>
        get() = getItems().filter { (it as AllPeople).isSelected }.toList()

    /**
     * Uses the registrationId as the stable id; if the item is null or anything throws, such as an
     * out-of-range position, the position itself becomes the id.
     */
    override fun getItemId(position: Int): Long {
        return try {
            val item = getItems().get(position)?.let {
                it.registrationId.toLong()
            } ?: position.toLong()
            item
        } catch (e: Exception) {
            position.toLong()
        }
    }

    //region RecyclerView Override Methods...
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Log.d("AllPeopleAdapter", "onCreateViewHolder: $viewType")
        // View types come from getItemViewType: 1 is the loader footer (registrationId -1), 2 is
        // the load-more footer (registrationId 0), and anything else is a person row.
        return when (viewType) {
            1 -> {
                LoadMoreLoaderViewHolder(
                    FooterLoaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ), this@AllPeopleAdapter, sectionListener
                )
            }
            2 -> {
                LoadMoreViewHolder(
                    AllPeopleFooterBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ), this@AllPeopleAdapter, sectionListener
                )
            }
            else -> {
                // The selection listener is passed only in selection mode, and PeopleVH wires its
                // click handlers from it in the constructor, so a holder keeps the routing of the
                // mode it was created in.
                PeopleVH(
                    AllPeopleItemViewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ), mPrimaryColor, this,
                    if (isInSelectionMode) {
                        this
                    } else {
                        null
                    }, sectionListener
                )
            }
        }
    }


    /**
     * Dispatches on the holder's class rather than the view type; a holder of any other class is
     * left unbound.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is PeopleVH -> {
                onPeopleView(viewHolder, position)
            }
            is LoadMoreViewHolder -> {
                onLoadMoreViewHolder(viewHolder, position)
            }
            is LoadMoreLoaderViewHolder -> {
                onLoadMoreLoaderViewHolder(viewHolder, position)
            }
        }
    }

    /**
     * Recolors the load-more button with a stroke drawable in the primary color; position is not
     * used.
     */
    private fun onLoadMoreViewHolder(viewHolder: LoadMoreViewHolder, position: Int) {
        viewHolder.binding.run {
            btnLoadMore.setBackground(
                DrawableUtil.setButtonStrokeDrawable(
                    btnLoadMore,
                    mPrimaryColor,
                    10F
                )
            )
            btnLoadMore.setTextColor(mPrimaryColor)
        }
    }

    private fun onLoadMoreLoaderViewHolder(viewHolder: LoadMoreLoaderViewHolder, position: Int) {
        viewHolder.binding.run {
            txtLoading.setTextColor(mPrimaryColor)
        }
    }
    //endregion


    private fun onPeopleView(viewHolder: PeopleVH, position: Int) {
        // Binds every field a recycled holder may carry from an earlier item, except imgSelected,
        // which is only touched in selection mode.
        var item = getItem(position)
        item = item as AllPeople

        viewHolder.binding.textName.setText(item.completeName)
        Log.d("PEOPLE_ADAPTER", "onBindViewHolder: ${position}--${item.completeName}")
        var country = item.country?.countryName

        // With a country the title reads "entity, country " including the trailing space; without
        // one it is the entity name alone.
        if (country != null) {
            var title = String.format("%s, %s ", item.entityName, country)
            viewHolder.binding.textTitle.setText(title)
        } else {
            var title = String.format("%s", item.entityName)
            viewHolder.binding.textTitle.setText(title)
        }


        var color: Int = 0
        val groupDetail = item.groupDetail
        // A group, when present, supplies both the badge color and its label; otherwise the item's
        // screenColor and persona name are used.
        if (groupDetail != null) {
            color = ColorUtil.getIntColor(groupDetail.color, mPrimaryColor)
            viewHolder.binding.txtPersonType.setBackground(
                DrawableUtil.setTextFilledDrawable(
                    viewHolder.binding.txtPersonType,
                    color
                )
            )
            viewHolder.binding.txtPersonType.setText(groupDetail.name)
            Log.d("PEOPLE_ADAPTER_FAV", "onBindViewHolder Group: $color")
        } else {
            color = ColorUtil.getIntColor(item.screenColor, mPrimaryColor)
            viewHolder.binding.txtPersonType.setBackground(
                DrawableUtil.setTextFilledDrawable(
                    viewHolder.binding.txtPersonType,
                    color
                )
            )
            viewHolder.binding.txtPersonType.setText(item.mobilePersona.getPersonaName())
            Log.d("PEOPLE_ADAPTER_FAV", "onBindViewHolder NoGroup: $color")
        }



        // Outside selection mode the badge shows the matchmaking percentage, formatted as 0 when
        // the criteria object is missing.
        if (!isInSelectionMode) {
            viewHolder.binding.txtMatchPercent.setBackground(
                DrawableUtil.setTextFilledDrawable(
                    viewHolder.binding.txtMatchPercent,
                    mPrimaryColor
                )
            )
            viewHolder.binding.txtMatchPercent.setText(
                String.format(
                    context.getString(R.string.match),
                    item.clientMatchmakingCriterias?.matchmakingCriteriaPercentage ?: 0
                )
            )
        } else {
            hide(viewHolder.binding.txtMatchPercent)
        }


        viewHolder.onBindImage(item.profilePicture)


        if (!isInSelectionMode) {
            // Holders are recycled, so tags from the previous item must be removed before new ones
            // are added.
            if (viewHolder.binding.flexMatchInterest.childCount > 0) {
                viewHolder.binding.flexMatchInterest.removeAllViews()
            }

            if (item.clientMatchmakingCriterias?.matchmakingHtml != null) {
                // Recycled holders may have hidden this container for a previous item
                show(viewHolder.binding.flexMatchInterest)
                // Shows at most three tags; for a list of five, subList(0, 3) keeps the first
                // three entries.
                var filteredList: List<String?> = item.clientMatchmakingCriterias?.matchmakingHtml!!
                if (item.clientMatchmakingCriterias?.matchmakingHtml!!?.size!! > 3) {
                    filteredList = item.clientMatchmakingCriterias?.matchmakingHtml!!.subList(0, 3)
                }
                for (i in filteredList.indices) {
                    createTagTextView(viewHolder, i, filteredList.get(i).toString(), true)
                }
                // For more than three entries a plain summary tag is added with the hidden count,
                // e.g. 5 entries gives 5 - 3 = 2, and its id is filteredList.size + 1.
                if (item.clientMatchmakingCriterias?.matchmakingHtml!!?.size!! > 3) {
                    createTagTextView(
                        viewHolder, filteredList.size + 1,
                        String.format(
                            context.getString(R.string.more_items),
                            item.clientMatchmakingCriterias?.matchmakingHtml!!.size - filteredList.size
                        ), false
                    )
                }
            } else {
                gone(viewHolder.binding.flexMatchInterest)
            }
        } else {
            gone(viewHolder.binding.flexMatchInterest)
        }

        // The check icon is tinted each bind and shown only for selected items so a recycled
        // holder does not keep another item's state.
        if (isInSelectionMode) {
            viewHolder.binding.imgSelected.fillVectorColor(
                R.drawable.ic_people_selection,
                mPrimaryColor,
                "vector_icon"
            )

            if (item.isSelected) {
                show(viewHolder.binding.imgSelected)
            } else {
                gone(viewHolder.binding.imgSelected)
            }

        }
    }

    /**
     * Builds one tag view and appends it to the holder's flex container; isSelected picks an
     * outlined primary-color chip versus unbordered text in the label color.
     */
    private fun createTagTextView(
        holder: PeopleVH,
        i: Int,
        text: String,
        isSelected: Boolean
    ) {
        val textView = TextView(holder.itemView.context)
        var backgroundDrawable =
            ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.chips_outline_shape_with_padding
            )
        textView.setBackground(backgroundDrawable)
        val params = FlexboxLayoutManager.LayoutParams(
            FlexboxLayoutManager.LayoutParams.WRAP_CONTENT,
            FlexboxLayoutManager.LayoutParams.WRAP_CONTENT
        )
        // Id and tag are both the tag's index in the container, so ids repeat across rows.
        textView.setId(i)
        textView.setTag(i)
        textView.setLayoutParams(params)
        // setMargins takes pixels, so these margins do not scale with screen density.
        params.setMargins(0, 3, 3, 3)

        if (isSelected) {
            backgroundDrawable = DrawableUtil.setButtonStrokeDrawable(
                textView,
                mPrimaryColor
            )
            textView.setBackground(backgroundDrawable)
            textView.setTextColor(mPrimaryColor)

        } else {
            backgroundDrawable = null
            textView.setBackground(backgroundDrawable)
            textView.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.lbl_text_color
                )
            )
        }
        textView.text = text
        textView.setTextSize(10F)
        holder.binding.flexMatchInterest.addView(textView)
        // Setting any click listener makes the tag clickable, so taps on a tag are consumed by it
        // instead of reaching the row's click handler.
        textView.setOnClickListener { }
    }

    /**
     * Lowercases with Locale.ENGLISH and trims control characters and spaces, then rebuilds list
     * from backupList; it does not notify the adapter, so the caller must refresh the view.
     */
    fun filter(keyword: String) {
        filter =
            keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }

        // Clearing first means list always holds only the matches of the latest keyword, never
        // leftovers from an earlier filter.
        list.clear()

        // An empty keyword restores every item; otherwise an item is kept when its lowercased
        // completeName contains the keyword, and a null name never matches.
        if (filter?.length == 0) {
            list.addAll(backupList)
        } else {
            for (item in backupList) {
                if (item.completeName?.lowercase(Locale.ENGLISH)?.contains(filter!!) == true) {
                    list.add(item)
                }
            }
        }
    }

    /**
     * Callback for View When Clicked
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // The position may already be a sectioned position mapped by the holder, and getItem is
        // read at that index.
        val item = getItem(position)
        recyclerViewClickListener?.onItemViewClick(item, parent, view, position)
    }

    /**
     * Counts after the toggle has been applied, so equality with maxSelection still passes.
     */
    private fun lessThenOrEqualToMax(): Boolean {
        val s = getItems().count { it.isSelected }
        return s <= maxSelection
    }

    fun selectedItems() = getItems().count { it.isSelected }

    /**
     * Maps the footer sentinels onto view types; position -1 returns -1 without reading the list.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == -1) {
            return -1
        }
        return if (getItems().get(position).registrationId == 0) {
            2
        } else if (getItems().get(position).registrationId == -1) {
            1
        } else {
            0
        }
    }

    /**
     * Holds one person row; its constructor decides once whether taps select the item or open it.
     */
    class PeopleVH : RecyclerView.ViewHolder {

        val binding: AllPeopleItemViewBinding
        private var placeHolder: Drawable? = null
        private val onViewClickListener: OnViewClickListener?
        private val onItemSelectionListener: OnItemSelectionListener?

        private val sectionListener: ISectionPosition?

        constructor (
            binding: AllPeopleItemViewBinding,
            mPrimaryColor: Int,
            onViewClickListener: OnViewClickListener?,
            onItemSelectionListener: OnItemSelectionListener? = null,
            sectionListener: ISectionPosition?,
        ) : super(binding.root) {
            this.binding = binding
            this.onViewClickListener = onViewClickListener
            this.onItemSelectionListener = onItemSelectionListener
            this.sectionListener = sectionListener
            // A non-null selection listener means the adapter was in selection mode when this
            // holder was created.
            binding.itemView.setOnClickListener { view ->
                if (onItemSelectionListener == null) {
                    onItemClick(view)
                } else {
                    onItemSelected(view)
                }
            }
            // In selection mode tapping the photo also toggles selection, matching one of the two
            // view ids the adapter accepts.
            if (onItemSelectionListener != null) {
                binding.imgPerson.setOnClickListener { view ->
                    onItemSelected(view)
                }
            }
            placeHolder = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.speakers_place_holder
            )
        }


        /**
         * Passes both the raw adapter position, used for notifyItemChanged, and the mapped
         * position, used for getItem.
         */
        private fun onItemSelected(view: View) {
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION)
                return
            if (sectionListener != null) {
                val sectionPosition = sectionListener.getSectionedPosition(position)
                Log.d(
                    "SECTIONS_CLICK",
                    "onItemClick: ${absoluteAdapterPosition} -- $sectionPosition"
                )
                // A mapping of -1 means no item could be found for this row, so the user gets a
                // toast and nothing is selected.
                if (sectionPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(
                        view.context.getString(R.string.failed_to_find_position)
                    )
                    return
                }
                // Re-reads absoluteAdapterPosition, which equals position here since no layout
                // pass runs between the two reads.
                onItemSelectionListener?.onItemClick(
                    binding.root, view,
                    absoluteAdapterPosition, sectionPosition
                )

            } else {
                onItemSelectionListener?.onItemClick(
                    binding.root, view,
                    absoluteAdapterPosition, position
                )
            }
        }


        /**
         * Same mapping and -1 handling as onItemSelected, but only the mapped position is
         * forwarded, to onViewClick.
         */
        fun onItemClick(view: View) {
            val position: Int = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION)
                return

            if (sectionListener != null) {
                val sectionPosition = sectionListener.getSectionedPosition(position)
                if (sectionPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(
                        view.context.getString(R.string.failed_to_find_position)
                    )
                    return
                }
                onViewClickListener?.onViewClick(binding.root, view, sectionPosition)
            } else {
                onViewClickListener?.onViewClick(binding.root, view, position)
            }
        }


        /**
         * Loads the picture with profile_place_holder as the placeholder image.
         */
        fun onBindImage(path: String?) {
            binding.imgPerson.loadWithPlaceHolder(path, R.drawable.profile_place_holder)
        }
    }

    /** Drops the footer rows: load more (registrationId 0) and the loader (-1). */
    fun removeLoadMoreItem() {
        val footers = getItems().filter { it.registrationId == 0 || it.registrationId == -1 }
        // Returning early skips a full-list refresh when no footer row is present.
        if (footers.isEmpty()) return
        getItems().removeAll(footers)
        // Footers are also removed from the backup list so a later filter cannot bring them back.
        getBackupList().removeAll(footers)
        notifyDataSetChanged()
    }

    /**
     * The diff is computed on the calling thread against the current items, so it must run before
     * updateItemsOnly replaces them.
     */
    fun setDataUsingDiffUtils(newItems: List<AllPeople>) {
        val recyclerViewDiffUtils =
            PeopleDiffCallback(getItems(), newItems)
        val diffResult = DiffUtil.calculateDiff(recyclerViewDiffUtils)
        diffResult.dispatchUpdatesTo(this@AllPeopleAdapter)
        updateItemsOnly(newItems)
    }

    class LoadMoreViewHolder : RecyclerView.ViewHolder {

        val binding: AllPeopleFooterBinding
        private val onViewClickListener: OnViewClickListener?
        private val sectionListener: ISectionPosition?

        constructor (
            binding: AllPeopleFooterBinding,
            onViewClickListener: OnViewClickListener?,
            sectionListener: ISectionPosition?,
        ) : super(binding.root) {
            this.binding = binding
            this.onViewClickListener = onViewClickListener
            this.sectionListener = sectionListener
            // Only the button is clickable; the click takes the same path as a normal row click
            // and reaches the outer listener through onViewClick.
            binding.btnLoadMore.setOnClickListener { view -> onItemClick(view) }
        }


        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION)
                return
            if (sectionListener != null) {
                val sectionPosition = sectionListener.getSectionedPosition(position)
                if (sectionPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(
                        view.context.getString(R.string.failed_to_find_position)
                    )
                    return
                }
                onViewClickListener?.onViewClick(binding.root, view, sectionPosition)
            } else {
                onViewClickListener?.onViewClick(binding.root, view, position)
            }


        }


    }

    /**
     * Loader footer only shows text; it stores the listeners but wires no click handler.
     */
    class LoadMoreLoaderViewHolder : RecyclerView.ViewHolder {

        val binding: FooterLoaderBinding
        private val onViewClickListener: OnViewClickListener?
        private val sectionListener: ISectionPosition?

        constructor (
            binding: FooterLoaderBinding,
            onViewClickListener: OnViewClickListener?,
            sectionListener: ISectionPosition?
        ) : super(binding.root) {
            this.binding = binding
            this.onViewClickListener = onViewClickListener
            this.sectionListener = sectionListener
        }


    }

    /**
     * Implemented by whoever must react when a selection toggle is rejected for exceeding
     * maxSelection.
     */
    interface MaxSelectionDone {
        fun onMaxReached()
    }

    /**
     * Implemented by whoever tracks the selection count; the value passed is the number of
     * selected items.
     */
    interface RemainingCount {
        fun onRemainingCount(count: Int)
    }


    /**
     * position is the sectioned position used to read the item, and adapterPosition is the row to
     * redraw.
     */
    override fun onItemClick(obj: Any, view: View, adapterPosition: Int, position: Int) {
        Log.d("SECTIONS_CLICK", "onViewClick: ${adapterPosition} $position")
        val item = getItem(position) as AllPeople
        Log.d("SECTIONS_CLICK", "onViewClick: ${item.completeName}")

        // Ignored outside selection mode and for the load-more footer row.
        if (!isInSelectionMode || item.registrationId == 0) {
            return
        }

        // Only taps on the photo or the whole row toggle selection; any other view id is ignored.
        if (view.id == com.dalnobex.aeedc022019.R.id.imgPerson || view.id == com.dalnobex.aeedc022019.R.id.item_view) {
            item.isSelected = !item.isSelected
            // For maxSelection 3 with three items selected, a fourth tap makes the count 4, fails
            // this check, and is undone.
            if (lessThenOrEqualToMax()) {
                notifyItemChanged(adapterPosition)
                remaining?.onRemainingCount(selectedItems())
            } else {
                // The row was never redrawn for the rejected toggle, so restoring the flag is
                // enough to keep the screen in step.
                item.isSelected = false
                maxReached?.onMaxReached()
            }

        }

    }
}
