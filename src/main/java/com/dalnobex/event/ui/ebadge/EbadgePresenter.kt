/*
 * Looks up one registration by number and edition in the default Realm and detaches it. It then
 * hands the copy to the view, or shows the empty state and a not-found message when none matches.
 */
package com.dalnobex.event.ui.ebadge

import com.dalnobex.event.R
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.response.authuser.RMRegistration
import io.realm.Realm

/**
 * Reads the badge holder's registration of the edition from the local store.
 */
class EbadgePresenter(view: EbadgeContract.View) : BasePresenter<EbadgeContract.View>(view),
    EbadgeContract.Presenter {

    override fun fetchRegistrationDetails(registrationNumber: Int, editionId: Int) {
        // copyFromRealm detaches the record, so it stays readable after use closes the Realm
        // instance at the end of the block.
        val registration = Realm.getDefaultInstance().use { realm ->
            realm.where(RMRegistration::class.java).equalTo("registrationId", registrationNumber)
                .equalTo("editionId", editionId).findFirst()?.let { realm.copyFromRealm(it) }
        }
        view?.emptyLayoutVisibility(registration == null)
        if (registration != null) view?.populateData(registration)
        else view?.showErrorMessage(view?.getStringRes(R.string.record_not_found))
    }
}
