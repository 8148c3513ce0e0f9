/*
 * Lists a user's CPD/CME code records, each with its lecture name, code, delete button and
 * unsynced badge. The adapter creates SponsorVH holders and binds them from getItem. A row tap
 * goes from the holder back to the adapter, as an OnViewClickListener, and then on to the outer
 * click listener. Delete is confirmed in a dialog, then SponsorVH.deleteItem marks the stored
 * record and removes the row. filter rebuilds the shared items list from backupList and stores the
 * keyword, which onBindViewHolder uses to highlight matches.
 */
package com.dalnobex.event.ui.cpd.list.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition
import com.dalnobex.event.intrfaces.CMECodeListener
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeLecture
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.convertToRequiredTimeZone
import com.dalnobex.event.utils.TextColorUtil

import io.realm.RealmList

import java.util.Date
import java.util.Locale

/**
 * Items are RMCmeLecture records supplied by the base adapter; baseActivity gives the event time
 * zone used when a code is removed.
 */
class CPDLecturesAdapter(
    val baseActivity: BaseActivity,
    context: Context,
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener?,
    val cmeCodeListener: CMECodeListener
) : BaseRealmRecyclerViewAdapter<RMCmeLecture, RecyclerView.ViewHolder>(context), OnViewClickListener {
    /**
     * viewType is ignored, so every row uses the same layout; the adapter passes itself as the
     * holder's click target so taps come back through onViewClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SponsorVH {
        return SponsorVH(
            parent.inflate(R.layout.cpd_item_view),
            mPrimaryColor,
            this,
            sectionListener
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = (viewHolder as SponsorVH)
        val item = getItem(position)!!
        val speakerTitle = item.lecture?.name
        // A null or empty filter shows the plain name; any other filter has its matches in the
        // name highlighted in the primary colour.
        filter?.let {
            if (it.isNotEmpty()) {
                holder.textName.setText(
                    TextColorUtil.getInstance()
                        .getSpanTextAll(speakerTitle, filter, mPrimaryColor), TextView.BufferType.SPANNABLE
                )
            } else {
                holder.textName.text = speakerTitle
            }
        } ?: run {
            holder.textName.text = speakerTitle
        }
        holder.textDescription.text = item.cmeCode

        // The delete handler captures the item and position from this bind, so later rows must be
        // rebound after a removal to get their new positions.
        holder.deleteItem.setOnClickListener {
            val builder = AlertDialog.Builder(context)
                .setMessage("Are you sure you want to remove this code?")
                .setCancelable(true)
                .setPositiveButton("Yes") { dialogInterface, _ ->
                    holder.deleteItem(items, item, cmeCodeListener, baseActivity, this, position)
                    dialogInterface.cancel()
                }
                .setNegativeButton("No") { dialogInterface, _ ->
                    dialogInterface.cancel()
                }.create()
            builder.show()
        }
        // The sync badge is shown only while the record is unsynced.
        if (item.isSynced) {
            holder.syncItem.visibility = View.GONE
        } else {
            holder.syncItem.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing when no outer listener was given.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    /**
     * Wires up the row tap and applies fixed tint colours to the arrow and to the background
     * filters of the three labels once, when the holder is created.
     */
    class SponsorVH internal constructor(
        view: View,
        val primaryColor: Int,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: IRealmSectionPosition?
    ) : RecyclerView.ViewHolder(view) {
        var textName: TextView = view.findViewById(R.id.text_name)
        var textDescription: TextView = view.findViewById(R.id.text_title)
        var imgArrow: ImageView = view.findViewById(R.id.img_arrow)
        var deleteItem: TextView = view.findViewById(R.id.delete_text)
        var syncItem: TextView = view.findViewById(R.id.sync)

        init {
            view.findViewById<View>(com.dalnobex.aeedc022019.R.id.item_view)
                .setOnClickListener { v -> onItemClick(v) }
            ImageViewCompat.setImageTintList(imgArrow, ColorStateList.valueOf(primaryColor))
            deleteItem.background.setColorFilter(
                PorterDuffColorFilter(
                    Color.parseColor("#F44336"),
                    PorterDuff.Mode.SRC
                )
            )
            textDescription.background.setColorFilter(
                PorterDuffColorFilter(
                    Color.parseColor("#2196F3"),
                    PorterDuff.Mode.SRC
                )
            )
            syncItem.background.setColorFilter(
                PorterDuffColorFilter(
                    Color.parseColor("#8E8E93"),
                    PorterDuff.Mode.SRC
                )
            )
        }


        /**
         * Reads the holder's current adapter position and drops the tap if the row is no longer in
         * the adapter.
         */
        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            // With a section listener, the position is first mapped through getSectionedPosition;
            // a result of -1 shows a toast instead of forwarding the click.
            if (sectionListener != null) {
                val sectionedPosition = sectionListener.getSectionedPosition(position)
                if (sectionedPosition != -1) {
                    onViewClickListener?.onViewClick(itemView as ViewGroup, view, sectionedPosition)
                } else {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                }
            } else {
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, position)
            }
        }

        /**
         * Does nothing unless a stored record matches the item's lectureId, editionId and userId;
         * the row then stays in the list.
         */
        fun deleteItem(
            items: MutableList<RMCmeLecture>,
            item: RMCmeLecture,
            cmeCodeListener: CMECodeListener,
            baseActivity: BaseActivity,
            adapter: CPDLecturesAdapter,
            position: Int
        ) {
            val mRMCmeLecture: RMCmeLecture? = RealmSingleton.selectRecordAsJavaModelForThree(
                RMCmeLecture::class.java,
                arrayOf("lecture.id", "editionId", "userId"),
                arrayOf(item.lectureId, item.editionId, item.userId)
            )
            mRMCmeLecture?.let {
                // All changes to the stored record are made inside one Realm transaction, which
                // also clears the in-memory item's isSynced flag.
                it.realm.executeTransaction {
                    // status 3 marks the code as removed
                    mRMCmeLecture.status = 3
                    mRMCmeLecture.updatedAt =
                        Date().convertToRequiredTimeZone(baseActivity.eventTimeZone)
                    mRMCmeLecture.isSynced = false
                    // Looks up the lecture by id and editionId and links it to the stored record
                    // again.
                    mRMCmeLecture.lecture = RealmSingleton.selectRecordAsJavaModel(
                        RMLecture::class.java,
                        arrayOf("id", "editionId"),
                        arrayOf(item.lectureId, item.editionId)
                    )
                    item.isSynced = false
                }
                // Removal runs after the transaction, so the list only changes once the record has
                // been updated.
                items.removeAt(position)
                adapter.notifyItemRemoved(position)
                // Rebinds the rows after the removed one so their captured positions shift down;
                // for example, removing position 2 from 5 items leaves 4 and rebinds the range (2,
                // 2).
                adapter.notifyItemRangeChanged(position, items.size - position)
                // Passes the removed item's id to the listener once the list has been updated.
                cmeCodeListener.onDeleteItem(item.id)
            }
        }

    }

    /**
     * Inflates with attachToRoot false, so the parent's layout params apply and RecyclerView
     * attaches the view itself.
     */
    fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(context).inflate(layoutRes, this, false)
    }

    fun filter(keyword: String) {
        // The keyword is lowercased with the English locale and trimmed of every character up to
        // and including space, so "  Heart " becomes "heart".
        filter = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        items.clear()
        // An empty keyword restores every backup record; otherwise a record is kept only when its
        // lecture is present and the lowercased name contains the keyword.
        if (filter!!.isEmpty()) {
            items.addAll(backupList)
        } else {
            for (rmSponsor in backupList) {
                val lecture = rmSponsor.lecture
                if (lecture != null && lecture.name.lowercase(Locale.ENGLISH).contains(filter!!))
                    items.add(rmSponsor)
            }
        }
        notifyDataSetChanged()
    }
}
