/*
 * Binds Realm lecture items into rows with name, location, date range, duration badge, agenda icon
 * and live badge, and routes row and agenda-icon taps to a click listener. Each view holder maps
 * its adapter position through the section listener, when present, then calls the adapter's
 * onViewClick, which looks up the lecture and forwards it. filter narrows the shown items from
 * backupList_2 and stores the keyword, so binding highlights matches in the primary colour.
 */
package com.dalnobex.event.ui.session.list.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Spanned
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
import com.dalnobex.event.databinding.HomeLectureItemViewBinding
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
import java.util.Locale

class HomeLectureListAdapter(context: Context, private val onRecyclerViewClickListener: OnRecyclerViewClickListener?) : BaseRealmRecyclerViewAdapter<RMLecture, RecyclerView.ViewHolder>(context),
    OnViewClickListener {
    var fromSessionDetail = false
    var fromHome = false
    var isLoggedIn = false
    var isNetworkConnected = false
    var agendaEnabled = true
    /**
     * Recorded against each bound lecture id in ParentChildPositions; it is -1 until the owner
     * sets it.
     */
    var parentPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemViewBinding = HomeLectureItemViewBinding.inflate(LayoutInflater.from(parent.context), parent,                false
        )
        // The adapter itself is the click target, so taps reach onViewClick below; mPrimaryColor
        // tints the agenda icon.
        return LectureViewHolder(itemViewBinding, this, getSectionListener(),mPrimaryColor)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val binding = (viewHolder as LectureViewHolder).binding
        val lecture = getItem(position)
        val nameHtml: Spanned = lecture.name.parseAsHtml()
        binding.textLectureName.text = nameHtml
        // When a keyword is stored, its matches in the name are coloured with mPrimaryColor; a
        // null or empty span result falls back to the plain HTML name.
        if (filter.isNullOrEmpty())
            binding.textLectureName.text = nameHtml
        else {
            val spannedText: CharSequence? = TextColorUtil.getInstance().getSpanTextAll(nameHtml.toString(), filter!!, mPrimaryColor)
            if (spannedText.isNullOrEmpty())
                binding.textLectureName.text = nameHtml
            else
                binding.textLectureName.setText(spannedText, TextView.BufferType.SPANNABLE)
        }


        if (fromHome) binding.parentLayout.setBackgroundColor(ContextCompat.getColor(context,
            R.color.windowBackground))

        val location: String? = lecture.location?.name

        // A missing location or an empty name shows the literal "Other".
        binding.infoLocation.text = if (location.isNullOrEmpty()) "Other" else location


        binding.infoDate.text = String.format("%s, %s - %s", lecture.startUIDate, lecture.startUITime, lecture.endUITime)

        Log.d("ItemClicked", "ItemClickedLectures" + lecture.agenda)
        // Only status 1 gets the added icon; any other status, or no agenda at all, gets the add
        // icon.
        lecture.agenda?.let {
            if (it.status == 1)
                binding.imgAgenda.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_added_agenda_svg))
            else
                binding.imgAgenda.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_add_agenda_svg))
        } ?: binding.imgAgenda.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.ic_add_agenda_svg))

        // Runs on every bind, so the entry is written again each time a row is rebound.
        ParentChildPositions.add(lecture.id, parentPosition)

        // Session duration shown as hours and minutes
        val diff = lecture.endtime.time - lecture.starttime.time
        // Example: 5,400,000 ms gives hours 1 and mins 90 % 60 = 30, so the text is 1 with the hr
        // string, then ", 30" with the mins string; 45 minutes alone use the singular min string
        // with no comma.
        val hours = (diff / (1000 * 60 * 60)).toInt()
        val mins = (diff / (1000 * 60)).toInt() % 60
        var timeTextHasmorethanHour = ""


        if (hours > 0) {
            timeTextHasmorethanHour = "$hours " + context.getString(R.string.hr)
        }
        val timeTextHasLessthanHour = if (mins > 0) {
            timeTextHasmorethanHour + if (timeTextHasmorethanHour == "") "$mins " + context.getString(R.string.min) else ", $mins " + context.getString(R.string.mins)
        } else timeTextHasmorethanHour
        binding.txtTime.text = timeTextHasLessthanHour
        // Tints the badge's background drawable with the primary colour, so the layout must give
        // txtTime a background.
        binding.txtTime.background.colorFilter= PorterDuffColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_IN);

        // A zero or negative duration leaves both parts empty and hides the badge.
        if (TextUtils.isEmpty(timeTextHasLessthanHour)) binding.txtTime.hide() else binding.txtTime.show()


        android.util.Log.v("DataDiff0", "" + isLoggedIn)
        android.util.Log.v("DataDiff1", "" + lecture.isVirtual.isAllowed())
        android.util.Log.v("DataDiff2", "" + lecture.videoIdLink.isAllowed())
        android.util.Log.v("DataDiff3", "" + lecture.videoStatus)

        // Shown only to a logged-in user when isVirtual and videoIdLink both pass isAllowed and
        // videoStatus is 2; every other case uses gone.
        if (isLoggedIn) {
            if (lecture.isVirtual.isAllowed()
                && lecture.videoIdLink.isAllowed()
                && lecture.videoStatus == 2
            ) {
                binding.txtLiveStatus.show()

            } else {
                binding.txtLiveStatus.gone()

            }
        }
        else
        {
            binding.txtLiveStatus.gone()

        }
    }

    /**
     * position is already section-mapped by the view holder and goes straight to getItem.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {

        Log.d("LecturesListClick",items.size.toString())
        Log.d("ItemClicked","ItemClickedis"+getItem(position).name)
        onRecyclerViewClickListener?.onItemViewClick(getItem(position),parent, view, position)

    }

    /**
     * Case-insensitive substring match: keyword and names are both lowercased with the English
     * locale, so "kid" matches "Kidney Care"; an empty keyword restores the whole backup list.
     */
    fun filter(keyword: String) {
        val text = keyword.lowercase(Locale.ENGLISH)
        val backup = backupList_2

        val filteredList: MutableList<RMLecture> = java.util.ArrayList()
        // Stored before filtering so that later binds highlight this keyword.
        setFilterKeyword(text)
        filteredList.clear()
        if (text.isEmpty()) {
            filteredList.addAll(backup)
        } else {
            for (item in backup.indices) {
                val search: RMLecture = backup.get(item)
                if (search.name.lowercase(Locale.ENGLISH).contains(text)) {
                    filteredList.add(search)
                }
            }
        }
        addFilterItems(filteredList)
    }

    class LectureViewHolder(val binding: HomeLectureItemViewBinding, private val onViewClickListener: OnViewClickListener?, private val sectionListener: IRealmSectionPosition?, mTintColor: Int) : RecyclerView.ViewHolder(binding.root) {
        fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            // Taps that arrive during a pending layout update have no position and are ignored.
            if (position == RecyclerView.NO_POSITION) return
            sectionListener?.let {
                // With a section listener the tap is reported at the sectioned position; if
                // mapping fails a toast is shown, which requires the view's context to be a
                // BaseActivity.
                val sectionedPosition = it.getSectionedPosition(position)
                if (sectionedPosition == RecyclerView.NO_POSITION) {
                    (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find_position))
                } else {
                    onViewClickListener?.onViewClick(binding.root, view, sectionedPosition)
                }
            } ?: onViewClickListener?.onViewClick(binding.root, view, position)
        }

        init {
            // The agenda icon and the row share one handler; the receiver tells them apart by the
            // view passed along.
            binding.imgAgenda.setOnClickListener { onItemClick(it) }
            binding.itemView.setOnClickListener { onItemClick(it) }
            ImageViewCompat.setImageTintList(binding.imgAgenda, ColorStateList.valueOf(mTintColor))

        }
    }

}
