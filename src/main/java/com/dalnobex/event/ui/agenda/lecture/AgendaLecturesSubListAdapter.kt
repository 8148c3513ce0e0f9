/*
 * Binds RMLecture records into agenda rows showing name, session, first course, location, a
 * start–end time range, a duration badge tinted with the primary colour and a live badge. Taps on
 * a row's item_view go from LectureViewHolder.onItemClick to this adapter's onViewClick, which
 * passes the lecture at that position to the optional listener. filter builds a new list from
 * backupList_2 by case-insensitive substring match on the lecture name and hands it to
 * addFilterItems. It also stores the lowercased keyword in filterKeyword. isLoggedIn is read on
 * every bind, so a change shows once rows are bound again.
 */
package com.dalnobex.event.ui.agenda.lecture

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.custom.CardAgendaTypeView
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.utils.AppLogger
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.nullSafe
import com.dalnobex.event.utils.show
import io.realm.RealmList
import java.util.Locale

class AgendaLecturesSubListAdapter(var isForAll: Boolean = false,
        context: Context,
        private val onRecyclerViewClickListener: OnRecyclerViewClickListener?
) : BaseRealmRecyclerViewAdapter<RMLecture, RecyclerView.ViewHolder>(context),
    OnViewClickListener {

    var isLoggedIn = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context)
                .inflate(R.layout.agenda_sub_item_view, parent, false)
        return LectureViewHolder(view, this, mPrimaryColor)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        Log.d("ConcatTest", "AgendaSubListAdapter onBindViewHolder: $position")
        val holder = viewHolder as LectureViewHolder
        val item = getItem(position)
        holder.textLtName.text = item.name
        holder.mInfoSession.text = item.session?.name ?: ""
        val name = item.session?.itemsList?.firstOrNull()?.name ?: ""
        // The course line is hidden when the session has no items or the first item's name is
        // empty.
        holder.mInfoCourse.isGone = TextUtils.isEmpty(name)

        holder.mInfoCourse.text = name
        val s= nullSafe(item.location?.name)
        // An empty location name shows the literal text "Other".
        holder.mInfoLocation.text = if (TextUtils.isEmpty(s)) "Other" else s
        holder.infoDateTime.text = String.format("%s - %s", item.startUITime, item.endUITime)
        if (isForAll){
            holder.txtAgenndaType.show()
        }else{
            holder.txtAgenndaType.show()
        }


        // Lecture duration as "<h> hr, <m> mins"
        val diff: Long = item.endtime.time - item.starttime.time
        // The duration is built from whole hours and the leftover minutes. For example, 5,400,000
        // ms gives 1 hour and 90 % 60 = 30 minutes, so the text reads as 1 plus the hr string,
        // then ", 30" plus the mins string.
        var timeDiff = ""
        diff.let {
            (diff / 3600000).toInt()
        }.also { hours ->
            if (hours > 0) timeDiff += "$hours ${context.getString(R.string.hr)}"
            (diff / 60000).toInt().rem(60).also { mins ->
                if (mins > 0) {
                    // Minutes alone use the singular min resource, for example 45 followed by the
                    // min string. After an hour part they use the plural mins resource, separated
                    // by a comma.
                    timeDiff += if (timeDiff == "") "$mins ${context.getString(R.string.min)}"
                    else ", $mins ${context.getString(R.string.mins)}"
                }
            }
        }

        holder.txtTime.text = timeDiff
        AppLogger.d("TIME","TIME:>>>>>>> "+String.format("%s - %s", item.startUITime, item.endUITime))
        // The tint uses SRC_ATOP, so the primary colour takes the badge background's shape.
        holder.txtTime.background.colorFilter =
            PorterDuffColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_ATOP)

        // A zero or negative duration leaves both parts non-positive, so the text stays empty and
        // the badge is hidden.
        if (TextUtils.isEmpty(timeDiff))
            holder.txtTime.hide()
        else
            holder.txtTime.show()

        // The live badge needs all four conditions at once. Otherwise it is set to gone, so it
        // takes no layout space.
        if (isLoggedIn && item.isVirtual.isAllowed()&& item.videoIdLink.isAllowed() && item.videoStatus == 2) {
            holder.txtLiveStatus.show()
        } else {
            holder.txtLiveStatus.gone()
        }
    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    fun filter(keyword: String) {
        // Lowercasing with Locale.ENGLISH keeps matching independent of the device locale, for
        // example a Turkish locale's dotted and dotless i.
        var filterString = keyword.lowercase(Locale.ENGLISH)
        val newBackupList: RealmList<RMLecture> = RealmList<RMLecture>()
        filterKeyword = filterString
        newBackupList.clear()
        // An empty keyword restores every backed-up lecture rather than filtering.
        if (filterString.isEmpty()) {
            newBackupList.addAll(backupList_2)
        } else {
            for (i in backupList_2.indices) {
                val wp: RMLecture = backupList_2[i]
                if (wp.name.lowercase(Locale.ENGLISH).contains(filterString)) {
                    newBackupList.add(wp)
                }
            }
        }
        addFilterItems(newBackupList)
    }


    class LectureViewHolder(itemView: View, private val onViewClickListener: OnViewClickListener?, primaryColor: Int) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var textLtName: TextView
        lateinit var mInfoCourse: TextView
        lateinit var mInfoSession: TextView
        lateinit var mInfoLocation: TextView
        lateinit var mInfoTime: TextView
        lateinit var infoDateTime: TextView
        lateinit var txtTime: TextView
        lateinit var txtAgenndaType: CardAgendaTypeView
        lateinit var txtLiveStatus: TextView
        init {
            textLtName = itemView.findViewById(R.id.text_lecture_name)
            mInfoCourse = itemView.findViewById(R.id.info_course)
            mInfoSession = itemView.findViewById(R.id.info_session)
            mInfoLocation = itemView.findViewById(R.id.info_location)
            mInfoTime = itemView.findViewById(R.id.info_time)
            infoDateTime = itemView.findViewById(R.id.info_date_time)
            txtTime = itemView.findViewById(R.id.txt_time)
            txtAgenndaType = itemView.findViewById(R.id.txt_agenda_type)
            txtLiveStatus = itemView.findViewById(R.id.txt_live_status)
            // Only the item_view layout receives taps, not the whole itemView.
            itemView.findViewById<ConstraintLayout>(R.id.item_view)
                .setOnClickListener { onItemClick(it) }
        }

        fun onItemClick(view: View) {
            // NO_POSITION occurs while the holder is being removed or a layout is pending.
            // Returning early keeps getItem from being called with an invalid index.
            val pos = absoluteAdapterPosition
            if (pos == RecyclerView.NO_POSITION) {
                return
            }
            onViewClickListener?.onViewClick(itemView as ViewGroup, view, pos)
        }
    }

}
