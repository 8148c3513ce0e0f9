/*
 * Shows one voting subject's questions as pages in a view pager, with a footer of previous/next
 * buttons and an "x of n" counter. onViewCreated reads the arguments, wires the views and creates
 * the presenter, then asks it for the subject. onBindSubject, one of the VotingContract.View
 * callbacks, sorts the questions, builds the page fragments, sets the adapter and draws the
 * footer. Every page change, whether by swipe or by button, goes through updateView, which calls
 * updatePreviousButton. When addNextAndPrevious is set, the host must be a VotingAnswersActivity,
 * whose totalTabs and activeTabIndex then decide the button labels and whether a button moves
 * between tabs.
 */
package com.dalnobex.event.ui.voting.detail

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.dalnobex.event.R
import com.dalnobex.event.custom.MyViewPager
import com.dalnobex.event.databinding.FragmentVotingAnswersBinding
import com.dalnobex.event.helper.StateDrawableBuilder
import com.dalnobex.event.intrfaces.ISyncIndex
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingQuestion
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingSubject
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.voting.result.QuizResultFragment
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.DrawableUtil

import io.realm.RealmList

import java.util.ArrayList

class VotingAnswersFragment : BaseFragment(), VotingContract.View, ISyncIndex {

    /**
     * Replaced by the bound subject's list in onBindSubject; getQuestion indexes into it after
     * sorting.
     */
    private var votingQuestions = RealmList<RMVotingQuestion>()
    /**
     * The same list instance is handed to QuizPagerAdapter, so it is cleared and refilled before
     * each new adapter is built.
     */
    private var pageFragments: MutableList<BaseFragment> = ArrayList()
    private lateinit var viewPager: MyViewPager
    private lateinit var textSubject: TextView
    private lateinit var textPageCount: TextView
    private lateinit var footerContainer: ViewGroup
    private lateinit var btnNext: AppCompatButton
    private lateinit var btnPrev: AppCompatButton
    private var presenter: VotingContract.Presenter? = null
    /**
     * Index of the visible page, kept in step with the pager by onPageSelected and by the
     * prev/next handlers.
     */
    var mSelectedItemPosition = 0
    var mSubjectId = 0
    private var mSubjectStatus: String? = null
    private var _binding: FragmentVotingAnswersBinding? = null
    private val bi get() = _binding!!
    var batchCount = 1
    private var addNextAndPrevious: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentVotingAnswersBinding.inflate(inflater, container, false)
        return bi.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // -1 when the argument is missing, and it is passed on unchanged to fetchSubject.
            mSubjectId = it.getInt(SUBJECT_ID, -1)
            batchCount = it.getInt(SUBJECT_BACTH_COUNT, 1)
            mSubjectStatus = it.getString(SUBJECT_STATUS, null)
            addNextAndPrevious = it.getBoolean(SUBJECT_NEXT_AND_PREVIOUS, false)
        }
        textSubject = requireView().findViewById(R.id.text_subject)
        textPageCount = requireView().findViewById(R.id.text_page_count)
        footerContainer = requireView().findViewById(R.id.layout_footer)
        btnNext = requireView().findViewById(R.id.btn_next)
        btnNext.setOnClickListener { onClickNext(it) }
        btnPrev = requireView().findViewById(R.id.btn_prev)
        // On the first page of the last tab, "previous" switches back to the previous tab
        btnPrev.setOnClickListener {
            // Without addNextAndPrevious this holds only when there is one page (size 1, position
            // 0), so a lone page also calls moveToPreviousTab. With tabs, for example totalTabs 3,
            // activeTabIndex 2 and page 0, it calls moveToPreviousTab.
            if (((if (addNextAndPrevious) (requireActivity() as VotingAnswersActivity).totalTabs else pageFragments.size) - 1) == (if (addNextAndPrevious) (requireActivity() as VotingAnswersActivity).activeTabIndex else mSelectedItemPosition) && mSelectedItemPosition == 0)
                (requireActivity() as VotingAnswersActivity).moveToPreviousTab()
            else
                onClickPrev()
        }
        viewPager = requireView().findViewById(R.id.my_view_pager)
        // Registered before any adapter exists, so swipes on the pages bound later also reach
        // updateView.
        viewPager.addOnPageChangeListener(onPageChangeListener)
        presenter = VotingPresenter(this)
        // Both buttons stay disabled until onBindSubject calls updateView; the styling is set here
        // so the disabled drawables show while loading.
        updateDataElements()
    }

    private fun updateDataElements() {
        btnPrev.isEnabled = false
        btnNext.isEnabled = false
        btnPrev.setTextColor(buttonTextSelector)
        btnPrev.background = getSelectionDrawable(mPrimaryColor)
        btnNext.setTextColor(buttonTextSelector)
        btnNext.background = getSelectionDrawable(mPrimaryColor)
        presenter?.fetchSubject(editionID, mSubjectId, batchCount)
    }

    private fun updateView() {
        val count = pageFragments.size
        // Position is 0-based, so page index 1 of 5 pages reads "2 of 5".
        textPageCount.text = String.format("%d of %d", mSelectedItemPosition + 1, count)
        val btns = updatePreviousButton()
        // With no pages count - 1 is -1, so this is never true for an empty pager.
        val isLastPage = mSelectedItemPosition == count - 1
        Log.d("CHECK_BUTTON", "updateView: " + btns.first + btns.second)
        btnNext.isEnabled = true
        // Remembers the button's current role id, so the background is rebuilt only when the role
        // changes.
        val prevID = btnNext.id
        val nextID: Int
        if (isLastPage) {
            // first == second means the last tab (or the last page when there are no tabs). For
            // example, totalTabs 3 and activeTabIndex 1 give first 2 and second 1, so the label is
            // "move to next tab".
            if (btns.first == btns.second)
                btnNext.text = getString(R.string.finish)
            else
                btnNext.text = getString(R.string.move_to_next_tab)
            nextID = R.id.btn_finish
        } else {
            btnNext.text = getString(R.string.next_q)
            nextID = R.id.btn_next
        }
        // onClickNext dispatches on this id, so changing it switches what the same button does.
        btnNext.id = nextID
        if (prevID != nextID) {
            when (nextID) {
                R.id.btn_finish -> if (btns.first == btns.second) {
                    btnNext.background = getSelectionDrawable(Color.parseColor("#C62828"))
                } else {
                    btnNext.background = getSelectionDrawable(Color.parseColor("#2E7D32"))
                }
                R.id.btn_next -> btnNext.background = getSelectionDrawable(mPrimaryColor)
            }
        }
    }

    private fun updatePreviousButton(): Pair<Int, Int> {
        // Returns (last index, active index), counted over tabs when addNextAndPrevious is set and
        // over pages otherwise; updateView compares the two.
        val totalCount = (if (addNextAndPrevious) (requireActivity() as VotingAnswersActivity).totalTabs else pageFragments.size) - 1
        val activeCount = if (addNextAndPrevious) (requireActivity() as VotingAnswersActivity).activeTabIndex else mSelectedItemPosition
        // Same test as the prev click listener, so the "move to previous tab" label appears
        // exactly when a click would switch tabs.
        if (totalCount == activeCount && mSelectedItemPosition == 0) {
            btnPrev.isEnabled = true
            btnPrev.background = getSelectionDrawable(Color.parseColor("#2E7D32"))
            btnPrev.text = getString(R.string.move_to_previous_tab)
        } else {
            // On the first page of any other tab, or of a multi-page list, the button is disabled.
            btnPrev.isEnabled = mSelectedItemPosition > 0
            btnPrev.background = getSelectionDrawable(mPrimaryColor)
            btnPrev.text = getString(R.string.prev_q)
        }
        return Pair(totalCount, activeCount)
    }

    private val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        // Covers swipes; the button handlers also call updateView after setCurrentItem, so a
        // button move may redraw the footer twice.
        override fun onPageSelected(position: Int) {
            mSelectedItemPosition = position
            updateView()
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    private fun onClickPrev() {
        val size = pageFragments.size
        // Does nothing on the first page or with a single page.
        if (size > 1 && mSelectedItemPosition > 0) {
            mSelectedItemPosition -= 1
            viewPager.setCurrentItem(mSelectedItemPosition, true)
            updateView()
        }
    }

    private fun onClickNext(view: View) {
        when (view.id) {
            // Finishing on the last tab (or last page) sets the cancel intent and closes the
            // activity; on an earlier tab it asks the host to move on instead.
            R.id.btn_finish -> if (((if (addNextAndPrevious) (requireActivity() as VotingAnswersActivity).totalTabs else pageFragments.size) - 1) == (if (addNextAndPrevious) (requireActivity() as VotingAnswersActivity).activeTabIndex else mSelectedItemPosition)) {
                (requireActivity() as VotingAnswersActivity).setCancelIntent()
                closeActivity()
            } else
                (requireActivity() as VotingAnswersActivity).moveToNextTab()
            R.id.btn_next -> {
                val size = pageFragments.size
                // Stops at the last page; from there the button has the btn_finish id and takes
                // the branch above.
                if (size > 1 && mSelectedItemPosition < size - 1) {
                    mSelectedItemPosition += 1
                    viewPager.setCurrentItem(mSelectedItemPosition, true)
                    updateView()
                }
            }
        }
    }

    override fun onBindSubject(subject: RMVotingSubject) {
        votingQuestions = subject.votingQuestions
        // When realm is null the block is skipped and the questions keep the order they arrived
        // in; lists of 0 or 1 item are never sorted.
        votingQuestions.realm?.executeTransaction {
            if (votingQuestions.size > 1) votingQuestions.sortBy { it.questionOrder }
        }
        textSubject.text = subject.name
        val itemsCount = votingQuestions.size
        mSelectedItemPosition = 0
        // A single question needs no back button, and an empty subject hides the whole footer and
        // counter.
        btnPrev.visibility = if (itemsCount > 1) View.VISIBLE else View.GONE
        footerContainer.visibility = if (itemsCount > 0) View.VISIBLE else View.GONE
        textPageCount.visibility = if (itemsCount > 0) View.VISIBLE else View.GONE
        pageFragments.clear()
        var count = 0
        for (question in votingQuestions) {
            // count rises for every question, so index is the question's position in the sorted
            // list even when no page is added.
            val index = count++
            if (mSubjectStatus == "Closed") {
                pageFragments.add(QuizResultFragment.newInstance(question.id, batchCount, index))
            }
        }
        val adapter = QuizPagerAdapter(childFragmentManager, pageFragments)
        viewPager.adapter = adapter
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.offscreenPageLimit = 1
        viewPager.currentItem = 0
        updateView()
    }

    /**
     * Returns null for an index outside the list, because the lookup exception is swallowed.
     */
    fun getQuestion(position: Int): RMVotingQuestion? {
        var question: RMVotingQuestion? = null
        try {
            question = votingQuestions[position]
        } catch (e: Exception) {
        }
        return question
    }

    override fun subjectNotFound(message: String) {
        val dialog = AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.poll_not_ready))
                .setPositiveButton(R.string.ok) { _, _ -> closeActivity() }
                .create()
        // Not cancelable by back or an outside touch, so only OK dismisses it, and OK closes the
        // activity.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private val buttonTextSelector: ColorStateList
        get() {
            // A color state list takes the first matching row, so pressed must precede enabled or
            // a pressed enabled button would show white.
            val states = arrayOf(
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
            )
            val disabledColor = ContextCompat.getColor(requireContext(), R.color.md_grey_600)
            val pressedColor = ColorUtil.getAttributeColor(requireContext(), android.R.attr.colorAccent)
            return ColorStateList(states, intArrayOf(pressedColor, Color.WHITE, disabledColor))
        }

    private fun getSelectionDrawable(primaryColor: Int): Drawable {
        val disabledColor = ContextCompat.getColor(requireContext(), R.color.md_grey_300)
        // The pressed shade is primaryColor passed through ColorUtil.manipulateColor with factor
        // 0.8.
        val pressedColor = ColorUtil.manipulateColor(primaryColor, .8f)
        return StateDrawableBuilder()
                .setNormalDrawable(DrawableUtil.getShapeDrawable(0f, primaryColor))
                .setDisabledDrawable(DrawableUtil.getShapeDrawable(0f, disabledColor))
                .setSelectedDrawable(DrawableUtil.getShapeDrawable(0f, Color.RED))
                .setPressedDrawable(DrawableUtil.getShapeDrawable(0f, pressedColor))
                .build()
    }

    /**
     * Returns the prebuilt fragments instead of creating new ones, and only the visible page is
     * resumed.
     */
    class QuizPagerAdapter(fm: FragmentManager, private val mPageFragments: List<BaseFragment>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return mPageFragments[position]
        }

        override fun getCount(): Int {
            return mPageFragments.size
        }
    }

    private fun moveToNextTab(index: Int = 0) {
        // Posting to the main looper runs the page change after the current message finishes, not
        // inside the caller. The default index 0 goes to the first page.
        Handler(Looper.getMainLooper()).post {
            viewPager.setCurrentItem(index, true)
        }
    }

    fun getCurrentItem(): Int = viewPager.currentItem

    override fun onResume() {
        super.onResume()
        // Refreshes the prev button on return, reading the host's current tab index when tabs are
        // used.
        updatePreviousButton()
    }

    override fun onActiveIndex(index: Int) {
        // The ISyncIndex callback moves the pager to the given page index.
        moveToNextTab(index)
    }

    override fun swipeRefreshing(show: Boolean) {
    }

    companion object {
        const val SUBJECT_ID: String = "subject_id"
        const val SUBJECT_BACTH_COUNT: String = "batch_count"
        const val SUBJECT_STATUS: String = "subject_status"
        const val SUBJECT_NEXT_AND_PREVIOUS: String = "addNextAndPrevious"

        /**
         * The keys written here are read back in onViewCreated. addNextAndPrevious defaults to
         * false, which makes the buttons count pages instead of the host's tabs.
         */
        fun newInstance(subjectId: Int, subjectBatchCount: Int, subjectStatus: String?, addNextAndPrevious: Boolean = false): VotingAnswersFragment {
            val fragment = VotingAnswersFragment()
            val bundle = Bundle()
            bundle.putInt(SUBJECT_ID, subjectId)
            bundle.putInt(SUBJECT_BACTH_COUNT, subjectBatchCount)
            bundle.putString(SUBJECT_STATUS, subjectStatus)
            bundle.putBoolean(SUBJECT_NEXT_AND_PREVIOUS, addNextAndPrevious)
            fragment.arguments = bundle
            return fragment
        }
    }
}
