/*
 * Reads the published exhibitors of one edition from the local Realm store and orders them by the
 * chosen sort. It hands the view a list plus a SparseArray of section headers keyed by adapter
 * row. fetchExhibitorList picks a query for each filter id, then a section builder. Every builder
 * walks a list already grouped by its key, opens a section on each first-seen key and counts the
 * rows after it. The product-category path first expands each exhibitor into one entry per product
 * category, groups the entries by category id and sorts them by category name. Every handled path
 * ends by reporting emptiness, stopping the refresh spinner and warning when a refresh was asked
 * for offline.
 */
package com.dalnobex.event.ui.exhibitor.list

import android.util.Log
import android.util.SparseArray
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductCategory
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSection
import io.realm.RealmList
import io.realm.RealmResults
import java.util.Locale

/**
 * Declares no fields of its own, so each fetch re-queries Realm and reflects whatever the local
 * store holds at call time.
 */
class ExhibitorListPresenter(view: ExhibitorListContract.View) : BasePresenter<ExhibitorListContract.View>(view) , ExhibitorListContract.Presenter {

    /*
    * To fetch exhibitor data
    * */
    override fun fetchExhibitorList(editionId: Int, filterType: Int, isRefresh: Boolean) {
        Log.d("EXHIBITOR_LIST", "fetchExhibitorList: " +  isViewAttached())
        // Nothing runs while the view is detached, so the spinner is only started for a view that
        // can also be told to stop it.
        if (isViewAttached()) {
            view?.swipeRefreshing(true)
            when (filterType) {

                R.id.sort_by_alphabet -> {
                    val sorts = arrayOf(io.realm.Sort.ASCENDING, io.realm.Sort.ASCENDING)
                    // Ordered by featured, then catalogName, but the alphabet sections and rows
                    // come from the name-only re-sort in getExhibitorListByType.
                    val sortBy = arrayOf("featured", "catalogName")
                    // Conditions pair with values by index: editionId must equal the given edition
                    // and publish must equal 1.
                    val conditions = arrayOf("editionId", "publish")
                    val values = arrayOf(editionId, 1)
                    val exhibitorDetailList = RealmSingleton.fetchRealmResults(RMExhibitor::class.java, conditions, values, sortBy, sorts)
                    //Collection must not empty.
                    if (!exhibitorDetailList.isEmpty()) {
                        // Sections and the displayed list both come from the same name-only
                        // re-sort, so each section's first position matches the row it heads in
                        // the list given to the view.
                        val sectionMap = if (filterType == R.id.sort_by_alphabet) {
                            createAlphabeticalSections(getExhibitorListByType(exhibitorDetailList, filterType))
                        } else SparseArray()
                        val exhibitors = getExhibitorListByType(exhibitorDetailList, filterType)
                        val list = RealmList<RMExhibitor>()
                        list.addAll(exhibitors)
                        view?.populateExhibitorList(
                            filterType = filterType,
                            sectionMap = sectionMap,
                            exhibitorDetailList = list
                        )
                    } else {
                        // An empty query still calls populateExhibitorList, with the empty results
                        // and no sections, and then shows the no-records toast.
                        view?.populateExhibitorList(
                            filterType = filterType,
                            sectionMap = SparseArray(),
                            exhibitorDetailList = exhibitorDetailList
                        )
                        view?.showToastMessage(view?.getStringRes(R.string.no_record_found))
                    }
                    // Runs after either outcome. If the view is gone, the != true test passes but
                    // every safe call does nothing.
                    view?.emptyLayoutVisibility(exhibitorDetailList.isEmpty())
                    view?.swipeRefreshing(false)
                    // A refresh made while offline still shows the locally stored data, with a
                    // no-internet toast on top.
                    if (view?.isNetworkConnected() != true && isRefresh) {
                        view?.showToastMessage(R.string.no_internet)
                    }
                }

                R.id.sort_by_country -> {
                    val sorts = arrayOf(io.realm.Sort.ASCENDING, io.realm.Sort.ASCENDING, io.realm.Sort.ASCENDING)
                    // Country name leads the sort so each country's exhibitors sit together, which
                    // getCountrySortBy needs to count them under one header.
                    val sortBy = arrayOf("rmCountry.countryName", "featured", "catalogName")
                    val conditions = arrayOf("editionId", "publish")
                    val values = arrayOf(editionId, 1)
                    val exhibitorDetailList = RealmSingleton.fetchRealmResults(RMExhibitor::class.java, conditions, values, sortBy, sorts)
                    if (!exhibitorDetailList.isEmpty()) {
                        val sectionMap = if (filterType == R.id.sort_by_country) {
                            // getExhibitorListByType returns these results unchanged, so section
                            // positions index the same list the view receives.
                            getCountrySortBy(getExhibitorListByType(exhibitorDetailList, filterType))
                        } else SparseArray()
                        view?.populateExhibitorList(
                            filterType = filterType,
                            sectionMap = sectionMap,
                            exhibitorDetailList = exhibitorDetailList
                        )
                    } else {
                        view?.populateExhibitorList(
                            filterType = filterType,
                            sectionMap = SparseArray(),
                            exhibitorDetailList = exhibitorDetailList
                        )
                        view?.showToastMessage(view?.getStringRes(R.string.no_record_found))
                    }
                    view?.emptyLayoutVisibility(exhibitorDetailList.isEmpty())
                    view?.swipeRefreshing(false)
                    if (view?.isNetworkConnected() != true && isRefresh) {
                        view?.showToastMessage(R.string.no_internet)
                    }
                }

                R.id.sort_by_tag -> {
                    val sorts = arrayOf(io.realm.Sort.ASCENDING, io.realm.Sort.ASCENDING)
                    val sortBy = arrayOf("featured", "catalogName")
                    val conditions = arrayOf("editionId", "publish")
                    val values = arrayOf(editionId, 1)
                    val exhibitorDetailList = RealmSingleton.fetchRealmResults(RMExhibitor::class.java, conditions, values, sortBy, sorts)
                    if (!exhibitorDetailList.isEmpty()) {
                        // The tag filter runs in memory on the queried results, and this path
                        // never builds section headers.
                        val novaTagList = exhibitorDetailList.filter {obj: RMExhibitor -> obj.hasExhibitorTags() }
                        if(novaTagList.isNotEmpty()){
                            val exhibitors =  RealmList<RMExhibitor>()
                            exhibitors.addAll(novaTagList)
                            view?.populateExhibitorList(
                                filterType = filterType,
                                sectionMap = SparseArray(),
                                exhibitorDetailList = exhibitors
                            )
                        }else{
                            // When no exhibitor has tags, the view gets an empty list and the
                            // no-records toast.
                            val exhibitors =  RealmList<RMExhibitor>()
                            view?.populateExhibitorList(
                                filterType = filterType,
                                sectionMap = SparseArray(),
                                exhibitorDetailList = exhibitors
                            )
                            view?.showToastMessage(view?.getStringRes(R.string.no_record_found))
                        }

                    } else {
                        view?.populateExhibitorList(
                            filterType = filterType,
                            sectionMap = SparseArray(),
                            exhibitorDetailList = exhibitorDetailList
                        )
                        view?.showToastMessage(view?.getStringRes(R.string.no_record_found))
                    }
                    view?.emptyLayoutVisibility(exhibitorDetailList.isEmpty())
                    view?.swipeRefreshing(false)
                    if (view?.isNetworkConnected() != true && isRefresh) {
                        view?.showToastMessage(R.string.no_internet)
                    }
                }
                R.id.sort_by_type -> {
                    val sorts = arrayOf(io.realm.Sort.ASCENDING, io.realm.Sort.ASCENDING, io.realm.Sort.ASCENDING)
                    // Type order leads so exhibitors of one type sit together for
                    // getRecommendedSections, which titles each section by type name.
                    val sortBy = arrayOf("linkOfExhibitorType.order", "featured", "catalogName")
                    val conditions = arrayOf("editionId", "publish")
                    val values = arrayOf(editionId, 1)
                    val exhibitorDetailList = RealmSingleton.fetchRealmResults(RMExhibitor::class.java, conditions, values, sortBy, sorts)
                    if (!exhibitorDetailList.isEmpty()) {

                        val sectionMap = if (filterType == R.id.sort_by_type) {
                            getRecommendedSections(getExhibitorListByType(exhibitorDetailList, filterType))
                        } else SparseArray()
                        view?.populateExhibitorList(
                                filterType = filterType,
                                sectionMap = sectionMap,
                                exhibitorDetailList = exhibitorDetailList
                        )
                    } else {
                        view?.populateExhibitorList(
                                filterType = filterType,
                                sectionMap = SparseArray(),
                                exhibitorDetailList = exhibitorDetailList
                        )
                        view?.showToastMessage(view?.getStringRes(R.string.no_record_found))
                    }
                    view?.emptyLayoutVisibility(exhibitorDetailList.isEmpty())
                    view?.swipeRefreshing(false)
                    if (view?.isNetworkConnected() != true && isRefresh) {
                        view?.showToastMessage(R.string.no_internet)
                    }
                }
            }
            // Product category is handled outside the when, with the same query and sort as the
            // type path.
            if (filterType == R.id.sort_by_product_category) {
                val sorts = arrayOf(io.realm.Sort.ASCENDING, io.realm.Sort.ASCENDING, io.realm.Sort.ASCENDING)
                val sortBy = arrayOf("linkOfExhibitorType.order", "featured", "catalogName")
                val conditions = arrayOf("editionId", "publish")
                val values = arrayOf(editionId, 1)
                val exhibitorDetailList = RealmSingleton.fetchRealmResults(RMExhibitor::class.java, conditions, values, sortBy, sorts)
                if (!exhibitorDetailList.isEmpty()) {

                    // The view receives the expanded per-category list rather than the query
                    // results. Sections are built on that list, so their positions line up with
                    // its rows.
                    val exhibitorsList = getExhibitorsAsPerCategory(exhibitorDetailList)
                    val sectionMap = if (filterType == R.id.sort_by_product_category) {
                        getProductCategorySection(exhibitorsList)
                    } else SparseArray()
                    view?.populateExhibitorList(
                            filterType = filterType,
                            sectionMap = sectionMap,
                            exhibitorDetailList = exhibitorsList
                    )
                } else {
                    view?.populateExhibitorList(
                            filterType = filterType,
                            sectionMap = SparseArray(),
                            exhibitorDetailList = exhibitorDetailList
                    )
                    view?.showToastMessage(view?.getStringRes(R.string.no_record_found))
                }
                view?.emptyLayoutVisibility(exhibitorDetailList.isEmpty())
                view?.swipeRefreshing(false)
                if (view?.isNetworkConnected() != true && isRefresh) {
                    view?.showToastMessage(R.string.no_internet)
                }
            }

        }
    }

    /*
    * Getting the exhibitor data by sorting
    * */
    private fun getExhibitorListByType(exhibitorDetailList: RealmResults<RMExhibitor>, filterType: Int): RealmResults<RMExhibitor> {
        return when (filterType) {

            // Re-queries by catalogName alone and drops the featured ordering, so names sharing an
            // initial are not split apart by featured rows.
            R.id.sort_by_alphabet -> exhibitorDetailList.where().sort("catalogName", io.realm.Sort.ASCENDING).findAll()

            // Country and type results are returned as queried, because their own sort already
            // groups them.
            R.id.sort_by_country -> exhibitorDetailList

            R.id.sort_by_type -> exhibitorDetailList

            else -> exhibitorDetailList
        }
    }

    /*
    * Creating the map alphabet sections for Alpha Beta
    * */
    private fun createAlphabeticalSections(exhibitorDetailList: RealmResults<RMExhibitor>): SparseArray<ExhibitorSection> {
        val sections: SparseArray<ExhibitorSection>
        try {
            sections = SparseArray()
            // sectionedPosition counts the sections opened so far. Adding it to an item index
            // gives the header's adapter row once earlier headers are interleaved.
            var sectionedPosition = 0
            // Holds keys already opened. HashSet.add returning true marks the first row of a new
            // key.
            val mapIndex = HashSet<String>()
            var section: ExhibitorSection? = null
            var count = 0
            val totalItem = exhibitorDetailList.size
            for (i in 0 until totalItem) {
                val exhibitor = exhibitorDetailList[i]
                var index = ""
                // Every non-empty name gets an initial. Empty names all fall into the section
                // keyed by the empty string. Upper-casing with the
                // English locale puts "a" and "A" in one section.
                if ((exhibitor?.catalogName ?: "").length > 0) {
                    index = exhibitor?.catalogName?.substring(0, 1)?.toUpperCase(Locale.ENGLISH)?:""
                }
                // Rows of one key must be contiguous. A key that reappears after another key fails
                // add and is counted under whichever section is currently open.
                if (mapIndex.add(index)) {
                    count = 1


                    section = ExhibitorSection(i,index, 1)
                    // An alphabet section shows the flag image of its first exhibitor's country.
                    section.setFlagUrl(exhibitor?.rmCountry?.flagImage)
                    // For rows Apple, Avon, Berry: A opens at i=0 with key 0, and Avon raises A's
                    // count to 2. B opens at i=2 with key 2+1=3, matching the rows header A,
                    // Apple, Avon, header B, Berry.
                    section.sectionedPosition = section.firstPosition + sectionedPosition
                    sections.append(section.sectionedPosition, section)


                    sectionedPosition++
                } else {
                    count++
                    section?.setCount(count)
                }
            }
        } catch (e: Exception) {
            // Any exception discards all sections. The caller still passes the list, just without
            // headers.
            e.printStackTrace()
            return SparseArray()
        }
        return sections
    }

    /*
    * Creating the map sections for country wise sort
    * */
    private fun getCountrySortBy(exhibitorDetailList: RealmResults<RMExhibitor>): SparseArray<ExhibitorSection> {
        val sections: SparseArray<ExhibitorSection>
        try {
            sections = SparseArray()
            var sectionedPosition = 0
            val mapIndex = HashSet<String>()
            var section: ExhibitorSection? = null
            var count = 0
            val totalItem = exhibitorDetailList.size
            for (i in 0 until totalItem) {
                val exhibitor = exhibitorDetailList[i]
                // Exhibitors without a country share one section titled "Other".
                val index = exhibitor?.rmCountry?.countryName ?: "Other"
                if (mapIndex.add(index)) {
                    count = 1


                   section = ExhibitorSection(i,index, 1)
                     section.setFlagUrl(exhibitor?.rmCountry?.flagImage)
                    section.sectionedPosition = section.firstPosition + sectionedPosition
                    sections.append(section.sectionedPosition, section)
                    sectionedPosition++
                } else {
                    count++
                    section?.setCount(count)
                }
            }
        } catch (e: Exception) {
            // Unlike the alphabet builder, this one swallows failures without printing a stack
            // trace.
            return SparseArray()
        }
        return sections
    }

    /*
    * Creating the map sections for recomended sort by
    * */
    private fun getRecommendedSections(exhibitors: RealmResults<RMExhibitor>): SparseArray<ExhibitorSection> {
        // There is no try/catch here, so any exception propagates into fetchExhibitorList.
        val sections = SparseArray<ExhibitorSection>()
        var sectionedPosition = 0
        val mapIndex = HashSet<String>()
        var section: ExhibitorSection? = null
        var count = 0
        val totalItem = exhibitors.size
        for (i in 0 until totalItem) {
            val exhibitor = exhibitors[i]
            // Exhibitors without a type share an "Other" section. The type's image becomes the
            // section's flag URL, or an empty string when there is none.
            val index = exhibitor?.linkOfExhibitorType?.name ?: "Other"
            if (mapIndex.add(index)) {
                count = 1


                section = ExhibitorSection(i,index, 1)
                section.setFlagUrl(exhibitor?.linkOfExhibitorType?.image?:"")
                section.sectionedPosition = section.firstPosition + sectionedPosition
                sections.append(section.sectionedPosition, section)


                sectionedPosition++
            } else {
                count++
                section?.setCount(count)
            }
        }
        return sections
    }


    /*
    * Getting the category list from the products
    * and creating the exhibitors list.
    * */
    private fun getExhibitorsAsPerCategory(exhibitors: RealmResults<RMExhibitor>): RealmList<RMExhibitor> {
        val exhibitorsList = RealmList<RMExhibitor>()
        // Walks every exhibitor, product and category, so an exhibitor listed under three
        // categories yields three entries.
        exhibitors.forEach {
            it.exProductList.forEach {obj: RMExhibitorProduct ->
                obj.exProductsCategoriesList?.forEach {object1 : RMProductCategory ->


                        val exhibitor: RMExhibitor? = RealmSingleton.selectRecordAsJavaModel(RMExhibitor::class.java, "exhibitorId", it.exhibitorId)
                        // Each category triggers its own lookup by exhibitorId, and records that
                        // are not found are skipped. The category name and id written here are
                        // what grouping, sorting and section titles read.
                        if (exhibitor != null) {

                            exhibitor.categoryName = object1.name
                            exhibitor.categoryId = object1.productCategoryId
                            exhibitorsList.add(exhibitor)
                        }


                }
                }


        }

        // The entries are grouped by categoryId and then flattened. HashMap iteration order is
        // unspecified, so the sort below decides the order of the groups.
        val map = groupDataIntoHashMap(exhibitorsList)
        exhibitorsList.clear()
        for ((_, value) in map) {
            exhibitorsList.addAll(value)
        }
        // sortBy is stable and puts null names first. Within one category, the query's type,
        // featured and name order survives.
        if (exhibitorsList.size > 1) {
            exhibitorsList.sortBy { it.categoryName }
        }
        return exhibitorsList
    }

    /*
    * Creating the hashmap by grouping exhibitor category wise
    * */
    private fun groupDataIntoHashMap(allExhibitors: RealmList<RMExhibitor>): HashMap<Int, RealmList<RMExhibitor>> {
        // Keyed by categoryId. The contains check keeps an exhibitor once per category, as judged
        // by RMExhibitor's equality, when two products bring it into the same category.
        val groupedHashMap = HashMap<Int, RealmList<RMExhibitor>>()
        allExhibitors.forEach {obj: RMExhibitor ->
            if (groupedHashMap.containsKey(obj.categoryId)) {
                if (groupedHashMap[obj.categoryId]?.contains(obj) == false) {
                    groupedHashMap[obj.categoryId]?.add(obj)
                }
            } else {
                // The first entry for a category id creates its bucket. Later entries only append
                // when contains finds no equal object.
                val list = RealmList<RMExhibitor>()
                list.add(obj)
                groupedHashMap[obj.categoryId] = list
            }
        }
        return groupedHashMap
    }

    /*
    *  Creating the exhibitor category wise map
    * */
    private fun getProductCategorySection(exhibitors: RealmList<RMExhibitor>): SparseArray<ExhibitorSection> {
        val sections = SparseArray<ExhibitorSection>()
        var sectionedPosition = 0
        val mapIndex = HashSet<String>()
        var section: ExhibitorSection? = null
        var count = 0
        val totalItem = exhibitors.size
        for (i in 0 until totalItem) {
            val exhibitor = exhibitors[i]
            // Keyed by category name, not id, so ids that share a name merge into one section
            // after the name sort, and a null name becomes "Other".
            val index = exhibitor?.categoryName ?: "Other"
            if (mapIndex.add(index)) {
                count = 1
                // i indexes the expanded list from getExhibitorsAsPerCategory, the same list the
                // view receives. No flag URL is set for these sections.
                section = ExhibitorSection(i,index, 1)
                section.sectionedPosition = section.firstPosition + sectionedPosition
                sections.append(section.sectionedPosition, section)
                sectionedPosition++
            } else {
                count++
                section?.setCount(count)
            }
        }
        return sections
    }




}
