/*
 * Shows one voting question as a list of independently tickable options and records each tick as a
 * local Realm answer. onViewCreated binds the views and restores the question id and position.
 * onActivityCreated then takes the question from the host VotingActivity, picks a batch number,
 * asks the presenter for the stored answers and passes both to onBindQuestionAndAnswers. That
 * method dedupes, marks and sorts the options before handing them to the adapter. Checkbox taps go
 * through onItemClickListener, which creates, re-activates, flags or deletes answers, while the
 * presenter reports server results through answerUpdated, answerNotUpdated and subjectClosed.
 */
package com.dalnobex.event.ui.voting.quiz

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingOption
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingQuestion
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.voting.detail.VotingActivity
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.GuidGenerator
import com.dalnobex.event.utils.TopRoundedOutlineProvider
import com.dalnobex.event.utils.forceDateToDubai
import com.dalnobex.event.utils.isValidServerId

import io.realm.RealmList

import java.net.HttpURLConnection
import java.util.Date

/**
 * Multi-select variant of the quiz screen: a checkbox RecyclerView replaces the radio group, so
 * several options of one question can hold answers at once.
 */
class MultiQuizFragment : BaseFragment(), QuizContract.View {
    /**
     * Created once in onViewCreated and kept when the view is recreated; it is attached in
     * onViewCreated and onResume and detached in onDestroyView.
     */
    private var presenter: QuizContract.Presenter? = null
    private lateinit var optionAdapter: MultiOptionListAdapter
    /**
     * Assigned only when the host is a VotingActivity; onActivityCreated and the dialog in
     * subjectClosed read it, so any other host makes them throw an uninitialized-property error.
     */
    private lateinit var mVotingActivity: VotingActivity
    private var mQuestion: RMVotingQuestion? = null
    private lateinit var textQuestion: TextView
    private lateinit var rvOption: RecyclerView
    private lateinit var imgQuestion: AppCompatImageView
    private lateinit var quizContainer: ViewGroup
    private lateinit var emptyStateLayout: EmptyStateLayout
    private var asyncTask: AsyncTask<Int, Void, Any>? = null
    /**
     * A value of -1 means not set; this field, mPosition and mLastSelectedOptionId are written to
     * the saved-state Bundle.
     */
    private var mQuestionId = -1
    private var mPosition = -1
    private var mLastSelectedOptionId = -1
    private var verticalPadding = 28
    private var horizontalPadding = 32
    /**
     * Starts at 1 and only grows, because it is raised to the largest subject batchesCount both
     * when the screen is built and on every tap; that value is stamped on answers as batchNumber.
     */
    var selectedBatchCount = 1
    var TAG = "MultiVotingTest : "
    /**
     * Answers from the last bind; the click handler looks up an option's answer here before
     * querying Realm.
     */
    var currentAnswersList: List<RMVotingAnswer> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VotingActivity) {
            mVotingActivity = context as VotingActivity
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_quiz, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verticalPadding =
            resources.getDimensionPixelSize(R.dimen.activity_vertical_margin)
        horizontalPadding =
            resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)

        //presenter
        if (presenter == null) presenter = QuizPresenter(this)
        presenter?.onViewAttached(this)

        //bind
        imgQuestion = requireView().findViewById(R.id.img_q_image)
        imgQuestion.outlineProvider = TopRoundedOutlineProvider()
        imgQuestion.clipToOutline = true

        quizContainer = requireView().findViewById(R.id.quiz_container)
        emptyStateLayout = requireView().findViewById(R.id.empty_layout)

        // The single-choice RadioGroup from the shared layout is hidden because this screen uses
        // the checkbox list instead.
        requireView().findViewById<RadioGroup>(R.id.rg_options).visibility = View.GONE

        textQuestion = requireView().findViewById(R.id.text_question)
        optionAdapter = MultiOptionListAdapter(baseActivity, onItemClickListener)
        optionAdapter.setPrimaryColor(baseActivity.getPrimaryColor())
        //recyclerview
        rvOption = requireView().findViewById<RecyclerView>(R.id.rv_options).apply {
            visibility = View.VISIBLE
            ControlUtil.getInstance().setUpLinearRecyclerView(this, 1, false, false)
            adapter = optionAdapter
        }

        // Saved state wins over arguments, so a recreated fragment keeps its position; the last
        // selected option id can only come from saved state.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(POSITION, -1)
            mQuestionId = savedInstanceState.getInt(QUESTION_ID, -1)
            mLastSelectedOptionId =
                savedInstanceState.getInt(LAST_SELECTED_OPTION_ID, -1)

        } else if (arguments != null) {
            mQuestionId = arguments?.getInt(QUESTION_ID, -1) ?: -1
            mPosition = arguments?.getInt(POSITION, -1) ?: -1
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The question is looked up by position, not by mQuestionId; a null result leaves only the
        // empty-state layout visible.
        val question = mVotingActivity.getQuestion(mPosition)
        if (question != null) {
            // batch used to fetch answers: the largest subject batch count seen so far
            var batchCount = selectedBatchCount
            Log.d(TAG, "Question id: ${question.id}")
            question.subjects?.let {
                for (subject in it) {
                    val currentBatchCount = subject.batchesCount
                    // Only strictly larger counts replace the value. For example, with
                    // selectedBatchCount 1 and subjects with 1, 4 and 2 batches, the result is 4.
                    // If no subject beats the field, batchCount keeps its starting value.
                    if (currentBatchCount > selectedBatchCount) {
                        selectedBatchCount = currentBatchCount
                        Log.d(
                            TAG,
                            "Selected Batch count: ${subject.name}, Batch Count: $selectedBatchCount"
                        )
                        batchCount = currentBatchCount
                    }
                }
            }

                emptyStateLayout.visibility = View.GONE
                quizContainer.visibility = View.VISIBLE
                // With no presenter the answers are null, and the question is bound with no
                // options preselected.
                val answers = presenter?.fetchAnswers(
                    editionPreferences.editionId,
                    question.id, batchCount, true
                )
                onBindQuestionAndAnswers(question, answers)

        } else {
            quizContainer.visibility = View.GONE
            emptyStateLayout.visibility = View.VISIBLE
        }
    }

    override fun onBindQuestionAndAnswers(
        question: RMVotingQuestion,
        votingAnswers: RealmList<RMVotingAnswer>?
    ) {
        mQuestion = question
        Log.d(TAG, "Question id: ${question.id}")
        if (votingAnswers != null) {
            for (answer in votingAnswers) {
                Log.d(TAG, "Voting Answers: answer id: ${answer.id} option id: ${answer.optionId} batch no${answer.batchNumber}")
            }
        }
        textQuestion.text = question.name
        val path =
            ApiServiceUtil.makeUrl(baseActivity.appPreferenceManager, question.image)
        // Both listeners return false so Glide still puts the drawable into the view; a failed
        // load hides the image, and a missing path hides it at once.
        if (!path.isNullOrEmpty()) {
            Glide.with(this)
                .load(path)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        Log.e(TAG, "####onLoadFailed ${e?.message}")
                        imgQuestion.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        Log.i(TAG, "####onResourceReady")
                        imgQuestion.visibility = View.VISIBLE
                        return false
                    }

                })
                .into(imgQuestion)
        } else {
            imgQuestion.visibility = View.GONE
        }

        // options is the question's own RealmList, so the in-place replacement in the transaction
        // below is also what later loops see.
        val options: RealmList<RMVotingOption> = question.votingOptions
        if (options.isNotEmpty()) {
            question.realm.executeTransaction {
                // Reloads every option that matches this edition and question. distinctBy keeps
                // the first item per id, so a result of [a, b, a] becomes [a, b] before it
                // replaces the list contents.
                val iterable = RealmSingleton.fetchRealmListWithBackLink(
                    RMVotingOption::class.java,
                    arrayOf("editionId", "questionId"),
                    arrayOf(this.editionID, question.id)
                )
                val unique = iterable.distinctBy { item -> item.id }
                question.votingOptions.clear()
                question.votingOptions.addAll(unique)
            }
        }
        // Each option whose id equals some answer's optionId gets that answer's id and isChecked
        // persisted. Options with no match keep whatever answerId and isChecked they already had.
        for (option in options) {
            if (votingAnswers != null) {
                for (answer in votingAnswers) {
                    if (option.id == answer.optionId) {
                        Log.d(
                            TAG,
                            "matched options id: ${option.id} answer id: ${answer.id}"
                        )
                        option.realm.executeTransaction {
                            option.answerId = answer.id
                            option.isChecked = true
                        }

                    }
                }
            }
        }
        // A null answer list leaves the previous currentAnswersList in place.
        if (votingAnswers != null) {
            currentAnswersList = votingAnswers
        }
        // Sorting a managed RealmList changes stored data, so it must run inside a transaction;
        // the sort is ascending by optionOrder, so orders 3, 1, 2 become 1, 2, 3.
        options.realm.executeTransaction {
            if (options.size > 1) {
                options.sortBy { it.optionOrder }
            }
        }

        if (options.isNotEmpty()) {
            for (option in options) {
                Log.d(
                    TAG,
                    "final list options id: ${option.id} answer id: ${option.answerId}"
                )
            }
        }

        // The adapter receives the managed, deduplicated and sorted list, so later transactions on
        // these options change the same objects it shows.
        optionAdapter.addItems(options)
    }

    override fun answerUpdated(selectedOptionId: Int) {
        // Kept only so it can be written out in onSaveInstanceState.
        mLastSelectedOptionId = selectedOptionId
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so the only exit is OK, which sets
     * RESULT_OK on the activity and closes it.
     */
    override fun subjectClosed(message: String?) {
        val alertDialog = AlertDialog.Builder(
            baseActivity,
            R.style.AlertDialogTheme
        )
            .setTitle("Voting Closed")
            .setMessage(message)
            .setPositiveButton(
                R.string.ok
            ) { _: DialogInterface?, _: Int ->
                mVotingActivity.setResult(Activity.RESULT_OK)
                closeActivity()
            }
            .create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    override fun answerNotUpdated(message: String?, responseCode: Int) {
        // HTTP 405 from the server is treated as the subject being closed; any other failure code
        // only shows the message as a toast.
        if (responseCode == HttpURLConnection.HTTP_BAD_METHOD) {
            subjectClosed(message)
        } else {
            showToastMessage(message)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(QUESTION_ID, mQuestionId)
        outState.putInt(POSITION, mPosition)
        outState.putInt(LAST_SELECTED_OPTION_ID, mLastSelectedOptionId)
    }

    override fun onResume() {
        super.onResume()
        // Re-attaching on resume gives the presenter this view again after onDestroyView detached
        // it.
        presenter?.onViewAttached(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onViewDestroy()
    }

    /**
     * Reacts only to taps on the check_option view of an RMVotingOption row; other items and views
     * are ignored.
     */
    private val onItemClickListener = OnRecyclerViewClickListener { item: Any, parent: ViewGroup, view: View, viewType: Int ->
        if (item is RMVotingOption && view.id == com.dalnobex.aeedc022019.R.id.check_option) {
            // An offline tap saves nothing and reverts the checkbox in the else branch below.
            if (isNetworkConnected()) {
                (requireActivity() as VotingActivity).setSuccessIntent()
                // Invalid (deleted) Realm answers are dropped first, and associateBy keeps the
                // last answer per optionId. If the list has no entry, the option's stored answerId
                // is used to query Realm directly.
                val answerMap = currentAnswersList.filter { it.isValid }.associateBy { it.optionId }
                val answer = answerMap[item.id] ?: item.answerId?.let { id ->
                    item.realm.where(RMVotingAnswer::class.java).equalTo("id", id).findFirst()
                }
                // Repeats the largest-batch search, so a tap uses the newest subject batch count
                // even if it grew after binding.
                mQuestion?.let {
                    it.subjects?.let { subjects ->
                        for (subject in subjects){
                            val currentBatchCount = subject.batchesCount
                            Log.d(TAG,"Subject: ${subject.name}, Batch Count: $currentBatchCount")
                            if(currentBatchCount>selectedBatchCount){
                                selectedBatchCount = currentBatchCount
                                Log.d(TAG,"Selected Batch count: ${subject.name}, Batch Count: $selectedBatchCount")
                            }
                        }
                    }
                }
                if (view is CheckBox) {
                    val isChecked =  (requireActivity() as VotingActivity)
                    // The CheckBox has already toggled, so isChecked is the state the user just
                    // chose.
                    if (view.isChecked) {
                        // With no existing answer, a new one is built with a GUID id, the current
                        // batch and isSynced false, then inserted asynchronously. The option is
                        // marked checked at once, without waiting for the insert callback.
                        if (answer == null) {
                            val votingAnswer = RMVotingAnswer().apply {
                                id = GuidGenerator.getGuid()
                                questionId = mQuestion?.id!!
                                optionId = item.id
                                batchNumber = selectedBatchCount
                                deviceId = appUniqueId
                                isSynced = false
                                updatedAt = Date().forceDateToDubai()
                                editionId = editionPreferences.editionId
                            }
                            RealmSingleton.insertObjectAsync(
                                votingAnswer,
                                object : RealmSingleton.RealmCallBack {
                                    override fun onFailed(error: Throwable) {
                                        showToastMessage(getString(R.string.failed_to_save_answer))
                                        error.printStackTrace()
                                    }

                                    override fun onSuccess() {
                                        showToastMessage(getString(R.string.answer_saved))
                                    }
                                })

                            item.realm.executeTransaction {
                                item.answerId = votingAnswer.id
                                item.isChecked = true
                            }

                        } else {
                            Log.d("VotingAnswer","Already Created" + answer.optionId)
                            // An existing answer is reused: it gets status 1, the current batch
                            // and isSynced false, is linked to the option and is written again.
                            answer.realm.executeTransaction{
                                answer.status = 1
                                answer.batchNumber = selectedBatchCount
                                answer.isSynced = false
                                item.answerId = answer.id
                                item.isChecked = true
                                RealmSingleton.insertObjectAsync(
                                    answer,
                                    object : RealmSingleton.RealmCallBack {
                                        override fun onFailed(error: Throwable) {
                                            showToastMessage(getString(R.string.failed_to_save_answer))
                                            error.printStackTrace()
                                        }

                                        override fun onSuccess() {
                                            // The success toast appends the batch number the
                                            // answer was saved with.
                                            showToastMessage(getString(R.string.answer_saved)+" ${answer.batchNumber}")
                                        }
                                    })
                            }
                        }
                    } else {
                        answer?.let {
                            Log.d(TAG,"Deleting answerid :${it.id} option id: ${it.optionId}batch number: ${it.batchNumber}")
                        }
                        if (answer != null) {
                            // Answers that are already synced or carry a server id stay in Realm
                            // with status 3 and isSynced false. Answers that exist only locally
                            // are deleted outright. In both cases the option's answerId is cleared
                            // and the option is unchecked.
                            if (answer.isSynced || answer.id.isValidServerId()) {
                                answer.realm.executeTransaction {
                                    answer.status = 3
                                    answer.isSynced = false
                                    item.answerId = null
                                    answer.batchNumber = selectedBatchCount
                                    item.isChecked = false
                                }
                            } else {
                                answer.realm.executeTransaction {
                                    answer.batchNumber = selectedBatchCount
                                    answer.status = 3
                                    item.answerId = null
                                    item.isChecked = false
                                    answer.deleteFromRealm()
                                }
                            }
                        }
                    }
                }
            } else {
                showToastMessage(R.string.no_internet)
                // Nothing was saved, so the checkbox is flipped back to its state before the tap.
                if(view is CheckBox) {view.isChecked = !view.isChecked}
            }
        }
    }


    companion object {
        private const val LOG_TAG = "MultiQuizFragment"
        const val QUESTION_ID = "question_id"
        const val POSITION = "position"
        const val LAST_SELECTED_OPTION_ID = "last_selected_option_id"

        /**
         * Puts the question id and list position into the arguments; onViewCreated reads them only
         * when there is no saved state.
         */
        fun newInstance(question_id: Int, position: Int): MultiQuizFragment {
            val fragment = MultiQuizFragment()
            val args = Bundle()
            args.putInt(QUESTION_ID, question_id)
            args.putInt(POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
}
