/*
 * Loads an edition's abstracts from Realm and gives them to the list view, grouped under header
 * sections by abstract type. Results are ordered by the type's order field. Alphabetical sorting
 * re-sorts them by title and passes an empty section map. An empty result shows the empty layout
 * instead. The refresh flag only decides whether a no-internet toast appears while offline.
 */
package com.dalnobex.event.ui.epostersabstracts.list

import android.util.SparseArray

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstract
import com.dalnobex.event.ui.epostersabstracts.list.adapter.AbstractHeaderSection

import io.realm.RealmResults

class AbstractListPresenter(view: AbstractListContract.View, dataManager: IDataManager) :
	BasePresenter<AbstractListContract.View>(view), AbstractListContract.Presenter {


	override fun fetchAbstracts(sortBy: Int, appEditionId: Int, refresh: Boolean) {
		if (!isViewAttached) return
		view?.swipeRefreshing(true)

		val abstracts = getAbstracts(appEditionId).let {
			if (sortBy == R.id.sort_by_alphabet) it.sort("title") else it
		}
		// Sorting by title breaks up the type groups, so alphabetical mode uses no headers.
		var sectionItems: SparseArray<AbstractHeaderSection> =
			if (sortBy == R.id.sort_by_alphabet) SparseArray()
			else sectionsCreation(abstracts)

		if (abstracts.size > 0) {
			view?.emptyLayoutVisibility(false)
			view?.swipeRefreshing(false)
			view?.populateAbstracts(sectionItems, abstracts)
		} else {
			view?.swipeRefreshing(false)
			view?.emptyLayoutVisibility(true)
		}

		// The data comes from local Realm whether or not there is a connection, so offline only
		// adds a warning on a user refresh.
		if (view?.isNetworkConnected != true && refresh) view?.showToastMessage(R.string.no_internet)
	}

	private fun getAbstracts(appEditionId: Int): RealmResults<RMAbstract> {
		return RealmSingleton.fetchRealmResults(
			RMAbstract::class.java,
			"editionId", appEditionId,
			"linkOfAbstractType.order"
		)
	}

	/**
	 * Opens a header the first time a type name appears and sets sectionedPosition to the first
	 * item's position plus the headers before it. Example: types A, A, B give A at 0 with count 2,
	 * and B at firstPosition 2 and sectionedPosition 3 with count 1. A name already seen adds to
	 * the most recently opened section's count, so counts rely on equal names being adjacent.
	 */
	private fun sectionsCreation(abstracts: RealmResults<RMAbstract>): SparseArray<AbstractHeaderSection> {

		val sectionItems = SparseArray<AbstractHeaderSection>()
		val set = HashSet<String>()
		var section: AbstractHeaderSection? = null
		var sectionCount = 0
		var mDataCount = 0

		for (mPosition in abstracts.indices) {
			val item = abstracts[mPosition]
			// An abstract with no type, or a type with no name, falls into the "Other" section.
			val sectionName: String = item?.linkOfAbstractType?.name ?: "Other"

			if (set.add(sectionName)) {
				section = AbstractHeaderSection(mPosition, sectionName, 1)
				val imageUrl = item?.linkOfAbstractType?.image ?: ""
				section.imageUrl = imageUrl

				mDataCount = 1
				section.sectionedPosition = section.firstPosition + sectionCount
				sectionItems.append(section.sectionedPosition, section)
				sectionCount += 1
			} else {
				mDataCount++
				section?.count = mDataCount
			}
		}
		return sectionItems
	}
}
