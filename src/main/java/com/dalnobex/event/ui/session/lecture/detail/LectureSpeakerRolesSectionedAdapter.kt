/*
 * Shows a lecture's speakers grouped under section headers in one RecyclerView. Each list entry's
 * type picks its row: type 1 is a speaker row whose GeneralGenericItem carries an RMSpeaker, and
 * any other type is a header whose DateGenericItem holds the heading text as a String. Speaker
 * rows bind like the plain speaker list, looking up each speaker's role for lectureId, and send
 * taps back through onViewClick to the outer listener; header rows register no click handling.
 */
package com.dalnobex.event.ui.session.lecture.detail

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewHolder
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.syncresponse.pivot.RMLectureSpeaker
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.ui.b2b.agenda.model.DateGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.GeneralGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.utils.ViewUtils
import com.dalnobex.event.utils.findRecord

class LectureSpeakerRolesSectionedAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener) :
        BaseRecyclerViewAdapter<ListItem, RecyclerView.ViewHolder>(context, onRecyclerViewClickListener), OnViewClickListener {
    /**
     * Must be set before binding, because speaker roles are matched against it and 0 is used until
     * then.
     */
    var lectureId: Int = 0

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // Hands the listener the ListItem wrapper at that position, not the RMSpeaker, so callers
        // must unwrap GeneralGenericItem.data themselves.
        recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // View type 1 is a speaker row, any other type is a section header
        return if (viewType == 1) {
            val view = inflater.inflate(R.layout.se_sp_item_view, parent, false)
            SeSpViewHolder(view, this)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.section_header_item_view, parent, false)
            SectionViewHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        if (viewHolder.itemViewType == 1) {
            (viewHolder as SeSpViewHolder).onBindView((getItem(position) as GeneralGenericItem<*>).data as RMSpeaker, position)
        } else {
            (viewHolder as SectionViewHolder).textTitle.text = (getItem(position) as DateGenericItem<*>).date as String
        }
    }


    inner class SeSpViewHolder(itemView: View, onViewClickListener: OnViewClickListener) : BaseRecyclerViewHolder<RMSpeaker>(itemView, onViewClickListener) {
        var mTextName: TextView = itemView.findViewById<AppCompatTextView>(R.id.text_name);
        var mTextTitle: TextView = itemView.findViewById<AppCompatTextView>(R.id.text_title);
        var mTextRole: TextView = itemView.findViewById<AppCompatTextView>(R.id.text_role);
        var imgSpeaker: ImageView = itemView.findViewById<AppCompatImageView>(R.id.img_speaker);

        init {
            itemView.setOnClickListener(::onClickPerform)
        }

        override fun onBindView(item: RMSpeaker, position: Int) {

            mTextName?.text = item.getFullNameWithSalutation()

            // Set or hidden on every bind, since a recycled holder may still show a previous
            // speaker's role.
            item.lectureSpeaker?.let {
                Log.d("SpeakersRole", it.toString())
                Log.d("SpeakerLectureRole", it.toString())
                Log.d("SpeakerId", item.id.toString())
                Log.d("SpeakerLectureId", lectureId.toString())

                // Matches the pivot entry on both speaker id and lectureId, so only this lecture's
                // role appears.
                val speakerLectureRole = it.findRecord(
                        arrayOf("speakerId", "lectureId"),
                        arrayOf(item.id, lectureId)) as RMLectureSpeaker?

                Log.d("SpeakerLectureRole", speakerLectureRole.toString())

                // Hide the role line when the speaker has no record for this lecture
                speakerLectureRole?.let {
                    mTextRole?.visibility = View.VISIBLE
                    mTextRole?.text = it.role?.name
                } ?: run {
                    mTextRole?.visibility = View.GONE
                }
            } ?: run {
                mTextRole?.visibility = View.GONE
            }
            mTextTitle?.text = ViewUtils.fromHtml(item.speakerTitle)
            // The image address is baseStorageURL with speakerImage appended directly; the
            // placeholder drawable shows until Glide finishes loading.
            val img_url = "${baseStorageURL}${item.speakerImage}"
            Glide.with(imgSpeaker.context)?.load(img_url)?.apply(RequestOptions().placeholder(R.drawable.speakers_place_holder))?.into(imgSpeaker)

        }
    }

override fun getItemViewType(position: Int): Int {
    // The entry's own type decides the view type, so both onCreateViewHolder and onBindViewHolder
    // depend on speakers being type 1.
    return getItem(position).type
}

/**
 * Nested rather than inner, since it needs no adapter state, only the section title view.
 */
class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var textTitle: AppCompatTextView

    init {
        textTitle = view.findViewById(R.id.text_section_title)
    }
}
}
