/*
 * Shows one voting question from a VotingActivity as text, an optional image and a group of radio
 * buttons, and records the user's choice as a local answer. onAttach keeps the host activity,
 * onViewCreated binds views, creates the presenter once and restores the position, question id and
 * last accepted option, and onActivityCreated then takes the question by position from the
 * activity and binds it with the answers the presenter returns. Binding rebuilds the option list
 * from Realm, marks options that stored answers point to, sorts them and creates one button per
 * option. A user tap, when online, writes a new answer in an async Realm transaction and retires
 * older ones; otherwise the group reverts to mLastSelectedOptionId, which changes only when the
 * presenter calls answerUpdated.
 */
package com.dalnobex.event.ui.voting.quiz

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.widget.CompoundButtonCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingOption
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingQuestion
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.voting.detail.VotingActivity
import com.dalnobex.event.utils.DataRepository
import com.dalnobex.event.utils.GuidGenerator
import com.dalnobex.event.utils.TopRoundedOutlineProvider
import com.dalnobex.event.utils.convertFromDubaiToUtcToSelectedTimeZone
import com.dalnobex.event.utils.isValidServerId

import io.realm.RealmList

import java.util.Date

class QuizFragment : BaseFragment(), QuizContract.View {

    /**
     * Set only when the host is a VotingActivity; onActivityCreated reads it unconditionally, so
     * the fragment must be hosted by one.
     */
    private lateinit var mVotingActivity: VotingActivity
    private var presenter: QuizContract.Presenter? = null
    private var mQuestion: RMVotingQuestion? = null
    private lateinit var imgQuestion: AppCompatImageView
    private lateinit var quizContainer: ViewGroup
    private lateinit var emptyStateLayout: EmptyStateLayout
    private lateinit var rgOption: RadioGroup
    private lateinit var textQuestion: TextView
    /**
     * Pixel defaults, replaced in onViewCreated by the activity margin dimensions before any
     * button is built.
     */
    private var verticalPadding = 28
    private var horizontalPadding = 32
    /**
     * -1 means unset for these three; mLastSelectedOptionId is the option button id that
     * resetOption restores.
     */
    private var mQuestionId = -1
    private var mPosition = -1
    private var mLastSelectedOptionId = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VotingActivity) {
            mVotingActivity = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        verticalPadding = resources.getDimensionPixelSize(R.dimen.activity_vertical_margin)
        horizontalPadding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        // The presenter is kept in a field, so a recreated view reuses it; it is attached on every
        // view creation and again in onResume.
        if (presenter == null) presenter = QuizPresenter(this)
        presenter?.onViewAttached(this)

        imgQuestion = requireView().findViewById<AppCompatImageView>(R.id.img_q_image).apply {
            outlineProvider = TopRoundedOutlineProvider()
            clipToOutline = true
        }
        quizContainer = requireView().findViewById(R.id.quiz_container)
        emptyStateLayout = requireView().findViewById(R.id.empty_layout)

        rgOption = requireView().findViewById(R.id.rg_options)
        textQuestion = requireView().findViewById(R.id.text_question)

        // Saved state wins over arguments, and the last selected option can only come from saved
        // state, since newInstance never supplies it.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(POSITION, -1)
            mQuestionId = savedInstanceState.getInt(QUESTION_ID, -1)
            mLastSelectedOptionId = savedInstanceState.getInt(LAST_SELECTED_OPTION_ID, -1)
        } else {
            arguments?.let {
                mQuestionId = it.getInt(QUESTION_ID, -1)
                mPosition = it.getInt(POSITION, -1)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The question is looked up by mPosition; mQuestionId is stored and saved but not used for
        // the lookup.
        val votingQuestion = mVotingActivity.getQuestion(mPosition)
        if (votingQuestion != null) {
            // With no subjects or a null batch count the batch defaults to 1, the same rule
            // saveAnswerDeleteOld uses when it writes.
            val batchesCount: Int = votingQuestion.subjects?.firstOrNull()?.batchesCount ?: 1
            emptyStateLayout.visibility = View.GONE
            quizContainer.visibility = View.VISIBLE
            onBindQuestionAndAnswers(
                votingQuestion,
                presenter?.fetchAnswers(getEditionPreferences().editionId, votingQuestion.id, batchesCount, false)
            )
        } else {
            quizContainer.visibility = View.GONE
            emptyStateLayout.visibility = View.VISIBLE
        }
    }

    override fun onBindQuestionAndAnswers(question: RMVotingQuestion, votingAnswers: RealmList<RMVotingAnswer>?) {
        this.mQuestion = question
        textQuestion.text = question.name
        if (votingAnswers != null) {
            Log.d("RealmAnswers", "${votingAnswers.size}")
            // copyFromRealm gives detached in-memory copies, so the shared list stays readable
            // after the managed results change.
            DataRepository.previousAnswersMutable = RealmSingleton.realm.copyFromRealm(votingAnswers)
        }

        val imageUrl = ApiServiceUtil.makeUrl(baseActivity.getAppPreferenceManager(), question.image)

        if (imageUrl.isNullOrEmpty().not()) {
            // Both callbacks return false, so Glide still delivers the result to imgQuestion; the
            // listener only toggles visibility.
            Glide.with(this).load(imageUrl).listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean
                ): Boolean {
                    Log.e("TAG", "####onLoadFailed " + e?.message)
                    imgQuestion.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable?>?,
                    dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    Log.i("TAG", "####onResourceReady")
                    imgQuestion.visibility = View.VISIBLE
                    return false
                }
            }).into(imgQuestion)
        } else {
            imgQuestion.visibility = View.GONE
        }

        val options: RealmList<RMVotingOption> = question.votingOptions

        // Inside one transaction the options are re-queried by edition and question id, duplicates
        // are dropped keeping the first of each id, and the question's list is replaced; options
        // is a live managed list, so the loop below sees the new contents.
        if (options.isNullOrEmpty().not()) {  // * Remove redundant Voting Options
            question.realm.executeTransaction {
                RealmSingleton.fetchRealmListWithBackLink(
                    RMVotingOption::class.java,
                    arrayOf("editionId", "questionId"),
                    arrayOf(
                        getEditionID(),
                        question.id
                    )
                ).distinctBy { it.id }.also { listOptions ->
                    question.votingOptions.clear()
                    question.votingOptions.addAll(listOptions)
                }
            }
        }

        // For each option every answer is scanned in order, so later matches overwrite earlier
        // ones. Example: option 5 with answer x (status 1) then y (status 3) ends with answerId x
        // and checked true, because y is not the linked answer.
        for (votingOption in options) {
            votingAnswers?.let { answersList ->
                for (answer in answersList) {
                    if (votingOption.id == answer.optionId) {
                        // The option is managed, so writes need a transaction. An answer marked 3
                        // clears checked only when it is the answer the option was last linked to.
                        votingOption.realm.executeTransaction {
                            if (answer.status != 3) {
                                votingOption.answerId = answer.id
                                votingOption.checked = true
                            } else if (votingOption.answerId == answer.id) {
                                votingOption.checked = false
                            }
                        }
                    }
                }
            }
        }
        // sortBy rewrites the managed list in place, which persists the optionOrder ordering and
        // therefore needs a transaction.
        options.realm.executeTransaction {
            options.sortBy { it.optionOrder }
        }
        onCreateRadioButtons(options, votingAnswers)
    }

    private fun onCreateRadioButtons(list: List<RMVotingOption>, votingAnswersList: RealmList<RMVotingAnswer>?) {
        val primaryColor: Int = baseActivity.getPrimaryColor()
        // Clearing first keeps a second bind from duplicating buttons.
        rgOption.removeAllViews()
        val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
        for (votingOption in list) {
            // Options with id 0 or below get no button; the option id becomes the view id that the
            // checked listener and resetOption look up.
            votingOption.id.let { id ->
                if (id > 0) {
                    val radioButton = AppCompatRadioButton(baseActivity)
                    radioButton.layoutParams = params
                    radioButton.id = id
                    radioButton.text = (votingOption.name)
                    radioButton.tag = (votingOption)
                    // The last checked option in list order becomes mLastSelectedOptionId. The
                    // button itself is then set by each non-deleted answer in turn, so the last
                    // one decides: with answers for options 5 then 7, button 5 is set true, then
                    // false.
                    if (votingOption.checked) {
                        mLastSelectedOptionId = id
                        votingAnswersList?.let { answersList ->
                            for (answer in answersList) {
                                Log.d("QuizFragment", "$id--${answer.optionId}--${answer.isSynced}")
                                // Status 3 marks an answer scheduled for deletion
                                if (answer.status != 3) {
                                    radioButton.isChecked = (votingOption.id == answer.optionId)
                                }
                            }
                        }
                    }
                    // Top and bottom padding are 0.8 of the vertical margin, e.g. 28 px becomes 22
                    // px.
                    radioButton.setPadding(
                        radioButton.paddingLeft, (verticalPadding * 0.8).toInt(),
                        radioButton.paddingRight, (verticalPadding * 0.8).toInt()
                    )
                    // The same primary color is used for checked, unchecked and default states, so
                    // the indicator tint does not change with selection.
                    CompoundButtonCompat.setButtonTintList(
                        radioButton, ColorStateList(
                            arrayOf(
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(android.R.attr.state_checked.unaryMinus()),
                                intArrayOf()
                            ), intArrayOf(primaryColor, primaryColor, primaryColor)
                        )
                    )
                    rgOption.addView(radioButton)
                }
            }
        }

        // The listener is set after all buttons are added, so the initial checks do not reach it,
        // and isPressed filters out programmatic changes such as resetOption; a clearCheck gives
        // checkedId -1 and a null button.
        rgOption.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            val radioButton = group.findViewById<RadioButton>(checkedId)
            if (radioButton != null && radioButton.isPressed) {
                radioButton.tag?.let{
                   if(it is RMVotingOption){
                       // Offline taps are refused and the group reverts to the last accepted
                       // option.
                       if(isNetworkConnected().not()){
                           showToastMessage(R.string.no_internet)
                           resetOption()
                       }else{
                           (requireActivity() as VotingActivity).setSuccessIntent()
                           saveAnswerDeleteOld(it)
                       }
                   }else{
                       resetOption()
                   }
                } ?: resetOption()
            }
        }
    }

    /**
     * Ids, batch, device id and a time-zone-converted timestamp are read on the calling thread
     * into plain locals, because the async transaction runs on a background Realm where managed
     * objects from this thread cannot be used.
     */
    private fun saveAnswerDeleteOld(votingOption: RMVotingOption) {
        mQuestion?.let {
            val qid: Int = it.id
            val eid: Int = getEditionPreferences().editionId
            val oid: Int = votingOption.id
            val batchNum =
                it.subjects?.firstOrNull()?.batchesCount ?: 1
            val devId: String = getAppUniqueId()
            val did: String = devId
            val date: Date = Date()
            val eventTimeZone = getEventTimeZone()
            val finalDate = date.convertFromDubaiToUtcToSelectedTimeZone(eventTimeZone)
            val i = batchNum
            // Inside the transaction it is the background Realm, not the question.
            RealmSingleton.realm.executeTransactionAsync({
                // Answers to this question from any other batch are removed outright, whatever
                // their sync state.
                val oldAnsList = it.where(RMVotingAnswer::class.java)
                    .equalTo("questionId", qid)
                    .notEqualTo("batchNumber", i)
                    .findAll()
                oldAnsList.forEach { q -> q.deleteFromRealm() }

                val currentOldAnswer = it.where(RMVotingAnswer::class.java)
                    .equalTo("questionId", qid)
                    .equalTo("batchNumber", i)
                    .findAll()
                // Same-batch answers already known to the server are kept as status 3 and
                // unsynced, so the deletion can still be sent; local-only ones are deleted.
                // Example in batch 2: a synced answer becomes status 3, an unsynced one with a
                // local id disappears.
                currentOldAnswer.forEach { ans ->
                    if (ans.isSynced || ans.id.isValidServerId()) {
                        ans.status = 3
                        ans.isSynced = false
                    } else {
                        ans.deleteFromRealm()
                    }
                }

                // The new answer gets a fresh GUID as primary key and status 1; the success
                // callback does nothing, and a failure is only printed.
                val votingAnswer: RMVotingAnswer = it.createObject(RMVotingAnswer::class.java, GuidGenerator.getGuid())
                votingAnswer.questionId = qid
                votingAnswer.optionId = oid
                votingAnswer.deviceId = did
                votingAnswer.editionId = eid
                votingAnswer.isSynced = false
                votingAnswer.updatedAt = finalDate
                votingAnswer.batchNumber = i
                votingAnswer.status = 1
            }, { }, { e: Throwable ->
                e.printStackTrace()
            })
        }
    }

    /**
     * Builds an unmanaged answer and inserts it through RealmSingleton, toasting the outcome;
     * mQuestion must already be bound, or the !! throws before anything is written.
     */
    private fun saveAnswer(votingOption: RMVotingOption) {
        val votingAnswer = RMVotingAnswer()
        votingAnswer.id = (GuidGenerator.getGuid())
        votingAnswer.questionId =(mQuestion?.id!!)
        votingAnswer.optionId =(votingOption.id)
        votingAnswer.deviceId =(getAppUniqueId())
        votingAnswer.editionId =(getEditionPreferences().editionId)
        votingAnswer.isSynced =(false)
        val date: Date = Date()
        val eventTimeZone = getEventTimeZone()
        votingAnswer.updatedAt =
            (date.convertFromDubaiToUtcToSelectedTimeZone(
                eventTimeZone
            ))
        val batchNum = mQuestion?.subjects?.firstOrNull()?.batchesCount ?: 1
        votingAnswer.batchNumber = (batchNum)

        RealmSingleton.insertObjectAsync(
            votingAnswer,
            object : RealmSingleton.RealmCallBack {
                override fun onFailed(error: Throwable) {
                    showToastMessage(getString(R.string.failed_to_save_answer))
                    error.printStackTrace()
                }

                override fun onSuccess() {
                    showToastMessage(getString(R.string.answer_saved))
                    Log.d("VotingAnswer", "" + Gson().toJson(votingAnswer))
                }
            })
    }

    private fun resetOption() {
        // Restores the last accepted choice. When the id is -1 or no button has it, the
        // selection is cleared.
        val lastButton = rgOption.findViewById<RadioButton?>(mLastSelectedOptionId)
        if (lastButton != null) lastButton.isChecked = true else rgOption.clearCheck()
    }

    /**
     * These three values are what onViewCreated reads back when savedInstanceState is present.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(QUESTION_ID, mQuestionId)
        outState.putInt(POSITION, mPosition)
        Log.d("SaveInstanceState", "$mLastSelectedOptionId")
        outState.putInt(LAST_SELECTED_OPTION_ID, mLastSelectedOptionId)
    }

    /**
     * Recording the accepted option makes later resets return to it instead of an older choice.
     */
    override fun answerUpdated(selectedOptionId: Int) {
        /* SUBMISSION SUCCESS */
        mLastSelectedOptionId = selectedOptionId
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; only OK leaves, setting RESULT_OK
     * on the activity before closing it.
     */
    override fun subjectClosed(message: String) {
        val builder = AlertDialog.Builder(baseActivity, R.style.AlertDialogTheme)
            .setTitle(getString(R.string.voting_closed))
            .setMessage(message)
            .setPositiveButton(R.string.ok) { dialogInterface, i ->
                mVotingActivity.setResult(RESULT_OK)
                closeActivity()
            }
        val alert = builder.create()
        alert.setCancelable(false)
        alert.setCanceledOnTouchOutside(false)
        alert.show()
    }

    /**
     * The selection is reverted first in every case; code 405 is treated as a closed subject and
     * shows the blocking dialog, any other code shows the message as a toast.
     */
    override fun answerNotUpdated(message: String, responseCode: Int) {
        resetOption()
        if (responseCode == 405) {
            subjectClosed(message)
        } else {
            showToastMessage(message)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.onViewAttached(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the view is released from the presenter; the presenter field stays for the next
        // onViewCreated.
        presenter?.onViewDestroy()
    }

    companion object {
        const val QUESTION_ID: String = "question_id"
        const val POSITION: String = "position"
        const val LAST_SELECTED_OPTION_ID: String = "last_selected_option_id"
        /**
         * The arguments set here are read in onViewCreated only when there is no saved state.
         */
        fun newInstance(questionId: Int, position: Int): QuizFragment {
            val fragment = QuizFragment()
            val args = Bundle()
            args.putInt(QUESTION_ID, questionId)
            args.putInt(POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
}
