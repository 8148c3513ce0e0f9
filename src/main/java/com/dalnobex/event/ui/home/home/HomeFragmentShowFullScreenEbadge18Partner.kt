/*
 * Reads a partner id from the given view's tag and fetches a Realm copy of the matching partner by
 * partnerId.
 */
package com.dalnobex.event.ui.home.home

import android.view.View
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner

internal object HomeFragmentShowFullScreenEbadge18Partner : Function1<View?, Unit> {
    override fun invoke(view: View?) {
        // The tag must hold an Int; a null view or a tag of another type makes the cast throw.
        val partnerId = view?.tag as Int
        // The looked-up partner is not used further
        val rmPartner = RealmSingleton.selectRecordAsCopy(RMPartner::class.java, "partnerId", partnerId)
    }
}
