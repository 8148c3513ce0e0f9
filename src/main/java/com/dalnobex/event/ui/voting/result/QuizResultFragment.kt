/*
 * Shows the result of one quiz question: its text, an optional image, and a list of options with
 * each option's share of the answers as a percentage. onAttach records the hosting VotingActivity
 * or parent VotingAnswersFragment, and onViewCreated reads the position and batch number from
 * saved state or arguments. onActivityCreated then uses the position to fetch the question from
 * the activity, or otherwise from the parent fragment. onBindQuestion loads options from Realm
 * when none are linked, sorts them, and sums the answers either over every option's answerCount or
 * over per-batch counts for the current batch. It writes each option's totalPercentage inside
 * Realm transactions and passes the list to ResultListAdapter.
 */
package com.dalnobex.event.ui.voting.result

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.reflect.TypeToken
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.syncresponse.voting.RMPerBatchCount
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingOption
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingQuestion
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.voting.detail.VotingActivity
import com.dalnobex.event.ui.voting.detail.VotingAnswersFragment
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.TopRoundedOutlineProvider
import com.dalnobex.event.utils.isZero
import io.realm.RealmList

class QuizResultFragment : BaseFragment(), QuizResultContract.View {

    private lateinit var imgQuestion: AppCompatImageView
    private lateinit var textQuestion: TextView
    private lateinit var rvResult: RecyclerView
    private lateinit var resultAdapter: ResultListAdapter
    private lateinit var emptyStateLayout: EmptyStateLayout
    private lateinit var resultContainer: ViewGroup

    /**
     * Both default to -1 when missing; mPosition is the index used to look up the question, while
     * mQuestionId is only carried through the bundles.
     */
    private var mQuestionId: Int = -1
    private var mPosition: Int = -1
    /**
     * Defaults to 1 and only matters when the question's first subject is a batch, where it
     * chooses which per-batch counts are used.
     */
    private var batchNumber: Int = 1

    private lateinit var mVotingAnswersFragment:VotingAnswersFragment

    private var presenter: QuizResultContract.Presenter? = null

    /**
     * Set only when the attaching context is a VotingActivity; while it is null, the question
     * comes from mVotingAnswersFragment instead.
     */
    private var mVotingActivity: VotingActivity? = null

    /**
     * Set at the start of onBindQuestion, so its Realm can be used to load options the question
     * does not yet link to.
     */
    private var mQuestion:RMVotingQuestion? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VotingActivity)
                mVotingActivity = context
        val parent:Fragment? = parentFragment
        if(parent is VotingAnswersFragment){
            mVotingAnswersFragment = parent
        }
        Log.d("ParentFragment", "onAttach: "+parent+" "+context)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_quiz_result,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created only once, so a view recreated on the same fragment instance
        // reuses it and only re-attaches the view.
        if(presenter == null)
            presenter = QuizResultPresenter(this)
        presenter?.onViewAttached(this)
        imgQuestion = requireView().findViewById<AppCompatImageView>(R.id.img_q_image).apply {
            outlineProvider = TopRoundedOutlineProvider()
            clipToOutline = true
        }
        resultContainer = requireView().findViewById(R.id.quiz_result_container)
        emptyStateLayout = requireView().findViewById(R.id.empty_layout)
        textQuestion = requireView().findViewById(R.id.text_question)
        resultAdapter = ResultListAdapter(baseActivity,null).apply {
            setPrimaryColor(baseActivity.primaryColor)
        }
        rvResult = requireView().findViewById<RecyclerView>(R.id.rv_result).apply {
            ControlUtil.getInstance().setUpLinearRecyclerView(this,LinearLayoutManager.VERTICAL,false,false)
            adapter = resultAdapter
        }
        // Saved state takes precedence over arguments; both use the same keys and defaults, so
        // either source fills the same three fields.
        if(savedInstanceState != null){
            mPosition = savedInstanceState.getInt(POSITION,-1)
            mQuestionId = savedInstanceState.getInt(QUESTION_ID,-1)
            batchNumber = savedInstanceState.getInt(BATCH_NUMBER,1)
        }else{
            arguments?.let {
                mQuestionId = it.getInt(QUESTION_ID,-1)
                mPosition = it.getInt(POSITION,-1)
                batchNumber = it.getInt(BATCH_NUMBER,1)
            }
        }



    }

    /**
     * Runs after onViewCreated, so mPosition and batchNumber already hold their restored or
     * argument values when the question is looked up here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val votingActivity = mVotingActivity
        val mQuestion = if (votingActivity != null) votingActivity.getQuestion(mPosition) else mVotingAnswersFragment.getQuestion(mPosition)
        if(mQuestion != null){
            // Becomes 0 when there are no subjects or isBatch is null; any non-zero value switches
            // percentages to per-batch counting.
            val isRecurring = mQuestion.subjects?.firstOrNull()?.isBatch ?: 0
            emptyStateLayout.visibility = View.GONE
            resultContainer.visibility = View.VISIBLE
            onBindQuestion(mQuestion,batchNumber, isRecurring)
        }else{
            resultContainer.visibility = View.GONE
            emptyStateLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Both the sum and every percentage depend on isRecurring, so the same question can show
     * different numbers for different batch numbers.
     */
    override fun onBindQuestion(question: RMVotingQuestion, batchNumber:Int, isRecurring:Int) {
        this.mQuestion = question
        textQuestion.text = question.name
        val imgUrl = ApiServiceUtil.makeUrl(baseActivity.appPreferenceManager,question.image)
        // A null or empty URL hides the image without starting a request; otherwise visibility is
        // set by the listener callbacks.
        if(!imgUrl.isNullOrEmpty()){
            Glide.with(this)
                .load(imgUrl)
                .listener(object : RequestListener<Drawable>{
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        Log.e("TAG", "####onLoadFailed "+e?.message)
                        imgQuestion.visibility = View.GONE
                        // Returning false lets Glide continue its normal handling of the failure
                        // instead of treating it as consumed.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        Log.i("TAG", "####onResourceReady")
                        imgQuestion.visibility = View.VISIBLE
                        return false
                    }

                })
                .into(imgQuestion)
        }else{
            imgQuestion.visibility = View.GONE
        }

        var votingOptions = question.votingOptions

        // Options not yet linked to the question are loaded from the local store
        if(votingOptions.isEmpty()){
            mQuestion?.realm?.executeTransaction {
                // Options are matched on the pair editionID and question.id and appended to the
                // question's own list inside the transaction.
                val options = RealmSingleton.fetchRealmListWithBackLink(RMVotingOption::class.java,arrayOf("editionId","questionId"), arrayOf(editionID,question.id))
                votingOptions.addAll(options)
            }
        }

        var sumOfAnswers = 0f

        votingOptions.realm.executeTransaction {
            // Sorting by optionOrder is skipped for lists of zero or one item, and it runs in a
            // transaction because the list belongs to Realm.
            if(votingOptions.size >1){
                votingOptions.sortBy {
                    it.optionOrder
                }
            }

        }
        if (isRecurring.isZero()){
            for(option in votingOptions){
                Log.d("ABCDEFGH", "onBindQuestion: CHECK_NOT${option.answerCount}")
            }
            // Realm sums the answerCount field across the list; for counts 3, 1 and 0 the sum is
            // 4.
            sumOfAnswers =  votingOptions.where().sum("answerCount").toFloat()

        }else{
            for(option in votingOptions){
                // perBatchCounts is a JSON string parsed into RMPerBatchCount entries; only
                // entries whose batchNumber equals the current batch are added. With A = {1:2,
                // 2:5}, B = {1:3} and batch 2, the sum is 5.
                val perBatchCounts =  NetworkController.getInstance().gson.fromJson<RealmList<RMPerBatchCount>>(option.perBatchCounts,object : TypeToken<RealmList<RMPerBatchCount>>(){}.type)
                for (count in perBatchCounts){
                    if(count.batchNumber ==batchNumber){
                        sumOfAnswers += count.answersCount.toFloat()
                    }
                }
            }
        }
        for(option in votingOptions){
            // Each option is written in its own transaction, and the per-batch JSON is parsed a
            // second time here.
            votingOptions.realm.executeTransaction {
                // A zero total sets every option to 0%, so no division by zero happens.
                if(sumOfAnswers != 0f){
                    if (isRecurring.isZero()){
                        // With counts 3, 1 and 0 and a sum of 4, the first option gets 3 / 4 × 100
                        // = 75.
                        option.totalPercentage = (option.answerCount.toFloat() / sumOfAnswers) *100f
                    }else{
                        val perBatchCounts =  NetworkController.getInstance().gson.fromJson<RealmList<RMPerBatchCount>>(option.perBatchCounts,object : TypeToken<RealmList<RMPerBatchCount>>(){}.type)
                        // If an option has no entry for this batch, its totalPercentage is set
                        // to 0.
                        option.totalPercentage = 0f
                        for (count in perBatchCounts){
                            if(count.batchNumber == batchNumber){
                                // When several entries match the batch, the last one decides; in
                                // the batch-2 example A gets 5 / 5 × 100 = 100 and B stays at 0.
                                option.totalPercentage = (count.answersCount.toFloat() / sumOfAnswers) *100f
                            }
                        }
                    }

                }else{
                    option.totalPercentage =  0f
                }
            }

        }
        // The adapter receives the sorted options with their percentages already written.
        resultAdapter.addItems(votingOptions)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same keys newInstance uses, so onViewCreated can restore from either
        // bundle the same way.
        outState.putInt(QUESTION_ID,mQuestionId)
        outState.putInt(POSITION,mPosition)
        outState.putInt(BATCH_NUMBER,batchNumber)
    }

    override fun onResume() {
        super.onResume()
        // Re-attaches the view on every resume, in addition to the attach already made in
        // onViewCreated.
        presenter?.onViewAttached(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is told when the view is destroyed, but the presenter object is kept for a
        // later view.
        presenter?.onViewDestroy()
    }

    companion object{
        /**
         * Packs the three values into arguments, which onViewCreated reads only when there is no
         * saved state.
         */
        fun newInstance(questionId:Int, batchNumber:Int,position: Int):QuizResultFragment{
            val fragment = QuizResultFragment()
            val data = Bundle()
            data.putInt(QUESTION_ID,questionId)
            data.putInt(BATCH_NUMBER, batchNumber)
            data.putInt(POSITION,position)
            fragment.arguments = data
            return fragment
        }
        const val QUESTION_ID = "question_id"
        const val BATCH_NUMBER = "batch_number"
        const val POSITION = "position"

    }
}
