/*
 * Shows the participants chosen for a meeting as a list of rows, and lets some of them be removed.
 * Each row holder sends a tap on its body to the adapter's onViewClick, first mapping the position
 * through a section listener when there is one. Binding decides for each row whether its trailing
 * icon is a passive chevron or a clickable remove button. hostId, inviteeId and isInSelectionMode
 * are shared state read on every bind and click, so they should be set before rows are bound. A
 * remove tap opens a confirmation dialog, and only its positive button deletes the row.
 */
package com.dalnobex.event.ui.b2b.agenda.adapter

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.b2b.meeting.Details
import com.dalnobex.event.networking.b2b.meeting.Participant
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.loadWithPlaceHolder
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.TextColorUtil
import com.mikhaellopez.circularimageview.CircularImageView

open class MeetingSelectedParticipantsAdapter(context: Context,
                                              onRecyclerViewClickListener: OnRecyclerViewClickListener
) : BaseRecyclerViewAdapter<Participant, RecyclerView.ViewHolder>(
    context,
    onRecyclerViewClickListener
), OnViewClickListener {

    /**
     * canBeUpdated treats a participant whose meetingParticipantId equals hostId or inviteeId as
     * fixed, so that row never gets the remove icon.
     */
    var hostId: Int = 0
    var inviteeId: Int = 0

    /**
     * Read only in onBindViewHolder and onViewClick, so a change reaches rows already on screen
     * only after they are rebound.
     */
    var isInSelectionMode: Boolean = false

    /**
     * Holds the row's views and turns a tap on the item_view container into an onViewClick call on
     * the listener, which onCreateViewHolder sets to the adapter itself.
     */
    class PeopleVH(itemView: View, mPrimaryColor: Int, private
    val onViewClickListener: OnViewClickListener?, private val sectionListener: ISectionPosition?) : RecyclerView.ViewHolder(itemView) {
        var textName: TextView
        var textTitle: TextView
        var userImage: ImageView
        var parentView: View
        var imgSelected: ImageView
        private var placeHolder: Drawable? = null

        init {
            userImage = itemView.findViewById<CircularImageView>(R.id.imgPerson)
            textName = itemView.findViewById<AppCompatTextView>(R.id.text_name)
            textTitle = itemView.findViewById<AppCompatTextView>(R.id.text_title)
            parentView = itemView.findViewById<ConstraintLayout>(R.id.item_view)
            imgSelected = itemView.findViewById<AppCompatImageView>(R.id.img_remove_selection)
            itemView.findViewById<ConstraintLayout>(R.id.item_view)
                    .setOnClickListener { view -> onItemClick(view) }

            // init placeHolder
            placeHolder = ContextCompat.getDrawable(itemView.context, R.drawable.speakers_place_holder)
        }

        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            // A holder that is being removed or is not yet laid out reports NO_POSITION, and the
            // tap is then ignored instead of indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) return
            if (sectionListener != null) {
                // With sections, the raw adapter position is mapped first; -1 means no mapping
                // exists, so a toast is shown and no click is reported.
                val newPos = sectionListener.getSectionedPosition(position)
                if (newPos == -1) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, newPos)
            } else {
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, position)
            }
        }

        fun onBindImage(imageUrl: String?) {
            Log.d("MEETING_IMAGES", "onBindImage: IMAGE"+imageUrl)
            userImage.loadWithPlaceHolder(imageUrl, R.drawable.profile_place_holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_added_participants, parent, false)
        // Passing this as the OnViewClickListener sends every row tap through the adapter's
        // onViewClick before it reaches the outer listener.
        return PeopleVH(view, mPrimaryColor, this, sectionListener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val vh : PeopleVH = viewHolder as PeopleVH
        val participant: Participant = getItem(position)
        val details: Details? = participant.details

        // Holders are recycled, so each branch must set visibility again; a row without details
        // hides its name.
        if (details != null) {
            show(vh.textName)
            vh.textName.text = TextColorUtil.getInstance().getSpanText(details.name, mPrimaryColor)
        } else {
            gone(viewHolder.textName)
        }

        val country = details?.country;
        val countryName = country?.countryName

        // With a country name, the title is the entity name, a comma and the country, plus a
        // trailing space: entityName "Lab" and countryName "Oman" give "Lab, Oman ". Otherwise it
        // is the entity name alone, or empty when details or entityName is null.
        if (details != null && country != null && countryName != null) {
            val info = java.lang.String.format("%s, %s ", details.entityName ?: "", countryName)
            vh.textTitle.text = info
        } else {
            val info = java.lang.String.format("%s", details?.entityName ?: "")
            vh.textTitle.text = info
        }

        Log.d("MeetingSelectedParti", "onBindViewHolder: "+participant.profileImage)
        vh.onBindImage(participant.profileImage)

        // Fixed participants always get a non-clickable chevron, even in selection mode. With
        // hostId 5 and inviteeId 9, id 9 gets a chevron, while id 12 gets the remove icon only
        // while isInSelectionMode is true.
        if (canBeUpdated(participant)) {
            show(vh.imgSelected)
            vh.imgSelected.setBackgroundResource(R.drawable.ic_chevron_right)
            vh.imgSelected.isClickable = false
        } else if (isInSelectionMode) {
            show(vh.imgSelected)
            vh.imgSelected.setBackgroundResource(R.drawable.ic_remove_participants)
            vh.imgSelected.isClickable = true
            // The lambda captures the position at bind time; the range notification in
            // removeParticipant makes later rows rebind and capture their shifted positions.
            vh.imgSelected.setOnClickListener { view ->
                onViewClick((vh.itemView as ViewGroup)
                        , view
                        , position)
            }
        } else {
            show(vh.imgSelected)
            vh.imgSelected.setBackgroundResource(R.drawable.ic_chevron_right)
            vh.imgSelected.isClickable = false
        }
        show(vh.imgSelected)

    }


    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        val item: Participant = getItem(position)
        // The dialog opens only for a tap on the remove icon of a non-fixed row in selection mode.
        // The click is passed on to recyclerViewClickListener in every case, including right after
        // the dialog is shown.
        if (isInSelectionMode && view.id == com.dalnobex.aeedc022019.R.id.img_remove_selection && !canBeUpdated(item)) onRemoveClick(view.context, position)
        recyclerViewClickListener?.onItemViewClick(item, parent, view, position)
    }

    /**
     * Reached only from the confirmation dialog's positive button.
     */
    private fun removeParticipant(position: Int) {
        list.removeAt(position)
        notifyItemRemoved(position)
        // Removing index 1 from five items leaves size 4, so rows 1 to 3 (count 3) are marked
        // changed and rebound with their new positions.
        notifyItemRangeChanged(position, list.size - position)
    }

    /**
     * A participant is fixed when its id is 0 or equals hostId or inviteeId; fixed participants
     * are never offered for removal.
     */
    private fun canBeUpdated(item: Participant): Boolean {
        return item.meetingParticipantId== 0|| item.meetingParticipantId ==
               hostId|| item.meetingParticipantId == inviteeId
    }

    private fun onRemoveClick(context: Context, position: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.remove_participant)
                .setPositiveButton(R.string.sure) { dialog, id -> removeParticipant(position) }
                .setNegativeButton(R.string.cancel) { dialog: DialogInterface, id: Int -> dialog.cancel() }

        // Create the AlertDialog object
        val dialog = builder.create()
        // A tap outside the dialog does not close it; the row is removed only through the positive
        // button, and Cancel leaves the list unchanged.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

}
