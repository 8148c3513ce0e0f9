/*
 * Reads the clicked view's tag as a partner id and looks up a copied RMPartner record with that id
 * from Realm.
 */
package com.dalnobex.event.ui.home

import android.view.View
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner

object PartnerClickHandler : Function1<View?, Unit> {
    override fun invoke(t: View?) {
        // A null view or a tag that is not an Int makes this cast throw.
        val partnerId = t?.getTag() as Int
        val partnerDetail = RealmSingleton.selectRecordAsCopy(RMPartner::class.java, "partnerId", partnerId)
    }
}
