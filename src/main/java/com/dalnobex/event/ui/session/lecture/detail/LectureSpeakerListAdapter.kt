/*
 * Shows a lecture's speakers as a RecyclerView list, with each row showing name, HTML-rendered
 * title, photo and, when one exists, the speaker's role in this lecture. The adapter creates one
 * SeSpViewHolder per row and passes itself as the holder's click listener, so row taps come back
 * through onViewClick and on to the outer OnRecyclerViewClickListener. Roles are looked up at bind
 * time against lectureId, so that field must be set before rows are bound.
 */
package com.dalnobex.event.ui.session.lecture.detail

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewHolder
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.syncresponse.pivot.RMLectureSpeaker
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.utils.ViewUtils
import com.dalnobex.event.utils.findRecord

class LectureSpeakerListAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener) :
        BaseRealmRecyclerViewAdapter<RMSpeaker, BaseRecyclerViewHolder<RMSpeaker>>(context, onRecyclerViewClickListener), OnViewClickListener {
    /**
     * Lecture used to pick each speaker's role; while it stays 0, the lookup matches on lectureId
     * 0, so set it before the list is bound or refreshed.
     */
    var lectureId:Int=0

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // Forwards the RMSpeaker at the tapped position, with the tapped view, to the outer
        // listener; nothing happens when no listener is set.
        recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<RMSpeaker> {
        val view = inflater.inflate(R.layout.se_sp_item_view, parent, false)
        return SeSpViewHolder(view, this)
    }

    public override fun onBindViewHolder(viewHolder: BaseRecyclerViewHolder<RMSpeaker>, position: Int) {
        viewHolder.onBindView(getItem(position), position)
    }

    inner class SeSpViewHolder(itemView: View, onViewClickListener: OnViewClickListener) : BaseRecyclerViewHolder<RMSpeaker>(itemView, onViewClickListener) {
        var mTextName: TextView=itemView.findViewById<AppCompatTextView>(R.id.text_name);
        var mTextTitle: TextView=itemView.findViewById<AppCompatTextView>(R.id.text_title);
        var mTextRole: TextView=itemView.findViewById<AppCompatTextView>(R.id.text_role);
        var imgSpeaker: ImageView=itemView.findViewById<AppCompatImageView>(R.id.img_speaker);

        init {
            itemView.setOnClickListener(::onClickPerform)
        }

        override fun onBindView(item: RMSpeaker, position: Int) {
            mTextName?.text= item.getFullNameWithSalutation()

            // The role line is set or hidden on every bind because holders are recycled; otherwise
            // a row that once showed a role would keep it visible.
            item.lectureSpeaker?.let {
                Log.d("SpeakersRole", it.toString())
                Log.d("SpeakerLectureRole", it.toString())
                Log.d("SpeakerId", item.id.toString())
                Log.d("SpeakerLectureId", lectureId.toString())

                // Matches the pivot record on both this speaker's id and lectureId, so a speaker
                // in several lectures shows only this lecture's role.
                val speakerLectureRole = it.findRecord(
                        arrayOf("speakerId", "lectureId"),
                        arrayOf(item.id, lectureId)) as RMLectureSpeaker?

                Log.d("SpeakerLectureRole", speakerLectureRole.toString())

                // Hide the role line when the speaker has no record for this lecture
                speakerLectureRole?.let {
                    mTextRole?.text = it.role?.name
                    mTextRole?.visibility = View.VISIBLE
                } ?: run {
                    mTextRole?.visibility = View.GONE
                }
            } ?: run {
                mTextRole?.visibility = View.GONE
            }
            mTextTitle?.text =  ViewUtils.fromHtml(item.speakerTitle)
                // The address is baseStorageURL followed directly by speakerImage with no
                // separator added; the placeholder drawable shows until Glide has loaded the
                // image.
                val img_url = "${baseStorageURL}${item.speakerImage}"
                Glide.with(imgSpeaker.context)?.
                        load(img_url)?.apply(RequestOptions().placeholder(R.drawable.speakers_place_holder))?.into(imgSpeaker)

        }
    }
}
