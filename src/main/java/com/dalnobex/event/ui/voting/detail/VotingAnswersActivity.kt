/*
 * Builds one VotingAnswersFragment per batch from the intent extras and pages through them in a
 * ViewPager tied to a tab strip. It also exposes the tab count, the current tab and next/previous
 * moves. batchFragments is the pager's item source and is rewritten in instantiateItem, so it
 * always holds the fragments actually attached.
 */
package com.dalnobex.event.ui.voting.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dalnobex.event.R
import com.dalnobex.event.intrfaces.ISyncIndex
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseAnimationActivity
import com.google.android.material.tabs.TabLayout

/**
 * The results of a closed subject that ran in several batches: one tab per batch, each with the
 * subject's result pages for that batch.
 */
class VotingAnswersActivity : BaseAnimationActivity() {

    private lateinit var viewPager: ViewPager
    /**
     * Indexed by page: batch n sits at index n - 1.
     */
    private val batchFragments = mutableListOf<VotingAnswersFragment>()

    val totalTabs: Int
        get() = batchFragments.size

    val activeTabIndex: Int
        get() = viewPager.currentItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voting_answers)
        val extras = intent.extras ?: Bundle()
        val subjectId = extras.getInt(VotingAnswersFragment.SUBJECT_ID, -1)
        // A missing batch count defaults to 1. The status is passed unchanged to every fragment
        // and may be null.
        val batchCount = extras.getInt(VotingAnswersFragment.SUBJECT_BACTH_COUNT, 1)
        val status = extras.getString(VotingAnswersFragment.SUBJECT_STATUS)
        // A missing or non-positive id finishes before the pager is assigned, so viewPager stays
        // uninitialised and the tab helpers below must not be called after this path.
        if (subjectId <= 0) {
            showToastMessage(getString(R.string.id_not_found))
            closeActivity()
            return
        }
        // A count of 0 or less still yields one tab. For example, a count of 3 gives batches 1, 2
        // and 3 at positions 0 to 2.
        for (batch in 1..maxOf(batchCount, 1)) {
            batchFragments.add(VotingAnswersFragment.newInstance(subjectId, batch, status, true))
        }
        viewPager = findViewById(R.id.view_pager)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches the resumed
        // state; the other pages stop at started.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = batchFragments[position]
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // After recreation the pager hands back its restored fragment; keep the list in step with it.
                val fragment = super.instantiateItem(container, position) as VotingAnswersFragment
                batchFragments[position] = fragment
                return fragment
            }
            override fun getCount() = batchFragments.size
            // Titles count from 1, so position 0 reads as batch 1.
            override fun getPageTitle(position: Int) = getString(R.string.batch_number, position + 1)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Fires for swipes, tab taps and the move helpers alike. The cast requires each page
            // fragment to implement ISyncIndex.
            override fun onPageSelected(position: Int) {
                // A batch's results open on their first page.
                (batchFragments[position] as ISyncIndex).onActiveIndex(0)
            }
        })
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)
        getAppEditionDetail()
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        createThemedToolbar(findViewById(R.id.toolbar), findViewById(R.id.toolbar_title), getString(R.string.voting), true, mPrimaryColor)
        findViewById<TabLayout>(R.id.tabs).setSelectedTabIndicatorColor(mPrimaryColor)
    }

    fun moveToNextTab() {
        // ViewPager clamps the target to the existing pages, so moving forward on the last tab or
        // back on the first one leaves the page unchanged.
        viewPager.setCurrentItem(viewPager.currentItem + 1, true)
    }

    fun moveToPreviousTab() {
        viewPager.setCurrentItem(viewPager.currentItem - 1, true)
    }

    /**
     * Only records a cancelled result with an empty intent; the activity is not finished here.
     */
    fun setCancelIntent() {
        setResult(Activity.RESULT_CANCELED, Intent())
    }
}
