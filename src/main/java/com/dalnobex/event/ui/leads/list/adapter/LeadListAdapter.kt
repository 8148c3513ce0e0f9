/*
 * A RecyclerView adapter over Realm leads that fills each row and filters rows by a keyword.
 * Filtering rebuilds items from backupList, and binding highlights the active filter in the name.
 * A row's date text depends on the sort mode, and its status badge colour depends on whether the
 * status is "Hot". Clicks go from the view holder through an optional section-position mapper,
 * then to this adapter's onViewClick, then to the external click listener.
 */
package com.dalnobex.event.ui.leads.list.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.TextColorUtil

import kotlinx.android.synthetic.main.lead_item_view.view.*

import java.util.Locale

class LeadListAdapter(context: Context,
                      private val onRecyclerViewClickListener: OnRecyclerViewClickListener?) : BaseRealmRecyclerViewAdapter<RMLead, RecyclerView.ViewHolder>(context), OnViewClickListener {

    /**
     * Both colours are resolved once at construction, so binding never looks up resources.
     */
    private val leadHotStatusColor: Int = ContextCompat.getColor(context, R.color.lead_hot_status_color)
    private val leadNormalStatusColor: Int = ContextCompat.getColor(context, R.color.lead_normal_status_color)

    /**
     * Stable IDs come from exhibitorLeadId. A lead without one, or a null item, falls back to its
     * position.
     */
    override fun getItemId(position: Int): Long {
        val item = items[position]
        val exhibitorLeadId = item?.exhibitorLeadId
        return if (exhibitorLeadId != null) exhibitorLeadId.toLong() else position.toLong()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val leadViewHolder = viewHolder as LeadViewHolder
        val lead = getItem(position)

        val name = lead.name
        // With a non-empty filter the name becomes a spannable with matches coloured in
        // mPrimaryColor. Otherwise it is plain text.
        if (!filter.isNullOrEmpty()) {
            leadViewHolder.textName.setText(TextColorUtil.getInstance().getSpanTextAll(name, filter,
                    mPrimaryColor), TextView.BufferType.SPANNABLE)
        } else
            leadViewHolder.textName.text = name

        leadViewHolder.textCompany.text = lead.company

        val updatedAt = lead.updatedAtString
        val createdAt = lead.createdAtString
        val updatedTime = lead.updatedTime
        val createdTime = lead.createdTime
        // Date sort shows only a time, because rows are already grouped by date. Other sorts show
        // "date time". Each part prefers the updated value and falls back to the created value
        // when the updated one is null or empty. For example, with an empty updatedAt, a created
        // date D and an updated time T, the text is "D T".
        leadViewHolder.textDateTime.text = if (sortBy == R.id.sort_by_date)
            if (updatedTime.isNullOrEmpty()) createdTime else updatedTime
        else
            String.format("%s %s", if (updatedAt.isNullOrEmpty()) createdAt else updatedAt,
                    if (updatedTime.isNullOrEmpty()) createdTime else updatedTime)

        leadViewHolder.textCreatedBy.text = lead.createdByName

        val status = lead.leadStatus
        leadViewHolder.textStatus.text = status
        // Draws a rounded badge with radius 40. Only the exact string "Hot" gets the hot colour,
        // and every other status, including null, gets the normal colour.
        leadViewHolder.textStatus.background = DrawableUtil.getShapeDrawable(40f,
                if (status == "Hot") leadHotStatusColor else leadNormalStatusColor)

        // A null registrationId counts as 0, so the message action appears only for a positive ID.
        leadViewHolder.layoutMessage.visibility = if ((lead.registrationId ?: 0) > 0) View.VISIBLE else View.GONE
    }

    fun filter(keyword: String) {
        // Lower-cases with a fixed English locale, so matching does not change with the device
        // language. The trim removes leading and trailing characters at or below space.
        val filter = keyword.toLowerCase(Locale.ENGLISH).trim { it <= ' ' }
        this.filter = filter
        items.clear()
        // An empty keyword restores every lead from backupList.
        if (filter.isEmpty()) {
            items.addAll(backupList)
        } else {
            for (lead in backupList) {
                var key = lead.name.toString().toLowerCase(Locale.ENGLISH)
                // A null company gives a null comp, so the company test below is false rather than
                // throwing.
                var comp = lead.company?.toLowerCase(Locale.ENGLISH)
                var name = lead.name.toString().toLowerCase(Locale.ENGLISH)
                // Keep leads whose name or company contains the keyword
                if ((name.isNotEmpty() && name.contains(filter)) || key.contains(filter) || comp?.contains(filter) == true) {
                    items.add(lead)
                }
            }

        }
        // Filtering changes the whole list, so everything is redrawn rather than notified one item
        // at a time.
        notifyDataSetChanged()
    }

    /**
     * Each holder reports clicks to this adapter and maps positions through sectionListener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LeadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lead_item_view,
                parent, false), mPrimaryColor, this, sectionListener)
    }

    /**
     * Looks up the lead at the position the holder reports and passes it, with the clicked view,
     * to the external listener if one is set.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }


    /**
     * Holds one row's views. It tints the message action with the primary colour and turns clicks
     * into adapter positions.
     */
    class LeadViewHolder(itemView: android.view.View, primaryColor: Int, private val onViewClickListener: OnViewClickListener?,
                         private val sectionListener: IRealmSectionPosition?) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var textName: TextView
        var textTitle: TextView
        var textCompany: TextView

        var textDateTime: TextView
        var textCreatedBy: TextView

        var textStatus: TextView
        var layoutMessage: ViewGroup


        init {

            textName = itemView.text_name
            textTitle = itemView.text_title
            textCompany = itemView.text_company

            textDateTime = itemView.text_date_time
            textCreatedBy = itemView.text_created_by

            textStatus = itemView.text_status
            val messageStatus = itemView.layout_message
            messageStatus.findViewById<TextView>(R.id.text_message).setTextColor(primaryColor)
            messageStatus.findViewById<ImageView>(R.id.img_message).imageTintList = (ColorStateList.valueOf(primaryColor))
            this.layoutMessage = messageStatus

            // The whole row and the message layout share one handler. The listener tells them
            // apart by the view it receives.
            itemView.item_view.setOnClickListener { view -> onItemClick(view) }
            layoutMessage.setOnClickListener { view -> onItemClick(view) }
        }

        fun onItemClick(view: android.view.View) {
            // NO_POSITION means the holder is not bound to an adapter item at the moment, so the
            // click is ignored.
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            // When a section mapper is present, the reported position is the sectioned one and not
            // the raw adapter position.
            if (sectionListener != null) {
                val sectionPosition = sectionListener.getSectionedPosition(position)
                // -1 means the mapping failed. The toast casts the view's context to BaseActivity,
                // so the row must live in one.
                if (sectionPosition == -1)
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                else if (onViewClickListener != null) {
                    onViewClickListener.onViewClick(itemView as ViewGroup, view, sectionPosition)
                }
            } else if (onViewClickListener != null) {
                onViewClickListener.onViewClick(itemView as ViewGroup, view, position)
            }
        }
    }
}
