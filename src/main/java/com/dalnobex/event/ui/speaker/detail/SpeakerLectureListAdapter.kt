/*
 * Shows a speaker's lectures in a RecyclerView, binding each row's name, first session and its
 * first item, date and time range, location, agenda icon, duration badge and live label. Taps on a
 * row or its agenda icon go from SpLtViewHolder.onItemClick to the adapter's onViewClick, which
 * looks up the lecture and passes it to recyclerViewClickListener. When a section listener is set,
 * the holder maps the position to a sectioned position before reporting it. filter rebuilds the
 * shown items from backupList_2 by a case-insensitive name match. isLoggedIn is set from outside
 * and is read on every bind to decide whether the live label may appear.
 */
package com.dalnobex.event.ui.speaker.detail

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.parseAsHtml
import com.dalnobex.event.utils.show
import java.util.Locale

class SpeakerLectureListAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener) :
    BaseRealmRecyclerViewAdapter<RMLecture, RecyclerView.ViewHolder>(context, onRecyclerViewClickListener),
    OnViewClickListener {
    /**
     * Read only while binding, so a change shows on screen only after the rows are rebound.
     */
    public var isLoggedIn: Boolean = false

    public var isNetworkConnected = false

    /**
     * Looks up the row's views once and sends taps on both the whole row and the agenda icon
     * through onItemClick, so the receiver must use the clicked view to tell them apart.
     */
    class SpLtViewHolder constructor(
        view: View,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: IRealmSectionPosition?,
        mTintColor: Int
    ) : RecyclerView.ViewHolder(view) {
        var textLtName: TextView
        var mInfoCourse: AppCompatTextView
        var mInfoSession: AppCompatTextView
        var mInfoDate: AppCompatTextView
        var mInfoLocation: AppCompatTextView
        private var mImgArrow: ImageView
        var mImgAgenda: ImageView
        var timeText: AppCompatTextView
        var txtLiveStatus:TextView

        init {
            textLtName = view.findViewById(R.id.text_lecture_name)
            mInfoCourse = view.findViewById(R.id.info_course)
            mInfoSession = view.findViewById(R.id.info_session)
            mInfoDate = view.findViewById(R.id.info_date)
            mInfoLocation = view.findViewById(R.id.info_location)
            mImgArrow = view.findViewById(R.id.img_arrow)
            mImgAgenda = view.findViewById(R.id.img_agenda)
            timeText = view.findViewById(R.id.txtTime)
            txtLiveStatus = view.findViewById(R.id.txt_live_status)

            val itemView = view.findViewById<ConstraintLayout>(R.id.item_view)
            itemView.setOnClickListener { v: View -> onItemClick(v) }
            mImgAgenda.setOnClickListener { v: View -> onItemClick(v) }
        }



        /**
         * Taps on a holder that has no bound position are dropped. With a section listener, a
         * sectioned position of -1 shows a toast and reports no click. The cast requires the row's
         * context to be a BaseActivity; any other context throws ClassCastException here.
         */
        internal fun onItemClick(view: View) {
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return

            if (sectionListener != null) {
                val sectionedPosition = sectionListener.getSectionedPosition(absoluteAdapterPosition)
                if (sectionedPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }
                if (onViewClickListener != null) onViewClickListener.onViewClick(itemView as ViewGroup, view, sectionedPosition)
            } else {
                if (onViewClickListener != null) onViewClickListener.onViewClick(itemView as ViewGroup, view, absoluteAdapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.sp_lt_item_view, parent, false)
        // The adapter itself is the holder's click listener, so every row tap comes back into
        // onViewClick.
        return SpLtViewHolder(view, this@SpeakerLectureListAdapter, sectionListener, mPrimaryColor)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as SpLtViewHolder
        val lecture = getItem(position)

        holder.textLtName.text = lecture.name.parseAsHtml()

        // Only the first session and that session's first item are shown. With no sessions, both
        // fields are cleared and hidden so a recycled row does not keep the previous lecture's
        // text.
        val listSession = lecture.sessionsLink
        if (listSession != null && listSession.size>0) {
            val selectedSession = listSession.firstOrNull()

            selectedSession?.let {

                val selectedCourse = selectedSession.itemsList.firstOrNull()
                val strCourse = selectedCourse?.name
                holder.mInfoCourse.visibility = if (TextUtils.isEmpty(strCourse)) View.GONE else View.VISIBLE
                holder.mInfoCourse.text = strCourse

                holder.mInfoSession.text = selectedSession.name
                holder.mInfoSession.visibility =if (TextUtils.isEmpty(selectedSession.name)) View.GONE else View.VISIBLE
            }
        } else {
            holder.mInfoCourse.text = ""
            holder.mInfoCourse.visibility = View.GONE
            holder.mInfoSession.text = ""
            holder.mInfoSession.visibility = View.GONE
        }

        // Joins the lecture's preformatted strings as "date, start-end".
        holder.mInfoDate.text =
            String.format("%s, %s-%s", lecture.startUIDate, lecture.startUITime, lecture.endUITime)

        val loc = lecture.location?.name ?: ""
        holder.mInfoLocation.visibility = if (TextUtils.isEmpty(loc)) View.GONE else View.VISIBLE
        holder.mInfoLocation.text = loc

        // Agenda status 1 shows the added icon. Any other status, or no agenda at all, shows the
        // add icon.
        lecture.agenda?.let {
            if (it.status == 1) {
                holder.mImgAgenda.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_added_agenda_svg))
            } else {
                holder.mImgAgenda.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add_agenda_svg))
            }
        } ?: run {
            holder.mImgAgenda.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add_agenda_svg))
        }

        // Integer division truncates. For example, 5,400,000 ms gives hours 1 and mins 90 % 60 =
        // 30, so the text is "1 " plus the hr string, then ", 30 " plus the mins string. 45
        // minutes gives only "45 " plus the min string. Exactly 2 hours gives only the hours part.
        // Under one minute gives an empty result.
        val diff: Long = lecture.endtime.time - lecture.starttime.time
        val hours = (diff / (1000 * 60 * 60)).toInt()
        val mins = (diff / (1000 * 60)).toInt() % 60

        var result = ""
        if (hours > 0) {
            result = "$hours " + context.getString(R.string.hr)
        }
        if (mins > 0) {

            if (result == "") {
                result = "$mins " + context.getString(R.string.min)
            } else {
                result = "$result, $mins " + context.getString(R.string.mins)
            }

        }

        holder.timeText.text = result
        (holder.timeText.background).colorFilter =
            PorterDuffColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_ATOP)

        // An empty duration hides the badge and a non-empty one shows it again, so a recycled row
        // matches its current lecture.
        if(TextUtils.isEmpty(result)){
            holder.timeText.hide()
        } else {
            holder.timeText.show()
        }


        Log.v("DataDiff0",isLoggedIn.toString())
        Log.v("DataDiff1",lecture.isVirtual.isAllowed().toString())
        Log.v("DataDiff2",lecture.videoIdLink.isAllowed().toString())
        Log.v("DataDiff3",lecture.videoStatus.toString())

        // The live label shows only when the user is logged in, the lecture is virtual, it has a
        // video id and videoStatus equals 2. In every other case it is hidden.
        if (isLoggedIn && lecture.isVirtual.isAllowed() && lecture.videoIdLink.isAllowed()) {
            if (lecture.videoStatus == 2 ) {
                holder.txtLiveStatus.show()
            } else {
                holder.txtLiveStatus.hide()
            }
        } else {
            holder.txtLiveStatus.hide()
        }
    }

    /**
     * position is whatever the holder reported: the sectioned position when a section listener
     * exists, otherwise the absolute adapter position. getItem is called with that value
     * unchanged.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        val listener = recyclerViewClickListener
        listener?.onItemViewClick(getItem(position), parent, view, position)
    }

    /**
     * The query and each name are both lowercased with Locale.ENGLISH, so matching does not depend
     * on the device locale. An empty keyword brings back the whole backup list. The keyword is
     * stored through setFilterKeyword before the list is rebuilt.
     */
    fun filter(keyword: String) {
        val query = keyword.lowercase(Locale.ENGLISH)

        val backupListSp = backupList_2

        val filteredList: ArrayList<RMLecture> = ArrayList<RMLecture>()
        setFilterKeyword(query)
        filteredList.clear()

        if (query.isEmpty()) {
            filteredList.addAll(backupListSp)
        } else {
            // Keeps lectures whose name contains the query anywhere, in backup-list order. For
            // example, "ana" matches "Banana Talk".
            for (j in backupListSp.indices) {
                val lt = backupListSp[j]
                if (lt.name.lowercase(Locale.ENGLISH).contains(query)) {
                    filteredList.add(lt)
                }
            }
        }

        val items: ArrayList<RMLecture> = ArrayList<RMLecture>()
        items.addAll(filteredList)
        addFilterItems(items)
    }
}
