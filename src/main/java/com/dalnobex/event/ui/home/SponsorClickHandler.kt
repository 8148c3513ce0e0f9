/*
 * Reads the clicked view's tag as a sponsor id and looks up a copied RMSponsor record with that id
 * from Realm.
 */
package com.dalnobex.event.ui.home

import android.view.View
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor

object SponsorClickHandler: Function1<View?, Unit> {
    override fun invoke(t: View?) {
        // A null view or a tag that is not an Int makes this cast throw.
        val sponsorId = t?.tag as Int
        val sponsorsDetail = RealmSingleton.selectRecordAsCopy(RMSponsor::class.java, "sponsorId", sponsorId)
    }
}
