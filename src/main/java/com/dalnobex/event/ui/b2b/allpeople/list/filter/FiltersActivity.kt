package com.dalnobex.event.ui.b2b.allpeople.list.filter

import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalnobex.event.R
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseActivity
import org.parceler.Parcels

/**
 * The people list's sort: one choice of FilterData.allPeopleFilterArray, handed back under
 * FILTERS_SELECTIONS (the sort id under the key -1).
 */
class FiltersActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val group = RadioGroup(this)
        FilterData.allPeopleFilterArray().forEach { filter ->
            group.addView(RadioButton(this).apply { id = filter.sortById; text = filter.label })
        }
        setContentView(group)
        getAppEditionDetail()
        group.setOnCheckedChangeListener { _, checkedId ->
            val selection = PeopleFilterSelection().apply { questionsAndAnswers = hashMapOf(-1 to listOf(checkedId)) }
            setResult(RESULT_OK, Intent().putExtra(FILTERS_SELECTIONS, Parcels.wrap(selection)))
            finish()
        }
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        title = getString(R.string.sort_by)
    }

    companion object {
        const val FILTER_DATA = "filter_data"
        const val FILTERS_SELECTIONS = "filters_selections"
    }
}
