/*
 * Shows a sectioned member list in a RecyclerView. It has header rows of type 0 that carry a
 * string caption, member rows of type 1 that wrap an AllPeople, and an error row for any other
 * type. onCreateViewHolder picks a holder by the type each DataItem reports, and onBindViewHolder
 * casts the item to the matching wrapper and fills its views. A tap on a member row goes from
 * PeopleVH.onItemClick, which maps the position through the section listener when one is set, to
 * this adapter's onViewClick. That method looks up the item and hands it to the recycler click
 * listener.
 */
package com.dalnobex.event.ui.exhibitor.detail.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.databinding.ErrorBinding
import com.dalnobex.event.databinding.SectionItemBinding
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.getPersonaName
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.isNotZero
import com.dalnobex.event.utils.loadWithPlaceHolder
import com.dalnobex.event.utils.show

class OrganizationMembersWithOnlineAdapter(
    context: Context,
    onRecyclerViewClickListener: OnRecyclerViewClickListener
) : BaseRecyclerViewAdapter<DataItem, RecyclerView.ViewHolder>(
    context,
    onRecyclerViewClickListener
), OnViewClickListener {

    /**
     * The stable id is the item's hashCode, so for a SectionItem it follows the section value and
     * equal items share an id. If the lookup throws (for example, an index out of range) or yields
     * null, the position is used instead.
     */
    override fun getItemId(position: Int): Long {
        return try {
            items!![position]?.hashCode()?.toLong()
        } catch (e: Exception) {
            position.toLong()
        } ?: position.toLong()
    }

    /**
     * The type codes 0 and 1 that items report must match the branches in onCreateViewHolder and
     * onBindViewHolder; any other code falls through to the error layout.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding =
                    SectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SectionViewHolder(binding)
            }
            1 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_organization_members, parent, false)
                // The adapter passes itself as the click target so that row taps come back to
                // onViewClick, with sectionListener used to map positions.
                PeopleVH(
                    view,
                    mPrimaryColor,
                    this,
                    sectionListener
                )
            }
            else -> {
                val binding =
                    ErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ErrorViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder.itemViewType) {
            0 -> {
                // A type 0 item is assumed to be a SectionItem whose section is a String; a
                // section of any other type throws ClassCastException here.
                val item = items[position] as SectionItem<*>
                viewHolder as SectionViewHolder
                val section = item.section as String
                viewHolder.binding.textMembersCaption.text = section
            }
            1 -> {
                // A type 1 item must be a GeneralItem wrapping an AllPeople, or these casts throw.
                val generalItem = items[position] as GeneralItem<*>
                val peopleItem = generalItem.data as AllPeople
                handleMembersViewHolder(
                    viewHolder as PeopleVH,
                    position,
                    peopleItem
                )
            }
            else -> {
                viewHolder as ErrorViewHolder
                // The error row is cleared and only logged, so an unknown type shows an empty row
                // instead of crashing.
                viewHolder.binding.txt.text = ""
                Log.d("ERROR_VIEW", "onBindViewHolder: ERROR")
            }
        }
    }

    private fun handleMembersViewHolder(viewHolder: PeopleVH, position: Int, item: AllPeople) {
        viewHolder.textName.text = item.completeName
        // With a country name the title is "entity, country " with a trailing space, so entityName
        // Alpha and country Chile give "Alpha, Chile ". Otherwise the entity name stands alone,
        // and a null entityName prints as "null".
        if (item.country?.countryName != null)
            viewHolder.textTitle.text = "%s, %s ".format(item.entityName, item.country?.countryName)
        else
            viewHolder.textTitle.text = "%s".format(item.entityName)
        viewHolder.onBindImage(item.profilePicture)

        // The persona badge uses the group's color and name when groupDetail is present. Otherwise
        // it uses screenColor and the persona name from mobilePersona. In both cases mPrimaryColor
        // is passed to ColorUtil as the alternative color.
        if (item.groupDetail != null) {
            val color = ColorUtil.getIntColor(item.groupDetail!!.color, mPrimaryColor)
            val drawable: Drawable = DrawableUtil.setTextFilledDrawable(
                viewHolder.personPersona, color
            )
            viewHolder.personPersona.background = drawable
            viewHolder.personPersona.text = item.groupDetail!!.name
        } else {
            val color = ColorUtil.getIntColor(item.screenColor, mPrimaryColor)
            val drawable: Drawable = DrawableUtil.setTextFilledDrawable(
                viewHolder.personPersona, color
            )
            viewHolder.personPersona.background = drawable
            viewHolder.personPersona.text = item.mobilePersona.getPersonaName()
        }
        DrawableUtil.setButtonFilledDrawable(
            viewHolder.btnGoToMeeting, mActionColor,
            10f
        )
        // The meeting button and online dot show only when online is allowed and meetingId is
        // non-zero; the selection image takes their place otherwise. The button goes through gone
        // while the dot only goes through hide.
        if (isAllowed(item.online) && isNotZero(item.meetingId)) {
            show(viewHolder.viewOnlineStatus)
            show(viewHolder.btnGoToMeeting)
            hide(viewHolder.imgSelected)
        } else {
            hide(viewHolder.viewOnlineStatus)
            gone(viewHolder.btnGoToMeeting)
            show(viewHolder.imgSelected)
        }
        Log.d("ABCDEFGH", "handleMembersViewHolder: ${getRegistrationNumber()}")
    }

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
        var personPersona: TextView = itemView.findViewById(R.id.txt_person_type)
        var imgSelected: ImageView = itemView.findViewById(R.id.img_remove_selection)
        var viewOnlineStatus: View = itemView.findViewById(R.id.view_online_status)
        var btnGoToMeeting: AppCompatButton = itemView.findViewById(R.id.btn_go_to_meeting)

        /**
         * The whole row and the meeting button both route to onItemClick, passing the tapped view
         * so that the listener can tell the two apart.
         */
        init {
            itemView.findViewById<ConstraintLayout>(R.id.item_view).setOnClickListener { v: View ->
                onItemClick(v)
            }
            btnGoToMeeting.setOnClickListener {
                onItemClick(it)
            }
        }

        private val placeHolder =
            ContextCompat.getDrawable(itemView.context, R.drawable.speakers_place_holder)

        /**
         * This exits early when the holder has no adapter position, as happens during removal.
         * When a sectionListener exists, the absolute position is converted to a sectioned one,
         * and a failed conversion shows a toast and stops. This assumes the context is a
         * BaseActivity. Without a listener, the absolute position is passed as is.
         */
        fun onItemClick(v: View) {
            val absoluteAdapterPosition: Int = absoluteAdapterPosition
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return
            sectionListener?.let { section ->
                val sectionedPosition = section.getSectionedPosition(absoluteAdapterPosition)
                if (sectionedPosition == RecyclerView.NO_POSITION) {
                    (v.context as BaseActivity).showToastMessage(v.context.getString(R.string.failed_to_find_position))
                    return
                } else
                    onViewClickListener?.onViewClick(itemView as ViewGroup?, v, sectionedPosition)
            } ?: run {
                onViewClickListener?.onViewClick(itemView as ViewGroup?, v, absoluteAdapterPosition)
            }
        }

        fun onBindImage(imageUrl: String?) {
            userImage.loadWithPlaceHolder(imageUrl, R.drawable.profile_place_holder)
        }

    }

    inner class SectionViewHolder(val binding: SectionItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class ErrorViewHolder(val binding: ErrorBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The position here is whatever onItemClick sent, which is the sectioned position when a
     * section listener is set, and getItem is resolved with it.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        val item = getItem(position)
        recyclerViewClickListener?.onItemViewClick(
            item, parent, view,
            position
        )
    }

}
