/*
 * Binds lecture records into list rows and turns row taps into item callbacks for a listener
 * supplied by the screen. Each row's view holder reads its adapter position and maps it through
 * the section listener when there is one. It then calls onViewClick here, which looks up the
 * lecture and forwards it. Binding reads fromHome, fromSessionDetail, isLoggedIn, parentPosition,
 * the current filter keyword and the sort choice, so changes to these only show on rows bound
 * afterwards. filter rebuilds the shown list from backupList_2 by a case-insensitive match on the
 * name.
 */
package com.dalnobex.event.ui.session.list.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.databinding.LectureItemViewBinding
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.ParentChildPositions
import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.isAllowed
import com.dalnobex.event.utils.parseAsHtml
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.TextColorUtil

import java.util.ArrayList
import java.util.Locale

class LectureListAdapter(
    context: Context,
    private val onRecyclerViewClickListener: OnRecyclerViewClickListener?
) : BaseRealmRecyclerViewAdapter<RMLecture, RecyclerView.ViewHolder>(context),
    OnViewClickListener {


    var fromHome: Boolean = false
    var fromSessionDetail: Boolean = false
        /**
         * The setter gets a different JVM name because the explicit setFromSessionDetail below has
         * the same JVM signature as the generated setter. isLoggedIn (whose generated setter is
         * setLoggedIn) and agendaEnabled use the same fix.
         */
        @JvmName("fromSessionDetailValue") set

    var isLoggedIn: Boolean = false
        @JvmName("isLoggedInValue") set

    var isNetworkConnected: Boolean = false
    var agendaEnabled: Boolean = true
        @JvmName("agendaEnabledValue") set

    /** The screens set these flags in their setter form. */
    fun setFromSessionDetail(fromSessionDetail: Boolean) {
        this.fromSessionDetail = fromSessionDetail
    }

    fun setLoggedIn(isLoggedIn: Boolean) {
        this.isLoggedIn = isLoggedIn
    }

    fun setAgendaEnabled(agendaEnabled: Boolean) {
        this.agendaEnabled = agendaEnabled
    }
    /**
     * Each bind records this value together with the lecture id, so it must be set before the rows
     * are bound; it stays -1 until a caller sets it.
     */
    var parentPosition: Int = -1


    /**
     * Uses the lecture id as the stable id and falls back to the position when the item or its id
     * is null.
     */
    override fun getItemId(position: Int): Long {
        val item = items[position]

        return item?.id?.toLong() ?: position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LectureItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LectureViewHolder(binding, this, sectionListener, mPrimaryColor)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as LectureViewHolder

        val lecture = getItem(position)

        // The name is parsed as HTML once, and the result serves both as the plain text and as the
        // base for highlighting.
        val decodedStringHtml = parseAsHtml(lecture.name)

        holder.binding.textLectureName.text = decodedStringHtml
        if (getFilter().isNullOrEmpty()) {
            holder.binding.textLectureName.setText(decodedStringHtml)
        } else {
            // With an active keyword, matches are coloured with the primary colour; a null or
            // empty span result falls back to the plain parsed name.
            val highlightText = TextColorUtil.getInstance().getSpanTextAll(
                decodedStringHtml,
                getFilter(),
                mPrimaryColor
            )
            if (highlightText != null && highlightText.isNotEmpty()) {
                holder.binding.textLectureName.setText(highlightText, TextView.BufferType.SPANNABLE)
            } else holder.binding.textLectureName.setText(decodedStringHtml)
        }

        // The session name is set in both branches and only its visibility depends on
        // fromSessionDetail; handleItemVisibility below sets infoSession's visibility again.
        if (fromSessionDetail) {
            gone(holder.binding.infoSession)
            holder.binding.infoSession.text = lecture.session?.name
        } else {
            show(holder.binding.infoSession)
            holder.binding.infoSession.text = lecture.session?.name
        }

        if (fromHome) {
            holder.binding.parentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.windowBackground
                )
            )
        }

        // Shows the name of the session's first itemsList entry and hides infoCourse when there is
        // no session, no list, no entry or an empty name.
        lecture.session?.itemsList?.firstOrNull()?.name.also {
            holder.binding.infoCourse.visibility = if (TextUtils.isEmpty(it)) View.GONE else View.VISIBLE
            holder.binding.infoCourse.text = it
        }

        val location = lecture.location?.name
        // A missing or empty location name is shown as "Other".
        holder.binding.infoLocation.text = if (TextUtils.isEmpty(location)) "Other" else location
        Log.d(
            "START_UI_DATE",
            "onBindViewHolder: " + lecture.name + "//" + lecture.id
        )


        holder.binding.infoDate.text = String.format(
            "%s, %s - %s",
            lecture.startUIDate,
            lecture.startUITime,
            lecture.endUITime
        )

        Log.d("ItemClicked", "ItemClickedLectures" + lecture.agenda)

        // Status 1 shows the added icon. Any other status, or no agenda at all, shows the add
        // icon.
        lecture.agenda?.also {

            if (it.status == 1) {
                holder.binding.imgAgenda.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_added_agenda_svg
                    )
                )
            } else {
                holder.binding.imgAgenda.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_add_agenda_svg
                    )
                )
            }

        } ?: run {
            holder.binding.imgAgenda.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_add_agenda_svg
                )
            )
        }

        /* record the parent position this item is bound to */
        ParentChildPositions.add(lecture.id, parentPosition)

        // This runs after the per-field visibility above, so for infoSession, infoLocation and
        // infoCourse the sort choice has the last word.
        handleItemVisibility(holder, getSortBy())

        // Example: a lecture from 10:00 to 11:45 gives diffInMs 6,300,000, so diffInHr is 1 and
        // diffInMin is 105 % 60 = 45.
        val diffInMs = lecture.endtime.time - lecture.starttime.time
        val diffInHr = (diffInMs / (1000 * 60 * 60)).toInt()
        val diffInMin = (diffInMs / (1000 * 60)).toInt() % 60

        var duration = if (diffInHr > 0) "$diffInHr ${context.getString(R.string.hr)}" else ""
        if (diffInMin > 0)
            // The minutes use the min string when they stand alone and the mins string after the
            // hours. 1 h 45 gives "1 <hr>, 45 <mins>", 0 h 30 gives "30 <min>", and exactly 2 h
            // gives "2 <hr>".
            duration += if (duration == "") "$diffInMin ${context.getString(R.string.min)}" else ", $diffInMin ${context.getString(R.string.mins)}"

        Log.d("LECTURE_LIST_ADAPTER", "onBindViewHolder: $diffInHr/$diffInMin")

        holder.binding.txtTime.text = duration
        // The duration badge background is tinted with the primary colour, and SRC_ATOP keeps its
        // shape.
        holder.binding.txtTime.background.colorFilter = PorterDuffColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_ATOP)

        // A lecture shorter than one minute, or with an end not after its start, has an empty
        // duration, and the badge is hidden.
        if (TextUtils.isEmpty(duration)) hide(holder.binding.txtTime) else show(holder.binding.txtTime)

        Log.v("DataDiff0", "$isLoggedIn")
        Log.v("DataDiff1", "${isAllowed(lecture.isVirtual)}")
        Log.v("DataDiff2", "${isAllowed(lecture.videoIdLink)}")
        Log.v("DataDiff3", "showLiveStatusAdapter${lecture.videoStatus}")
        Log.v("DataDiff3", "showLiveStatusAdapter${lecture.name}")

        // The live label needs all four conditions: logged in, both isAllowed checks passing and
        // videoStatus equal to 2. Otherwise it is gone.
        if (isLoggedIn &&
            isAllowed(lecture.isVirtual) &&
            isAllowed(lecture.videoIdLink) &&
            lecture.videoStatus == 2
        ) {
            show(holder.binding.txtLiveStatus)
        } else {
            gone(holder.binding.txtLiveStatus)
        }

    }

    /**
     * A stale position that no longer fits the list throws IndexOutOfBoundsException, which is
     * caught and printed, so the tap is dropped instead of crashing.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        try {
            onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }

    }

    /**
     * An empty keyword restores every backed-up item. Otherwise the code keeps items whose
     * lowercased name contains the lowercased keyword; for example "Heart" matches "Cardiac heart
     * care". The keyword is stored before addFilterItems, so highlighting in onBindViewHolder uses
     * it.
     */
    fun filter(keyword: String) {
        val keyword = keyword.lowercase(Locale.ENGLISH)
        val backupList = backupList_2
        val tempList = ArrayList<RMLecture>()

        filterKeyword = keyword
        tempList.clear()

        if (keyword.isEmpty()) {
            tempList.addAll(backupList)
        } else {
            var itemList = 0

            while (itemList < backupList.size) {
                val items = backupList[itemList]

                // Every entry in backupList_2 must be non-null, because the !! throws on a null
                // one.
                if (items!!.name.lowercase(Locale.ENGLISH).contains(keyword)) {
                    tempList.add(items)
                }
                itemList++
            }
        }
        addFilterItems(tempList)
    }

    /**
     * infoSession starts as GONE and is only shown for sort ids 0 and 1. The location or course
     * sort ids hide the field they group by, and any other id shows both fields, whatever the bind
     * set earlier.
     */
    private fun handleItemVisibility(viewHolder: LectureViewHolder, sortByTypeId: Int) {
        viewHolder.binding.infoSession.visibility = View.GONE

        if (sortByTypeId >= 0 && sortByTypeId < 2) {
            viewHolder.binding.infoSession.visibility = View.VISIBLE
        } else if (sortByTypeId == R.id.sort_by_location) { /* sort by location id */
            viewHolder.binding.infoLocation.visibility = View.GONE
        } else if (sortByTypeId == R.id.sort_by_course) { /* sort by course id */
            viewHolder.binding.infoCourse.visibility = View.GONE
        } else {
            viewHolder.binding.infoLocation.visibility = View.VISIBLE
            viewHolder.binding.infoCourse.visibility = View.VISIBLE
        }
    }

    /**
     * This is a nested class without a reference to the adapter, so clicks reach the adapter only
     * through the listener passed in.
     */
    class LectureViewHolder(
        val binding: LectureItemViewBinding,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: IRealmSectionPosition?,
        mTintColor: Int
    ) : RecyclerView.ViewHolder(binding.root) {


        init {
            binding.imgAgenda.setOnClickListener { view -> onItemClick(view) }
            binding.itemView.setOnClickListener { view -> onItemClick(view) }
            // The agenda icon is tinted once at creation, so a later colour change does not reach
            // holders that already exist.
            ImageViewCompat.setImageTintList(binding.imgAgenda, ColorStateList.valueOf(mTintColor))
        }

        /**
         * The agenda icon and the row share this handler. The tapped view is passed on, so the
         * receiver can tell them apart.
         */
        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition

            if (position == RecyclerView.NO_POSITION) return

            if (sectionListener != null) {

                // With sections, the raw adapter position is converted before the callback. An
                // unmapped position shows a toast instead, which requires the view's context to be
                // a BaseActivity.
                val sectionedPosition = sectionListener.getSectionedPosition(position)

                if (sectionedPosition == RecyclerView.NO_POSITION) {

                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                    return
                }

                // binding.root is passed as the parent argument of the callback.
                onViewClickListener?.onViewClick(binding.root, view, sectionedPosition)

            } else {

                onViewClickListener?.onViewClick(binding.root, view, position)
            }
        }
    }

}
