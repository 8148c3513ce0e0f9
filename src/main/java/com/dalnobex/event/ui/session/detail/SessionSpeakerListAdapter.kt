/*
 * Lists a session's speakers from Realm-backed RMSpeaker items. Each row shows the name with
 * salutation, the entity, a title rendered from HTML and an image loaded by Glide. A tap on a row
 * goes from the view holder to this adapter, which acts as its OnViewClickListener. The adapter
 * then passes the speaker at that position on to recyclerViewClickListener when one is set.
 */
package com.dalnobex.event.ui.session.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewHolder
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.utils.ViewUtils

class SessionSpeakerListAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener) : BaseRealmRecyclerViewAdapter<RMSpeaker, BaseRecyclerViewHolder<RMSpeaker>>(context, onRecyclerViewClickListener), OnViewClickListener {

    var sessionId = 0

    /**
     * The item is looked up by position at the moment of the click, so it reflects the current
     * data rather than the data at bind time.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (recyclerViewClickListener != null) {
            recyclerViewClickListener!!.onItemViewClick(getItem(position), parent, view, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<RMSpeaker> {
        val itemView: View = inflater.inflate(R.layout.se_sp_item_view, parent, false)
        // Passes the adapter itself as the holder's click listener, which routes row taps into
        // onViewClick.
        return SeSpViewHolder(itemView, this)
    }

    override fun onBindViewHolder(viewHolder: BaseRecyclerViewHolder<RMSpeaker>, position: Int) {
        viewHolder.onBindView(getItem(position), position)
    }

    inner class SeSpViewHolder(itemView: View, onViewClickListener: OnViewClickListener) : BaseRecyclerViewHolder<RMSpeaker>(itemView, onViewClickListener) {
        var mTextName: TextView
        var mTextTitle: TextView
        var mTextRole: TextView
        var imgSpeaker: ImageView
        override fun onBindView(item: RMSpeaker, position: Int) {
            val fullName = item.fullNameWithSalutation
            mTextName.text = fullName
            mTextRole.text = item.entity
            mTextTitle.text = ViewUtils.fromHtml(item.speakerTitle)
            // The stored image path is appended to baseStorageURL, and the placeholder drawable
            // shows until Glide has loaded the image.
            val imageUrl: String = baseStorageURL + item.speakerImage
            Glide.with(imgSpeaker.context)
                    .load(imageUrl).apply(RequestOptions().placeholder(R.drawable.speakers_place_holder))
                    .into(imgSpeaker)
        }

        init {
            mTextName = itemView.findViewById(com.dalnobex.aeedc022019.R.id.text_name)
            mTextTitle = itemView.findViewById(com.dalnobex.aeedc022019.R.id.text_title)
            mTextRole = itemView.findViewById(com.dalnobex.aeedc022019.R.id.text_role)
            imgSpeaker = itemView.findViewById(com.dalnobex.aeedc022019.R.id.img_speaker)
            // The whole row is the click target, not only the image or the text.
            itemView.setOnClickListener(View.OnClickListener { v -> onClickPerform(v) })
        }
    }
}
