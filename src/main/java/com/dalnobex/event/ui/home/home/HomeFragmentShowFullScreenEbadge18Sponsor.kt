/*
 * Reads a sponsor id from the given view's tag and fetches a Realm copy of the matching sponsor by
 * sponsorId.
 */
package com.dalnobex.event.ui.home.home

import android.view.View
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor

internal object HomeFragmentShowFullScreenEbadge18Sponsor : Function1<View?, Unit> {
    override fun invoke(view: View?) {
        // The tag must hold an Int; a null view or a tag of another type makes the cast throw.
        val sponsorId = view?.tag as Int
        // The looked-up sponsor is not used further
        val rmSponsor = RealmSingleton.selectRecordAsCopy(RMSponsor::class.java, "sponsorId", sponsorId)
    }
}
