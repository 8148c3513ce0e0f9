/*
 * Shows people as rows with a name, an organisation line, a profile picture and a remove icon that
 * is visible only for selected people. Taps on the whole row go through PeopleVH.onItemClick, and
 * taps on the icon go through the listener set at bind time. Both end in onViewClick, which asks
 * for confirmation in a dialog. Confirming drops the person from list, refreshes the shifted rows
 * and notifies the PeopleRemoved callback. filter rebuilds list from backupList by matching names.
 */
package com.dalnobex.event.ui.b2b.allpeople.list.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.loadWithPlaceHolder
import com.dalnobex.event.utils.show
import java.util.Locale

/**
 * The adapter is also its own OnViewClickListener, so every view holder reports clicks back to
 * onViewClick.
 */
class AllPeopleRemoveAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener) :
    BaseRecyclerViewAdapter<AllPeople, RecyclerView.ViewHolder>(context, onRecyclerViewClickListener),
    OnViewClickListener {
    var isInSelectionMode: Boolean = false
    /**
     * Optional callback, invoked once after each confirmed removal.
     */
    var removed: PeopleRemoved? = null

    /**
     * Recomputed on each read from items, returning only the people whose isSelected flag is set.
     */
    val checkedList: List<AllPeople>
        get() = items.filter { it.isSelected }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.item_added_participants, viewGroup, false)
        // Passes this adapter as the click target and the inherited sectionListener, so row
        // positions can be mapped to sectioned positions.
        return PeopleVH(v, mPrimaryColor, this, sectionListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val viewHolder = holder as PeopleVH
        val item = getItem(i) as AllPeople
        viewHolder.textName.text = item.completeName
        // With a country name the line reads "Org, Egypt " (note the trailing space); otherwise it
        // shows only the entity name.
        if (item.country?.countryName != null) {
            viewHolder.textTitle.text =
                String.format(
                    "%s, %s ",
                    item.entityName,
                    item.country!!.countryName
                )
        } else {
            viewHolder.textTitle.text = String.format("%s", item.entityName)
        }
        ColorUtil.getIntColor(item.screenColor, mPrimaryColor)
        viewHolder.onBindImage(item.profilePicture)
        // The remove icon is visible only for selected people; unselected rows hide it without
        // keeping its space.
        if (item.isSelected) {
            show(viewHolder.imgSelected)
        } else {
            gone(viewHolder.imgSelected)
        }
        viewHolder.imgSelected.setBackgroundResource(R.drawable.ic_remove_participants)
        // The lambda captures the bind-time position i, so it stays correct only while the rows
        // after a removal are rebound.
        viewHolder.imgSelected.setOnClickListener {
            onViewClick(
                viewHolder.itemView as ViewGroup?,
                it,
                i
            )
        }
    }

    /**
     * Runs only from the dialog's positive button, after the user confirms the removal.
     */
    private fun removeParticipant(person: AllPeople, pos: Int) {
        person.isSelected = !person.isSelected
        list.removeAt(pos)
        notifyItemRemoved(pos)
        // Positions from pos onward have shifted by one, so those rows are rebound and their
        // captured click positions refresh.
        notifyItemRangeChanged(pos, list.size)
        if (removed != null) {
            removed!!.onRemove()
        }
    }

    private fun onRemoveClick(person: AllPeople, pos: Int) {
        // context is checked for null in onViewClick before this method is reached, which the !!
        // relies on.
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(R.string.remove_participant)
            .setPositiveButton(R.string.sure) { _, _ ->
                removeParticipant(
                    person,
                    pos
                )
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
        builder.create().run {
            // The dialog closes only through its buttons, so every removal needs an explicit
            // choice.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Builds a small chip whose id doubles as its tag. Enabled chips get a stroke and text in the
     * primary color; disabled ones get no background and the label text color.
     */
    private fun createTagTextView(holder: PeopleVH, id: Int, text: String, enable: Boolean) {
        val textView = TextView(holder.itemView.context)
        textView.background =
            ContextCompat.getDrawable(
                holder.itemView.context, R.drawable.chips_outline_shape_with_padding
            )
        val params: android.view.ViewGroup.LayoutParams = FlexboxLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView.id = id
        textView.tag = id
        textView.layoutParams = params
        (params as FlexboxLayoutManager.LayoutParams).setMargins(0, 3, 3, 3)
        if (enable) {
            textView.background=DrawableUtil.setButtonStrokeDrawable(textView, mPrimaryColor)
            textView.setTextColor(mPrimaryColor)
        } else {
            textView.background = null
            textView.setTextColor(
                ContextCompat.getColor(holder.itemView.context, R.color.lbl_text_color)
            )
        }
        textView.text = text
        textView.textSize = 10f
        textView.setOnClickListener { }
    }

    fun filter(keyword: String) {
        // Any leading or trailing character at or below a space is trimmed, then the text is
        // lowercased, so "  Ann " becomes "ann" and matches "Joanna Smith".
        filter =  keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        list.clear()
        // An empty keyword restores every entry from backupList in its stored order.
        if (filter.isNullOrEmpty()) {
            list.addAll(backupList)
        } else {
            for (item in backupList) {
                if (item.completeName.lowercase(Locale.ENGLISH).contains(filter!!)) {
                    list.add(item)
                }
            }
        }
    }

    /**
     * Holds the row's views and turns taps on the whole row into onViewClick calls with the right
     * position.
     */
    class PeopleVH(
        itemView: View,
        mPrimaryColor: Int,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: ISectionPosition?
    ) : RecyclerView.ViewHolder(itemView) {
        var userImage: ImageView = itemView.findViewById(R.id.imgPerson)
        var textName: TextView = itemView.findViewById(R.id.text_name)
        var textTitle: TextView = itemView.findViewById(R.id.text_title)
        var parentView: View = itemView.findViewById(R.id.item_view)
        var imgSelected: ImageView = itemView.findViewById(R.id.img_remove_selection)
        private var placeHolder: Drawable?
        fun onItemClick(view: View) {
            // NO_POSITION occurs while the holder is being removed or rebound, and such taps are
            // ignored.
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            if (sectionListener != null) {
                val sectionedPosition = sectionListener.getSectionedPosition(position)
                // A result of -1 means no sectioned position was found, so a toast is shown
                // instead of dispatching the click.
                if (sectionedPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(
                        view.context.getString(R.string.failed_to_find_position)
                    )
                } else {
                    onViewClickListener?.onViewClick(
                        itemView as ViewGroup?,
                        view,
                        sectionedPosition
                    )
                }
            } else {
                onViewClickListener?.onViewClick(itemView as ViewGroup?, view, position)
            }
        }

        fun onBindImage(url: String?) {
            userImage.loadWithPlaceHolder(url, R.drawable.profile_place_holder)
        }

        /**
         * The row click is wired once here rather than in every bind.
         */
        init {
            itemView.findViewById<ConstraintLayout>(R.id.item_view)
                .setOnClickListener { v -> onItemClick(v) }
            placeHolder =
                ContextCompat
                    .getDrawable(itemView.context, R.drawable.speakers_place_holder)
        }
    }

    /**
     * The position comes either from the row tap (possibly sectioned) or from the icon's bind-time
     * index.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        val item = getItem(position) as AllPeople
        when (view.id) {
            // Tapping either the row or the remove icon opens the confirmation dialog, and nothing
            // is removed until the user confirms.
            com.dalnobex.aeedc022019.R.id.img_remove_selection, com.dalnobex.aeedc022019.R.id.item_view -> {
                if (context == null) return
                onRemoveClick(item, position)
            }
        }
        // The outer listener hears every click, including ones that open the dialog, before any
        // removal happens.
        if (recyclerViewClickListener != null) {
            recyclerViewClickListener!!.onItemViewClick(item, parent, view, position)
        }
    }

    /**
     * Callback that lets a host react after a row has been removed from list.
     */
    interface PeopleRemoved {
        fun onRemove()
    }
}
