/*
 * Shows RMCmeSession records as rows, each with the session name, the CME code, a delete label and
 * a sync label that appears while the record is unsynced. The filter method rebuilds items from
 * backupList and stores the keyword, which onBindViewHolder then highlights in each name. A row
 * click goes from SponsorVH.onItemClick to the adapter's onViewClick and then to the outer
 * listener, through a sectioned position when a sectionListener exists. A delete starts with a
 * confirmation dialog, then SponsorVH.deleteItem updates the stored record in Realm, removes the
 * row and tells cmeCodeListener.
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
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.TextColorUtil
import com.dalnobex.event.utils.convertFromDubaiToUtcToSelectedTimeZone
import io.realm.RealmList
import java.util.Date
import java.util.Locale

class CPDSessionsAdapter(
    val baseActivity: BaseActivity, context: Context, private val onRecyclerViewClickListener: OnRecyclerViewClickListener?,
    val cmeCodeListener: CMECodeListener
) : BaseRealmRecyclerViewAdapter<RMCmeSession?, RecyclerView.ViewHolder?>(context), OnViewClickListener {

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the row view itself.
     */
    fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(context).inflate(layoutRes, this, false)
    }

    /**
     * Every viewType gets the same layout. The holder takes this adapter as its click target, so
     * clicks come back to onViewClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SponsorVH {
        return SponsorVH(parent.inflate(R.layout.cpd_item_view), mPrimaryColor, this, sectionListener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val vh = viewHolder as SponsorVH
        val item = getItem(position)

        val name = item!!.session?.name
        // filter holds the lowercased, trimmed keyword set by filter(), so the name is highlighted
        // in the primary color only while a search is active.
        if (!filter.isNullOrEmpty()) {
            val span = TextColorUtil.getInstance().getSpanTextAll(name, filter, mPrimaryColor)
            vh.textName.setText(span, TextView.BufferType.SPANNABLE)
        } else {
            vh.textName.setText(name)
        }

        vh.textDescription.text = item.cmeCode

        // The listener is set again on every bind, so a recycled holder deletes the item it now
        // shows. Nothing changes unless the user taps Yes.
        vh.deleteItem.setOnClickListener {
            // Alert Dialog
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setMessage("Are you sure you want to remove this code ?")
            alertDialogBuilder.setCancelable(true)

            // Passes the shared items list and the bind-time position, so deleteItem can remove
            // the row and notify this adapter.
            alertDialogBuilder.setPositiveButton(
                "Yes"
            ) { dialog, _ ->
                vh.deleteItem(
                    items,
                    item,
                    cmeCodeListener,
                    baseActivity,
                    position,
                    this
                )
                dialog.cancel()
            }

            alertDialogBuilder.setNegativeButton("No") { dialog, _ -> dialog.cancel() }

            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }

        // The sync label stays visible until isSynced becomes true.
        if (item.isSynced) {
            vh.syncItem.visibility = View.GONE
        } else {
            vh.syncItem.visibility = View.VISIBLE
        }

    }

    /**
     * position arrives already mapped by the holder when a sectionListener is present.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (onRecyclerViewClickListener != null) onRecyclerViewClickListener.onItemViewClick(
            getItem(position), parent, view, position
        )
    }

    class SponsorVH(
        view: View,
        val primaryColor: Int,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: IRealmSectionPosition?
    ) : RecyclerView.ViewHolder(view) {
        var textName: TextView
        var textDescription: TextView
        var imgArrow: ImageView
        var deleteItem: TextView
        var syncItem: TextView

        init {
            textName = view.findViewById(R.id.text_name)
            textDescription = view.findViewById(R.id.text_title)
            imgArrow = view.findViewById(R.id.img_arrow)
            deleteItem = view.findViewById(R.id.delete_text)
            syncItem = view.findViewById(R.id.sync)

            // Any tap on the row goes through onItemClick, so position checks happen before
            // dispatch.
            view.findViewById<View>(com.dalnobex.aeedc022019.R.id.item_view).setOnClickListener { v -> onItemClick(v) }
            ImageViewCompat.setImageTintList(imgArrow, ColorStateList.valueOf(primaryColor))
            // SRC mode swaps each label's background for a fixed color. This needs each view to
            // have a background in the layout.
            deleteItem.background!!.colorFilter = PorterDuffColorFilter(Color.parseColor("#F44336"), PorterDuff.Mode.SRC)
            textDescription.background!!.colorFilter = PorterDuffColorFilter(Color.parseColor("#2196F3"), PorterDuff.Mode.SRC)
            syncItem.background!!.colorFilter = PorterDuffColorFilter(Color.parseColor("#8E8E93"), PorterDuff.Mode.SRC)
        }

        fun onItemClick(view: View) {
            // NO_POSITION is returned while the holder is not bound to an adapter position. Such
            // clicks are dropped.
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) return

            if (sectionListener != null) {
                val sectionedPosition = sectionListener.getSectionedPosition(position)
                // A position that can't be mapped shows a toast instead of dispatching the click.
                if (sectionedPosition != RecyclerView.NO_POSITION) {
                    onViewClickListener?.onViewClick(
                        itemView as ViewGroup, view, sectionedPosition)
                } else
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
            } else {
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, position);
            }
        }

        fun deleteItem(
            items: MutableList<RMCmeSession?>,
            item: RMCmeSession,
            cmeCodeListener: CMECodeListener,
            baseActivity: BaseActivity,
            position: Int,
            adapter: CPDSessionsAdapter,
        ) {

            // Finds the stored record by session id, edition id and user id. If none exists, the
            // row stays and the listener is not called.
            var lastSessionCode: RMCmeSession?
            lastSessionCode = RealmSingleton.selectRecordAsJavaModelForThree(
                RMCmeSession::class.java,
                arrayOf("session.id", "editionId", "userId"),
                arrayOf<Any>(item.sessionId as Any, item.editionId as Any, item.userId as Any)
            )
            if (lastSessionCode != null) {
                // In one transaction it sets status 3, stamps updatedAt in the event's time zone,
                // marks the record unsynced and relinks its session by id and edition.
                lastSessionCode!!.realm.executeTransaction {
                    lastSessionCode!!.status = 3
                    lastSessionCode!!.updatedAt =
                        Date().convertFromDubaiToUtcToSelectedTimeZone(baseActivity.eventTimeZone)
                    lastSessionCode!!.isSynced = false
                    lastSessionCode!!.session = RealmSingleton.selectRecordAsJavaModel(
                        RMSession::class.java,
                        arrayOf("id", "editionId"),
                        arrayOf<Any?>(item.sessionId, item.editionId)
                    )
                }

                item.isSynced = false
                // Only items shrinks here, and backupList is not touched, so a later filter() call
                // rebuilds from the unchanged backup list.
                items.removeAt(position);
                adapter.notifyItemRemoved(position)
                // Rebinds the rows after the removed one so their captured positions move down.
                // For example, removing position 2 from 6 items leaves 5, and rows 2 to 4 (count
                // 3) are rebound.
                adapter.notifyItemRangeChanged(position, items.size - position)

                // The listener gets the id of the bound item, not of the record looked up.
                cmeCodeListener.onDeleteItem(item.id!!)
            }

        }
    }

      /**
       * Lowercases with the English locale and strips characters up to space from both ends. For
       * example, " Ortho " becomes "ortho" and matches a session named "Orthodontics Update". An
       * empty result restores the full backupList. Otherwise entries whose item or session is null
       * are skipped.
       */
      fun filter(keyword: String) {
        val trimmed = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        filter = trimmed

        items.clear()
        if (trimmed.isEmpty()) {
            items.addAll(backupList)
        } else {
            for (item: RMCmeSession? in backupList) {
                val model = item?.session ?: continue
                if (model.name!!.lowercase(Locale.ENGLISH).contains(trimmed)) {
                    items.add(item)
                }
            }
        }
        // A full refresh is used because the whole list is replaced, not single rows.
        notifyDataSetChanged()
    }
}
