/*
 * Shows one voting subject as a pager of question pages with a previous/next footer. onCreate
 * reads the subject id, batch count and status from the intent extras and closes unless the id is
 * positive and the status is "In progress" or "Closed". onApplyTheme styles the toolbar and
 * buttons, then asks the presenter for the subject. onBindSubject dedupes and orders the
 * questions, builds one fragment per question and gives them to the pager. The buttons and the
 * page listener share mSelectedItemPosition, and updateView redraws the counter and buttons from
 * it, switching the next button's id to btn_finish on the last page.
 */
package com.dalnobex.event.ui.voting.detail

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.dalnobex.event.R
import com.dalnobex.event.custom.MyViewPager
import com.dalnobex.event.helper.StateDrawableBuilder
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingQuestion
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingSubject
import com.dalnobex.event.ui.base.BaseAnimationActivity
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.voting.quiz.MultiQuizFragment
import com.dalnobex.event.ui.voting.quiz.QuizFragment
import com.dalnobex.event.ui.voting.result.QuizResultFragment
import com.dalnobex.event.utils.ColorUtil
import com.dalnobex.event.utils.DrawableUtil

import io.realm.RealmList

class VotingActivity : BaseAnimationActivity(), VotingContract.View {

    private lateinit var textSubject: TextView
    private lateinit var textPageCount: TextView
    private lateinit var footerContainer: ViewGroup
    private lateinit var btnNext: AppCompatButton
    private lateinit var btnPrev: AppCompatButton
    private lateinit var viewPager: MyViewPager
    /**
     * One page per entry in votingQuestions, in the same order; the adapter holds this same list,
     * so it is rebuilt in place rather than replaced.
     */
    private val pageFragments = mutableListOf<BaseFragment>()
    /**
     * Kept index-aligned with pageFragments, so getQuestion(index) returns the question behind the
     * page at that index.
     */
    private val votingQuestions: RealmList<RMVotingQuestion> = RealmList()
    private var presenter: VotingContract.Presenter? = null
    var mSubjectId: Int = 0
    /**
     * Page currently shown; written by both button handlers and the page listener.
     */
    private var mSelectedItemPosition: Int = 0
    private var mSubjectStatus: String? = null
    var batchCount: Int = 1

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, while neighbouring
     * pages stay merely started.
     */
    class QuizPagerAdapter(
        fm: androidx.fragment.app.FragmentManager,
        private val mPageFragments: List<BaseFragment>)
        : androidx.fragment.app.FragmentPagerAdapter(fm,
        androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(positoin: Int): androidx.fragment.app.Fragment {
            return mPageFragments[positoin]
        }

        override fun getCount() = mPageFragments.size

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voting)

        // With no extras the defaults stay 0, 1 and null, so the id check below closes the screen.
        intent.extras?.let {
            mSubjectId = it.getInt(SUBJECT_ID, -1)
            batchCount = it.getInt(SUBJECT_BACTH_COUNT, 1)
            mSubjectStatus = it.getString(SUBJECT_STATUS, null)
        }

        // A missing id arrives as -1, so it is rejected here along with 0.
        if (mSubjectId <= 0) {
            showToastMessage(getString(R.string.id_not_found))
            closeActivity()
            return
        }

        // Any other status, including null, closes the screen without a message.
        if (!(mSubjectStatus == "In progress"
                || mSubjectStatus == "Closed")) {
            closeActivity()
            return
        }

        textSubject = findViewById(R.id.text_subject)
        textPageCount = findViewById(R.id.text_page_count)

        footerContainer = findViewById(R.id.layout_footer)
        btnNext = findViewById(R.id.btn_next)
        btnNext.setOnClickListener { onClickNext(it) }
        btnPrev = findViewById(R.id.btn_prev)
        btnPrev.setOnClickListener { onClickPrev() }

        viewPager = findViewById(R.id.my_view_pager)
        viewPager.addOnPageChangeListener(onPageChangeListener)

        presenter = VotingPresenter(this)
        getAppEditionDetail()
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        createThemedToolbar(findViewById(R.id.toolbar),
                findViewById(R.id.toolbar_title),
                getString(R.string.voting),
                true,
                mPrimaryColor)

        // Both buttons stay disabled until updateView runs after a subject is bound.
        btnPrev.isEnabled = false
        btnNext.isEnabled = false
        btnPrev.setTextColor(getButtonTextSelector())
        btnPrev.background = getSelectionDrawable(mPrimaryColor)
        btnNext.setTextColor(getButtonTextSelector())
        btnNext.background = getSelectionDrawable(mPrimaryColor)

        presenter?.fetchSubject(getEditionID(), mSubjectId, batchCount)
    }

    private fun updateView() {
        val quizCount = pageFragments.size
        // For example, position 0 of 3 pages shows "1 of 3"; with no pages the counter is hidden
        // by onBindSubject.
        textPageCount.text = String.format("%d of %d", mSelectedItemPosition + 1, quizCount)

        btnPrev.isEnabled = mSelectedItemPosition > 0
        // With zero pages this compares against -1 and is false, so the button keeps its next
        // role.
        val isLastQuiz = mSelectedItemPosition == quizCount - 1

        btnNext.isEnabled = true

        val currentId = btnNext.id
        val newId = if (isLastQuiz) R.id.btn_finish else com.dalnobex.aeedc022019.R.id.btn_next
        btnNext.text = if (isLastQuiz) getString(R.string.finish) else getString(R.string.next_q)
        // onClickNext dispatches on this id, so changing it is what turns the button into a finish
        // button.
        btnNext.id = newId

        // The background is rebuilt only when the role changes; staying on a middle page keeps the
        // existing drawable.
        if (currentId != newId) {
            when (newId) {
                R.id.btn_finish -> {
                    btnNext.background = getSelectionDrawable(Color.parseColor("#C62828"))
                }

                com.dalnobex.aeedc022019.R.id.btn_next -> btnNext.background = getSelectionDrawable(primaryColor)
            }
        }
    }

    private fun onClickPrev() {
        // Going back is possible only with at least two pages and when not already on the first.
        if (pageFragments.size > 1) {
            if (mSelectedItemPosition > 0) {
                mSelectedItemPosition -= 1
                viewPager.setCurrentItem(mSelectedItemPosition, true)
                updateView()
            }
        }
    }


    /**
     * The clicked view is btnNext itself, whose id updateView sets to btn_finish on the last page
     * and to the next id elsewhere.
     */
    private fun onClickNext(view: View) {
        when (view.id) {
            R.id.btn_finish -> {
                closeActivity()
            }

            com.dalnobex.aeedc022019.R.id.btn_next -> {
                val quizCount = pageFragments.size
                if (quizCount > 1) {
                    if (mSelectedItemPosition < quizCount - 1) {
                        mSelectedItemPosition += 1
                        viewPager.setCurrentItem(mSelectedItemPosition, true)
                        updateView()
                    }
                }
            }
        }
    }

    override fun onBindSubject(subject: RMVotingSubject) {
        // distinctBy keeps the first question for each id, then sorting orders them by
        // questionOrder. For example, ids 5, 3, 5 with orders 2, 1, 2 give [3, 5].
        val distinctSortedQuiz = subject.votingQuestions.distinctBy { it.id }.sortedBy { it.questionOrder }
        votingQuestions.run {
            clear()
            addAll(distinctSortedQuiz)
        }
        textSubject.text = subject.name

        val quizCount = votingQuestions.size
        mSelectedItemPosition = 0

        // The previous button is hidden for a single question; the footer and counter are hidden
        // when there are none.
        btnPrev.visibility = if (quizCount > 1) View.VISIBLE else View.GONE
        footerContainer.visibility = if (quizCount > 0) View.VISIBLE else View.GONE
        textPageCount.visibility = if (quizCount > 0) View.VISIBLE else View.GONE

        pageFragments.clear()
        votingQuestions.forEachIndexed { index, quiz ->
            if (mSubjectStatus == "In progress") {
                if (quiz.multiselect == 1)
                    pageFragments.add(MultiQuizFragment.newInstance(quiz.id, index))
                else
                    pageFragments.add(QuizFragment.newInstance(quiz.id, index))
            } else if (mSubjectStatus == "Closed") {
                // The batch count comes from the question's first subject entry and falls back to
                // 1 when the list is null or empty or the value is null.
                var maxBatchCount = 1
                val subjectBatches = quiz.subjects
                if (subjectBatches != null && subjectBatches.isNotEmpty()) {
                    maxBatchCount = subjectBatches.first()?.batchesCount ?: 1
                }
                pageFragments.add(QuizResultFragment.newInstance(quiz.id, maxBatchCount, index))
            }

        }
        supportFragmentManager.run {
            val adapter = QuizPagerAdapter(this, pageFragments)
            viewPager.adapter = adapter
            // Keeping as many offscreen pages as there are questions means pages are not destroyed
            // while the user swipes between them.
            viewPager.offscreenPageLimit = quizCount
            viewPager.currentItem = 0
        }
        updateView()

    }

    override fun swipeRefreshing(refreshing: Boolean) {}

    /**
     * Returns null instead of throwing when the position is out of range, because the exception is
     * caught and discarded.
     */
    fun getQuestion(position: Int): RMVotingQuestion? {
        var q: RMVotingQuestion? = null
        try {
            q = votingQuestions[position]!!
        } catch (e: Exception) {
        }
        return q
    }


    /**
     * Not cancelable by back or by touching outside, so the screen closes only through the OK
     * button.
     */
    override fun subjectNotFound(message: String) {
        val dialog = AlertDialog.Builder(this)
                .setMessage(getString(R.string.poll_not_ready))
                .setPositiveButton(R.string.ok) { d, p ->
                    closeActivity()
                }
                .create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun getButtonTextSelector(): ColorStateList {
        val disabledColor = ContextCompat.getColor(this, R.color.md_grey_600)
        val accentColor = ColorUtil.getAttributeColor(this, android.R.attr.colorAccent)
        // Text colors for the enabled, disabled and pressed states.
        return ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_enabled),
                        intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(accentColor, Color.WHITE, disabledColor)
        )
    }

    private fun getSelectionDrawable(primaryColor: Int): Drawable {
        // Shape drawables for the button's states
        val disabledColor = ContextCompat.getColor(this, R.color.md_grey_300)

        // Normal state uses the given color, disabled uses grey, selected uses red, and pressed
        // uses the color after manipulateColor with 0.8.
        val backgroundNormalDrawable = DrawableUtil.getShapeDrawable(0.0f, primaryColor)
        val backgroundDisabledDrawable = DrawableUtil.getShapeDrawable(0.0f, disabledColor)
        val selectedNormalColor = DrawableUtil.getShapeDrawable(0.0f, Color.RED)
        val lightBg = ColorUtil.manipulateColor(primaryColor, 0.8f)
        val backgroundPressDrawable = DrawableUtil.getShapeDrawable(0.0f, lightBg)

        val backgroundDrawable = StateDrawableBuilder()
                .setNormalDrawable(backgroundNormalDrawable)
                .setDisabledDrawable(backgroundDisabledDrawable)
                .setSelectedDrawable(selectedNormalColor)
                .setPressedDrawable(backgroundPressDrawable)
                .build()
        return backgroundDrawable
    }

    /**
     * Swipes update the position too, so the counter and buttons stay correct when the user does
     * not use the buttons.
     */
    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(p0: Int) {}

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

        override fun onPageSelected(position: Int) {
            mSelectedItemPosition = position
            updateView()
        }

    }

    fun setSuccessIntent() {
        val mIntent = Intent()
        // The empty intent carries only the result code back to the caller once this activity
        // finishes.
        setResult(Activity.RESULT_OK, mIntent)
    }

    fun setCancelIntent() {
        val mIntent = Intent()
        setResult(Activity.RESULT_CANCELED, mIntent)
    }

    fun moveToNextTab() {
        // ViewPager clamps an index past the last page, and the change then reaches
        // onPageSelected, which updates mSelectedItemPosition.
        viewPager.setCurrentItem(viewPager.currentItem + 1, true)
    }

    fun moveToPreviousTab() {
        // On the first page the index -1 is clamped to 0 by ViewPager.
        viewPager.setCurrentItem(viewPager.currentItem - 1, true)
    }

    /**
     * Intent extra keys read in onCreate; the batch count defaults to 1 when absent.
     */
    companion object {
        const val SUBJECT_BACTH_COUNT = "batch_count"
        const val SUBJECT_STATUS = "subject_status"
        const val SUBJECT_ID = "subject_id"
    }
}
