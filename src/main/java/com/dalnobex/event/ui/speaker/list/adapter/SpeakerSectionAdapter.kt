package com.dalnobex.event.ui.speaker.list.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.databinding.SectionHeaderItemViewBinding
import com.dalnobex.event.helper.recyclerview.section.BaseRealmSectionRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.section.SectionViewHolder
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import java.util.Locale

/**
 * Wraps SpeakerListAdapter and puts a header row above each letter's speakers.
 */
class SpeakerSectionAdapter(context: Context, speakerListAdapter: SpeakerListAdapter) :
    BaseRealmSectionRecyclerViewAdapter<SpeakerSection, RMSpeaker, RecyclerView.ViewHolder>(context, speakerListAdapter) {

    private var sortBy = R.id.sort_by_alphabet

    fun setSortBy(sortBy: Int) {
        this.sortBy = sortBy
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) {
            SectionViewHolder(SectionHeaderItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            // Item view types arrive shifted up by one, past the header type 0.
            mBaseAdapter.onCreateViewHolder(parent, viewType - 1)
        }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (isSectionHeaderPosition(position)) {
            (viewHolder as SectionViewHolder).binding.textSectionTitle.text = mSections[position].title
        } else {
            mBaseAdapter.onBindViewHolder(viewHolder, getSectionedPosition(position))
        }
    }

    /**
     * Keeps the speakers whose name holds the keyword, under the headers of their letters; an
     * empty keyword restores the whole list and its headers.
     */
    fun filter(keyword: String) {
        val key = keyword.lowercase(Locale.ENGLISH).trim { it <= ' ' }
        mBaseAdapter.filterKeyword = key
        val matches = mBaseAdapter.backupList.filter {
            it.fullNameWithSalutation.lowercase(Locale.ENGLISH).contains(key)
        }
        mSections = when {
            key.isEmpty() -> mBackupSections.clone()
            sortBy == R.id.sort_by_alphabet -> SpeakerSection.byInitial(matches)
            else -> SparseArray()
        }
        mBaseAdapter.addFilterItems(matches)
    }
}
