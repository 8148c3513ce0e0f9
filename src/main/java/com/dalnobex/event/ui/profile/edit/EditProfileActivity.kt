/*
 * Edits the profile that the presenter delivers to onBindProfileDetail, which keeps that object in
 * oldProfile and edits the one that getObject returns. Each chooser asks the presenter for a
 * master list, and the tapped entry comes back through showListDialog into choose. choose writes
 * the entry into profile and clears the fields that depend on it. Save reads the text fields into
 * profile and passes it, with oldProfile, to updateProfile; success arrives in profileUpdated.
 */
package com.dalnobex.event.ui.profile.edit

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.dalnobex.event.R
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.master.model.AgeGroup
import com.dalnobex.event.master.model.BusinessActivityResponse
import com.dalnobex.event.master.model.City
import com.dalnobex.event.master.model.Country
import com.dalnobex.event.master.model.Entity
import com.dalnobex.event.master.model.EntityType
import com.dalnobex.event.master.model.Industry
import com.dalnobex.event.master.model.JobFunction
import com.dalnobex.event.master.model.JobTitle
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.master.model.SeniorityLevel
import com.dalnobex.event.master.model.State
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.getObject
import com.dalnobex.event.utils.getString

/**
 * The profile form: the names and mobile number as text, the other fields chosen from the master
 * lists (a field whose list hangs on another, such as the state on the country, asks for that one
 * first). Save sends the profile and returns RESULT_OK with the updated one stored.
 */
class EditProfileActivity : BaseActivity(), EditProfileContract.View {

    /**
     * Set in onCreate before choosers is first read; the lazy map binds its method references to
     * this presenter, so reading the map earlier would fail.
     */
    private lateinit var presenter: EditProfileContract.Presenter
    /**
     * The profile as delivered by the presenter; save passes it to updateProfile next to the
     * edited one.
     */
    private var oldProfile: ProfileDetail? = null
    /**
     * The profile being edited; the empty default is replaced in onBindProfileDetail, and choose
     * and save write into it.
     */
    private var profile = ProfileDetail()

    /** Each chooser's view and the master list that it opens. */
    private val choosers: Map<Int, (Int, String) -> Unit> by lazy {
        // The state, city, job title and job function lambdas read profile at click time, so they
        // use the parent chosen last. With no country, state or industry id set, the click does
        // nothing.
        mapOf(
            R.id.text_salutation to presenter::populateSalutationList,
            R.id.text_nationality to presenter::populateNationalityList,
            R.id.text_age_group to presenter::populateAgeGroupList,
            R.id.text_country to presenter::populateCountryList,
            R.id.text_state to { id, title -> profile.country?.countryId?.let { presenter.populateStateList(it, id, title) } },
            R.id.text_city to { id, title -> profile.state?.stateId?.let { presenter.populateCityList(it, id, title) } },
            R.id.text_company to presenter::populateEntityList,
            R.id.text_company_type to presenter::fetchEntityTypes,
            R.id.text_industry to presenter::populateIndustryList,
            R.id.text_job_title to { id, title -> profile.industry?.industryId?.let { presenter.populateJobTitleList(it, id, title) } },
            R.id.text_job_function to { id, title -> profile.industry?.industryId?.let { presenter.populateJobFunctionList(it, id, title) } },
            R.id.text_seniority_level to presenter::populateSeniorityList
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        presenter = EditProfilePresenter(this, NetworkController.CacheInterceptor(this), cacheDir)
        // Attaches the view before getProfileDetail at the end of onCreate asks for the profile.
        presenter.onViewAttached(this)
        getAppEditionDetail()
        // This first read builds the choosers map. Each view gets a click that passes its own id
        // and its hint text as the title argument.
        choosers.forEach { (id, open) ->
            val view = findViewById<TextView>(id)
            // A view without a hint passes the text "null", since toString on a null hint gives
            // that.
            view.setOnClickListener { open(id, view.hint.toString()) }
        }
        findViewById<Button>(R.id.btn_save).setOnClickListener { save() }
        presenter.getProfileDetail()
    }

    override fun onApplyTheme(appEdition: RMAppEdition) {
        super.onApplyTheme(appEdition)
        // The toolbar title and the save button follow the edition's mPrimaryColor each time a
        // theme is applied.
        createThemedToolbar(findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(R.id.toolbar_title), getString(R.string.edit_profile), true)
        findViewById<Button>(R.id.btn_save).setBackgroundColor(mPrimaryColor)
    }

    override fun onDestroy() {
        // Tells the presenter first; UpdateProfileCallback drops its answer once
        // presenter.isViewAttached() is false.
        presenter.onViewDestroy()
        super.onDestroy()
    }

    override fun onBindProfileDetail(profileDetail: ProfileDetail) {
        oldProfile = profileDetail
        // From here on, choose and save write into the object that getObject returns; oldProfile
        // keeps the reference that was passed in.
        profile = profileDetail.getString().getObject(ProfileDetail::class.java)
        findViewById<EditText>(R.id.edit_first_name).setText(profile.firstName)
        findViewById<EditText>(R.id.edit_last_name).setText(profile.lastName)
        findViewById<EditText>(R.id.edit_mobile_number).setText(profile.mobileNumber)
        // Fills each chooser with its entry's display text; a missing entry sets null, leaving the
        // field empty with its hint showing.
        mapOf(
            R.id.text_salutation to profile.salutation?.salutation, R.id.text_nationality to profile.nationality?.country,
            R.id.text_age_group to profile.ageGroup?.ageGroup, R.id.text_country to profile.country?.country,
            R.id.text_state to profile.state?.state, R.id.text_city to profile.city?.name,
            R.id.text_company to profile.entity?.name, R.id.text_company_type to profile.entityType?.entityType,
            R.id.text_industry to profile.industry?.name, R.id.text_job_title to profile.jobTitle?.name,
            R.id.text_job_function to profile.jobFunction?.jobFunction, R.id.text_seniority_level to profile.seniorityLevel?.seniorityLevel
        ).forEach { (id, value) -> findViewById<TextView>(id).text = value }
    }

    /**
     * Lists each entry's value, showing a null value as empty. The tap's index goes back into
     * masterList, so both lists keep the same order.
     */
    override fun showListDialog(viewId: Int, title: String, masterList: List<MasterData>) {
        AlertDialog.Builder(this).setTitle(title).setItems(masterList.map { it.value.orEmpty() }.toTypedArray()) { _, which ->
            choose(viewId, masterList[which])
        }.show()
    }

    /**
     * Business lists open in the same plain list dialog.
     */
    override fun showBusinessListDialog(viewId: Int, title: String, masterList: List<MasterData>) = showListDialog(viewId, title, masterList)

    /** Takes the chosen entry into the field of viewId; a changed parent clears the fields that hang on it. */
    private fun choose(viewId: Int, item: MasterData) {
        // The text is set before the when, so an id not listed below changes only the text, not
        // profile.
        findViewById<TextView>(viewId).text = item.value
        when (viewId) {
            R.id.text_salutation -> profile.salutation = ProfileDetail.Salutation().apply { salutationId = item.valueId; salutation = item.value }
            R.id.text_nationality -> profile.nationality = Country().apply { countryId = item.valueId; country = item.value }
            R.id.text_age_group -> profile.ageGroup = AgeGroup().apply { ageGroupId = item.valueId; ageGroup = item.value }
            R.id.text_country -> {
                profile.country = Country().apply { countryId = item.valueId; country = item.value }
                // Example: with a state and city set, picking a new country nulls both, in profile
                // and on screen. A state of the old country can then not be saved with the new
                // one, and the state chooser reads the new countryId.
                profile.state = null
                profile.city = null
                findViewById<TextView>(R.id.text_state).text = null
                findViewById<TextView>(R.id.text_city).text = null
            }
            R.id.text_state -> {
                profile.state = State().apply { stateId = item.valueId; state = item.value }
                // A new state clears only the city; the country stays.
                profile.city = null
                findViewById<TextView>(R.id.text_city).text = null
            }
            R.id.text_city -> profile.city = City().apply { cityId = item.valueId; name = item.value }
            R.id.text_company -> profile.entity = Entity().apply { entityId = item.valueId; name = item.value }
            R.id.text_company_type -> profile.entityType = EntityType().apply { id = item.valueId; entityType = item.value }
            R.id.text_industry -> {
                profile.industry = Industry().apply { industryId = item.valueId; name = item.value }
                // The job title and job function lists depend on industryId, so both are cleared
                // together with their texts.
                profile.jobTitle = null
                profile.jobFunction = null
                findViewById<TextView>(R.id.text_job_title).text = null
                findViewById<TextView>(R.id.text_job_function).text = null
            }
            R.id.text_job_title -> profile.jobTitle = JobTitle().apply { jobTitleId = item.valueId; name = item.value }
            R.id.text_job_function -> profile.jobFunction = JobFunction().apply { jobFunctionId = item.valueId; jobFunction = item.value }
            R.id.text_seniority_level -> profile.seniorityLevel = SeniorityLevel().apply { seniorityLevelId = item.valueId; seniorityLevel = item.value }
        }
    }

    private fun save() {
        // Before onBindProfileDetail has run there is no old profile, and a tap on save does
        // nothing.
        val old = oldProfile ?: return
        // The text fields are read only at save time and trimmed, so " abc " is sent as "abc" and
        // a field of spaces only is sent as an empty string.
        profile.firstName = findViewById<EditText>(R.id.edit_first_name).text.toString().trim()
        profile.lastName = findViewById<EditText>(R.id.edit_last_name).text.toString().trim()
        profile.mobileNumber = findViewById<EditText>(R.id.edit_mobile_number).text.toString().trim()
        // On success, profileUpdated shows the message and closes the screen.
        presenter.updateProfile(profile, old)
    }

    override fun profileUpdated(profileDetail: ProfileDetail) {
        showCustomMessage(getString(R.string.success), true)
        setResult(RESULT_OK)
        finish()
    }

    override fun setEditErrorMessage(viewId: Int, errorMessage: String) {
        // Sets the error on the TextView or EditText with this id, which shows Android's error
        // icon and message there.
        findViewById<TextView>(viewId).error = errorMessage
    }

    /**
     * Match-making data is ignored on this form.
     */
    override fun populateData(matchMakingList: List<MatchMaking>) {}

    override fun showBusinessActivities(businessActivityList: List<BusinessActivityResponse.BusinessActivity>) {
        // Kept in the companion object, so the list outlives this activity instance.
        setAllBusinessActivities(businessActivityList)
    }

    /**
     * Product-category interests are ignored on this form.
     */
    override fun onBindContactProdCatInterestList(interestList: List<ProdCategoryResponse.ProductCategoryDetail>) {}

    companion object {
        /** The last downloaded business activities, with the user's checked. */
        var businessActivities: List<BusinessActivityResponse.BusinessActivity> = emptyList()
            /**
             * Only setAllBusinessActivities replaces the list; it starts out empty.
             */
            private set

        fun setAllBusinessActivities(businessActivities: List<BusinessActivityResponse.BusinessActivity>) {
            Companion.businessActivities = businessActivities
        }
    }
}
