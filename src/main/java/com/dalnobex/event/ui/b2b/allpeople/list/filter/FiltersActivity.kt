/*
 * Builds the people filter screen at run time. The sort radio buttons come from FilterData, and
 * one checkbox per option is added once the presenter delivers the matchmaking questions. The
 * choices handed in through the intent seed both the sort and the boxes, so chosen must be read
 * before the presenter's answer arrives. Apply and clear each gather the current state into a
 * selection map and a request, return both as the result and close the screen.
 */
package com.dalnobex.event.ui.b2b.allpeople.list.filter

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalnobex.event.R
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.networking.b2b.onboarding.request.UserInterestRequest
import com.dalnobex.event.networking.b2b.onboarding.response.AnswerB2B
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.getString
import com.google.gson.JsonArray
import org.parceler.Parcels

/**
 * The people list's sort (one of FilterData.allPeopleFilterArray) and filters: the options of each
 * of the edition's matchmaking questions. It opens with the choices handed in, and hands back
 * FILTERS_SELECTIONS (the sort id under the key -1, the chosen option ids per question) and
 * FILTER_DATA (the chosen answers, which the list sends as its filters); a clear empties both.
 */
class FiltersActivity : BaseActivity(), FiltersContract.View {

    private val presenter = FiltersPresenter(this)
    /**
     * Keyed by question id, with -1 for the sort; it stays empty when the intent carries no
     * selection.
     */
    private var chosen = HashMap<Int, List<Int>>()
    private lateinit var sortGroup: RadioGroup
    /** Each option's box with its question id and option id. */
    private val boxes = mutableListOf<Triple<CheckBox, Int, Int>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people_filters)
        getAppEditionDetail()
        // With no selection or no map handed in, chosen stays empty and no box starts checked.
        Parcels.unwrap<PeopleFilterSelection>(intent.getParcelableExtra<Parcelable>(FILTERS_SELECTIONS))?.questionsAndAnswers?.let { chosen = it }
        sortGroup = findViewById(R.id.radio_sort)
        // Each sort option's radio button takes the option's sortById as its view id, so
        // checkedRadioButtonId later is the sort id itself.
        FilterData.allPeopleFilterArray().forEach { filter ->
            sortGroup.addView(RadioButton(this).apply { id = filter.sortById; text = filter.label })
        }
        // With no stored sort (chosen[-1] missing or empty), the recommendation sort is checked; a
        // first open therefore lands on sort_by_recommendation.
        sortGroup.check(chosen[-1]?.firstOrNull() ?: R.id.sort_by_recommendation)
        findViewById<Button>(R.id.btn_apply).setOnClickListener {
            val selection = hashMapOf(-1 to listOf(sortGroup.checkedRadioButtonId))
            // Only checked boxes count, and groupBy gathers option ids per question: checked boxes
            // (7,1) and (7,3) give selection[7] = [1, 3]. A question with no checked box gets no
            // key.
            boxes.filter { it.first.isChecked }.groupBy({ it.second }, { it.third }).forEach { (question, options) -> selection[question] = options }
            finishWith(selection)
        }
        // Clear returns an empty map, so the list receives neither a sort key nor any answers.
        findViewById<Button>(R.id.btn_clear).setOnClickListener { finishWith(HashMap()) }
        // This is fetched after chosen is set, because onBindMatchMaking reads chosen to pre-check
        // the boxes.
        presenter.fetchMatchMaking(editionID)
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        createThemedToolbar(findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(R.id.toolbar_title), getString(R.string.filter), true)
        findViewById<Button>(R.id.btn_apply).setBackgroundColor(mPrimaryColor)
    }

    override fun onDestroy() {
        presenter.onViewDestroy()
        super.onDestroy()
    }

    /** Each question's title, then its options, the chosen ones checked. */
    override fun onBindMatchMaking(criteria: List<MatchMaking>) {
        val layout = findViewById<LinearLayout>(R.id.layout_filters)
        criteria.forEach { question ->
            layout.addView(TextView(this).apply { text = question.title.orEmpty().replaceFirstChar { it.uppercase() }; setTextColor(mPrimaryColor) })
            question.options.forEach { option ->
                val box = CheckBox(this).apply { text = option.label; isChecked = chosen[question.id]?.contains(option.id) == true }
                layout.addView(box)
                boxes.add(Triple(box, question.id, option.id))
            }
        }
    }

    private fun finishWith(selection: HashMap<Int, List<Int>>) {
        val request = UserInterestRequest().apply {
            // The -1 sort entry is dropped, so only real questions become answers, each with its
            // option ids added to a JSON array.
            answers = selection.filterKeys { it != -1 }.map { (question, options) ->
                AnswerB2B().apply { id = question; answer = JsonArray().apply { options.forEach { add(it) } } }
            }
        }
        val data = Intent().putExtra(FILTER_DATA, request.getString())
            .putExtra(FILTERS_SELECTIONS, Parcels.wrap(PeopleFilterSelection().apply { questionsAndAnswers = selection }))
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {
        const val FILTER_DATA = "filter_data"
        const val FILTERS_SELECTIONS = "filters_selections"
    }
}
