/*
 * Renders a mixed RecyclerView list of section headers and speaker rows, where each ListItem's own
 * type picks the layout. Type 1 items are wrapped RMSpeaker objects shown as speaker rows, and
 * every other type is shown as a header whose text is a date string. Speaker rows are built with
 * this adapter as their view click listener, and onViewClick looks up the item by position and
 * hands it to the list click listener given at construction. Speaker photos are loaded with Glide
 * from the adapter's base storage URL joined to the speaker's image path.
 */
package com.dalnobex.event.ui.session.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewHolder
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.ui.b2b.agenda.model.DateGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.GeneralGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.utils.ViewUtils

class SessionSpeakerListPerRoleAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener) : BaseRecyclerViewAdapter<ListItem, RecyclerView.ViewHolder>(context, onRecyclerViewClickListener), OnViewClickListener {

    var sessionId = 0

    /**
     * Passes the bound item, the parent and the clicked view on to the list listener; when no
     * listener was supplied the click is dropped.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (recyclerViewClickListener != null) {
            val item = getItem(position)
            recyclerViewClickListener!!.onItemViewClick(item, parent, view, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var vh: RecyclerView.ViewHolder
        // The value comes from getItemViewType, so 1 means a speaker row and any other value,
        // including unknown ones, falls back to a section header.
        if (viewType == 1) {
            val itemView = inflater.inflate(R.layout.se_sp_item_view, parent, false)
            vh = SeSpViewHolder(itemView, this)
        } else {
            // Header rows get a LayoutInflater built from the parent's context, while speaker rows
            // use the adapter's inflater.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.section_header_item_view, parent, false)
            vh = SectionViewHolder(itemView)
        }

        return vh
    }

    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textTitle: AppCompatTextView

        init {
            textTitle = view.findViewById(R.id.text_section_title)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The casts assume type 1 items are GeneralGenericItem holding an RMSpeaker and all others
        // are DateGenericItem holding a String; any other pairing throws ClassCastException at
        // bind time.
        if (viewHolder.itemViewType == 1) {
            val holder = viewHolder as SeSpViewHolder
            holder.onBindView((getItem(position) as GeneralGenericItem<*>).data as RMSpeaker, position)

        } else {
            val holder = viewHolder as SectionViewHolder
            holder.textTitle.text = (getItem(position) as DateGenericItem<*>).date as String
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The data decides the layout: a ListItem with type 1 becomes a speaker row and anything
        // else a header.
        return getItem(position).type
    }

    inner class SeSpViewHolder(itemView: View, onViewClickListener: OnViewClickListener) : BaseRecyclerViewHolder<RMSpeaker>(itemView, onViewClickListener) {
        var mTextName: TextView
        var mTextRole: TextView
        var mTextTitle: TextView
        var imgSpeaker: ImageView

        init {
            mTextName = itemView.findViewById(com.dalnobex.aeedc022019.R.id.text_name)
            mTextTitle = itemView.findViewById(com.dalnobex.aeedc022019.R.id.text_title)
            mTextRole = itemView.findViewById(com.dalnobex.aeedc022019.R.id.text_role)
            imgSpeaker = itemView.findViewById(com.dalnobex.aeedc022019.R.id.img_speaker)
            // The whole row is the click target, not a single child view.
            itemView.setOnClickListener { view -> onClickPerform(view) }
        }

        override fun onBindView(item: RMSpeaker, position: Int) {
            val name = item.fullNameWithSalutation
            mTextName.text = name
            mTextRole.text = item.entity
            // The title goes through ViewUtils.fromHtml, so markup in speakerTitle is rendered
            // rather than shown as raw text.
            mTextTitle.text = ViewUtils.fromHtml(item.speakerTitle)
            val url = this@SessionSpeakerListPerRoleAdapter.baseStorageURL + item.speakerImage
            // The placeholder drawable shows while the image loads, and Glide ties the request to
            // the image view's context.
            Glide.with(imgSpeaker.context)
                    .load(url)
                    .apply(RequestOptions().placeholder(R.drawable.speakers_place_holder))
                    .into(imgSpeaker)
        }
    }
}
