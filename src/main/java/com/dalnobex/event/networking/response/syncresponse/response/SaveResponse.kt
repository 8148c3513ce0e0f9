/*
 * Writes records from a sync response (exhibitors, product images, products, items, sessions,
 * lectures and speakers) through RealmSingleton, linking each one to related records that are
 * already stored. Each public method walks its list and acts only on records whose status is one
 * of the listed values. It resolves id fields into object references with selectRecordAsJavaModel
 * or inQuery, then passes the record to insertObjectSync. Links can only reach records that were
 * saved earlier, so the order in which callers invoke these methods decides which links get made
 * on the first pass. After each write, the private relation helpers re-read stored records by id
 * and fill in the other side of many-to-many links, using a contains check so that repeated syncs
 * add no duplicates.
 */
package com.dalnobex.event.networking.response.syncresponse.response

import android.util.Log

import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductCategory
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductImage
import com.dalnobex.event.networking.response.syncresponse.items.RMItem
import com.dalnobex.event.networking.response.syncresponse.items.RMLocation
import com.dalnobex.event.networking.response.syncresponse.items.RMSalutation
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsorCategory

import io.realm.RealmList
import io.realm.RealmModel

/**
 * Holds no fields of its own; all state lives in the store reached through RealmSingleton.
 */
object SaveResponse {
    /**
     * Sets editionId on every exhibitor in the list, including those whose status is neither 1 nor
     * 2 and which are therefore never written. rmCountry is assigned the lookup result without a
     * null check, so it depends on that country having been saved beforehand.
     */
    fun saveExhibitorWithCountries(exhibitorsList: RealmList<RMExhibitor>, editionID: Int) {
        if (exhibitorsList.isNotEmpty()) {
            for (exhibitor: RMExhibitor in exhibitorsList) {
                exhibitor.editionId = editionID
                if (exhibitor.status == 1 || exhibitor.status == 2) {
                    exhibitor.rmCountry = RealmSingleton.selectRecordAsJavaModel(
                        RMCountry::class.java, "countryId", exhibitor.countryId
                    )
                    RealmSingleton.insertObjectSync(exhibitor as RealmModel)
                }
            }
        } else {
            // With an empty list nothing is stamped or written.
            return
        }

    }

    /**
     * For status 1, the image is appended to its product's productImages list before the image is
     * written, which requires products to have been saved first. Status 2 writes the image without
     * touching any product, and every other status writes nothing.
     */
    fun saveImageWithProductImage(imagesList: RealmList<RMProductImage>) {
        Log.d("RealmInstanceProduct", RealmSingleton.getRealm().toString())
        if (imagesList.isNotEmpty()) {
            for (productImage in imagesList) {
                if (productImage.status == 1) {
                    val product: RMExhibitorProduct? = RealmSingleton.selectRecordAsJavaModel(
                        RMExhibitorProduct::class.java,
                        "exhibitorProductId",
                        productImage.productId
                    )
                    // The product can be absent, for example when images arrive before products.
                    // The image is then written unlinked, because the insert below sits outside
                    // this check.
                    if (product != null && product.productImages != null) {
                        product.productImages!!.add(productImage)
                    }
                    RealmSingleton.insertObjectSync(productImage as RealmModel)
                } else if (productImage.status == 2) {
                    RealmSingleton.insertObjectSync(productImage as RealmModel)
                } else if (productImage.status == 3) {

                }
            }
        }
    }

    /**
     * Sets editionId on every product. Status 1 appends the product to its category's
     * listofProducts and to its exhibitor's exProductList when those records and lists exist, then
     * writes the product. Status 2 carries over the stored copy's images before writing. Other
     * statuses write nothing.
     */
    fun saveProductsWithExhibitorsAndCategories(
        productList: RealmList<RMExhibitorProduct>,
        editionID: Int
    ) {
        Log.d("RealmInstanceExhibitor", RealmSingleton.getRealm().toString())
        if (productList.isNotEmpty()) {
            for (product in productList) {
                product.editionId = editionID
                if (product.status == 1) {
                    var productCategory: RMProductCategory? =
                        RealmSingleton.selectRecordAsJavaModel(
                            RMProductCategory::class.java,
                            "productCategoryId",
                            product.productCategoryId
                        )
                    // The category or exhibitor is looked up by the product's id field and may be
                    // missing. In that case the product is still written but is not added to that
                    // parent's list.
                    if (productCategory != null) {
                        if (productCategory.listofProducts != null) {
                            productCategory.listofProducts!!.add(product)
                        }
                    }
                    var exhibitor: RMExhibitor? = RealmSingleton.selectRecordAsJavaModel(
                        RMExhibitor::class.java,
                        "exhibitorId",
                        product.exhibitorId
                    )
                    if (exhibitor != null) {
                        if (exhibitor.exProductList != null) {
                            exhibitor.exProductList!!.add(product)
                        }
                    }
                    RealmSingleton.insertObjectSync(product as RealmModel)
                } else if (product.status == 2) {
                    // Looks up the already stored product with the same exhibitorProductId. Its
                    // productImages list, which saveImageWithProductImage may have filled, is
                    // copied onto the incoming object so that those image links go along with the
                    // write.
                    var productMedia: RMExhibitorProduct? = RealmSingleton.selectRecordAsJavaModel(
                        RMExhibitorProduct::class.java,
                        "exhibitorProductId",
                        product.exhibitorProductId
                    )
                    // When no product is stored yet, or its list is null, the incoming
                    // productImages is left as received.
                    productMedia?.productImages?.let { product.productImages = it }
                    RealmSingleton.insertObjectSync(product as RealmModel)
                } else if (product.status == 3) {

                }
            }
        }
    }

    /**
     * Status 1 or 2 fills item.sessions from stored sessions whose id is in sessionIds, writes the
     * item, and then runs saveItemSessionRelation for each session id. Other statuses write
     * nothing.
     */
    fun saveItemsWithSessions(items: RealmList<RMItem>) {
        Log.d("RealmInstanceItem", RealmSingleton.getRealm().toString())
        if (items.isNotEmpty()) {
            for (item in items) {
                if (item.status == 1 || item.status == 2) {
                    val sessionIdArray = arrayOfNulls<Int>(item.sessionIds.size)
                    item.sessionIds.forEachIndexed { index, sessionId ->
                        sessionIdArray[index] = sessionId
                    }
                    // inQuery can only match sessions that are already stored. Ids with no stored
                    // session add nothing here, and sessions saved later are linked back by
                    // saveSessionsWithItemsAndLectures.
                    item.sessions.addAll(
                        RealmSingleton.inQuery(
                            RMSession::class.java,
                            "id",
                            item.sessionIds.toTypedArray()
                        )
                    )
                    RealmSingleton.insertObjectSync(item as RealmModel)
                    // Runs after the insert, because the helper re-reads the item by id and does
                    // nothing if it cannot find it.
                    item.sessionIds.forEach {
                        saveItemSessionRelation(it, item.id)
                    }
                } else if (item.status == 3) {

                }
            }
        }
    }

    /**
     * Status 1 or 2 attaches stored items, lectures and speakers through inQuery on their id
     * lists, attaches the location matching sessionLocationId, writes the session, and then
     * patches the item and speaker sides of those links.
     */
    fun saveSessionsWithItemsAndLectures(sessions: RealmList<RMSession>) {
        Log.d("RealmInstanceSession", RealmSingleton.getRealm().toString())
        if (sessions.isNotEmpty()) {
            for (session in sessions) {
                if (session.status == 1 || session.status == 2) {
                    session.itemsList.addAll(
                        RealmSingleton.inQuery(
                            RMItem::class.java,
                            "id",
                            session.itemIds.toTypedArray()
                        )
                    )

                    session.lecturesList.addAll(
                        RealmSingleton.inQuery(
                            RMLecture::class.java,
                            "id",
                            session.lectureIds.toTypedArray()
                        )
                    )

                    session.speakers.addAll(
                        RealmSingleton.inQuery(
                            RMSpeaker::class.java,
                            "id",
                            session.speakerIds.toTypedArray()
                        )
                    )

                    session.sessionLocation = RealmSingleton.selectRecordAsJavaModel(
                        RMLocation::class.java,
                        "sessionLocationId",
                        session.sessionLocationId
                    )

                    // The session has to be written before the helpers below run, because they
                    // look it up by id and skip the work when it is absent.
                    RealmSingleton.insertObjectSync(session as RealmModel)


                    // Covers items saved before this session. If item 5 came with sessionIds [9]
                    // while session 9 was not yet stored, its sessions list stayed empty. When
                    // session 9 now arrives with itemIds [5], this call adds session 9 to item 5.
                    session.itemIds.forEach {
                        saveSessionItemRelation(it, session.id)
                    }

                    // Adds this session to each stored speaker's sessions list when it is not
                    // already there.
                    session.speakerIds.forEach {
                        saveSessionSpeakerRelation(session.id, it)
                    }
                } else if (session.status == 3) {

                }
            }
        }
    }

    /**
     * Takes its arguments in the order itemId, sessionId, while saveItemSessionRelation takes
     * sessionId, itemId. Both add the session to the item's sessions list. Nothing happens if
     * either record is missing or the link already exists, and otherwise the item is written
     * again.
     */
    private fun saveSessionItemRelation(itemId: Int, sessionId: Int) {
        val session = RealmSingleton.selectRecordAsJavaModel(
            RMSession::class.java, "id", sessionId
        )
        if (session != null) {
            val item = RealmSingleton.selectRecordAsJavaModel(
                RMItem::class.java, "id", itemId
            )
            if (item != null && !item.sessions.contains(session)) {
                item.sessions.add(session)
                RealmSingleton.insertObjectSync(item)
            }
        }
    }

    /**
     * Status 1 or 2 sets the location and the session when they are found, attaches stored
     * speakers, writes the lecture, and then adds the lecture to each speaker's lectures list.
     */
    fun saveLectures(lectures: RealmList<RMLecture>) {
        Log.d("RealmInstanceLecture", RealmSingleton.getRealm().toString())
        if (lectures.isNotEmpty()) {
            for (lecture in lectures) {
                if (lecture.status == 1 || lecture.status == 2) {
                    val location = RealmSingleton.selectRecordAsJavaModel(
                        RMLocation::class.java,
                        "sessionLocationId",
                        lecture.sessionLocationId
                    )
                    if (location != null) {
                        location.let { lecture.location = it }
                    }
                    // When the session is found, the lecture points to it and is also appended to
                    // that session object's lecturesList.
                    val session = RealmSingleton.selectRecordAsJavaModel(
                        RMSession::class.java, "id", lecture.sessionId
                    )
                    session?.let {
                        lecture.session = it
                        it.lecturesList.add(lecture)
                    }
                    lecture.speakers.addAll(
                        RealmSingleton.inQuery(
                            RMSpeaker::class.java,
                            "id",
                            lecture.speakersIds.toTypedArray()
                        )
                    )
                    RealmSingleton.insertObjectSync(lecture as RealmModel)
                    lecture.speakersIds.forEach {
                        saveLectureSpeakerRelation(lecture.id, it)
                    }
                } else if (lecture.status == 3) {

                }
            }
        }
    }

    /**
     * Sets editionId on every speaker before the status check. Status 1 or 2 links country,
     * salutation, lectures and sessions, writes the speaker, and then updates the lecture and
     * session sides of those links.
     */
    fun saveSpeakerWithCountryAndSalutation(speakers: List<RMSpeaker>, editionID: Int) {
        Log.d("RealmInstanceSpeaker", RealmSingleton.getRealm().toString())
        if (speakers.isNotEmpty()) {
            speakers.forEach { speaker ->
                speaker.editionId = editionID
                if (speaker.status == 1 || speaker.status == 2) {
                    val country = RealmSingleton.selectRecordAsJavaModel(
                        RMCountry::class.java,
                        "countryId",
                        speaker.countryId
                    )
                    // Assigned only when a country is found, so a missing one leaves the incoming
                    // spCountry as received. This differs from the exhibitor path, which assigns
                    // unconditionally.
                    country?.let {
                        speaker.spCountry = it
                    }
                    val salutation = RealmSingleton.selectRecordAsJavaModel(
                        RMSalutation::class.java,
                        "salutationId",
                        speaker.salutationId
                    )
                    salutation?.let {
                        speaker.spSalutation = it
                    }
                    speaker.lectures.addAll(
                        RealmSingleton.inQuery(
                            RMLecture::class.java,
                            "id",
                            speaker.lectureIds.toTypedArray()
                        )
                    )

                    speaker.sessions.addAll(
                        RealmSingleton.inQuery(
                            RMSession::class.java,
                            "id",
                            speaker.sessionIds.toTypedArray()
                        )
                    )
                    RealmSingleton.insertObjectSync(speaker as RealmModel)

                    // Adds the speaker to each stored lecture's speakers list, covering lectures
                    // saved before this speaker.
                    speaker.lectureIds.forEach {
                        saveSpeakerLectureRelation(speaker.id, it)
                    }

                    speaker.sessionIds.forEach {
                        saveSpeakerSessionRelation(speaker.id, it)
                    }
                } else if (speaker.status == 3) {

                }
            }
        }
        // Logged once after the list is processed, including when the list is empty.
        Log.d("RealmInstanceSpeaker", "END")
    }

    /**
     * Requires the speaker to be stored already. For speaker 3 and lecture 8, lecture 8 gains
     * speaker 3 only if both exist and the link is absent, and a second sync with the same ids
     * changes nothing.
     */
    private fun saveSpeakerLectureRelation(speakerId: Int, lectureId: Int) {
        val speaker = RealmSingleton.selectRecordAsJavaModel(
            RMSpeaker::class.java, "id", speakerId
        )
        if (speaker != null) {
            val lecture = RealmSingleton.selectRecordAsJavaModel(
                RMLecture::class.java, "id", lectureId
            )
            if (lecture != null && !lecture.speakers.contains(speaker)) {
                lecture.speakers.add(speaker)
                RealmSingleton.insertObjectSync(lecture as RealmModel)
            }
        }
    }

    /**
     * Same pattern as the lecture helper, applied to session.speakers. Only the session is written
     * again.
     */
    private fun saveSpeakerSessionRelation(speakerId: Int, sessionId: Int) {
        val speaker = RealmSingleton.selectRecordAsJavaModel(
            RMSpeaker::class.java, "id", speakerId
        )
        if (speaker != null) {
            val session = RealmSingleton.selectRecordAsJavaModel(
                RMSession::class.java, "id", sessionId
            )
            if (session != null && !session.speakers.contains(speaker)) {
                session.speakers.add(speaker)
                RealmSingleton.insertObjectSync(session as RealmModel)
            }
        }
    }

    /**
     * The mirror of saveSpeakerSessionRelation. It adds the session to speaker.sessions and writes
     * the speaker again, so both directions of the link are kept.
     */
    private fun saveSessionSpeakerRelation(sessionId: Int, speakerId: Int) {
        val session = RealmSingleton.selectRecordAsJavaModel(
            RMSession::class.java, "id", sessionId
        )
        if (session != null) {
            val speaker = RealmSingleton.selectRecordAsJavaModel(
                RMSpeaker::class.java, "id", speakerId
            )
            if (speaker != null && !speaker.sessions.contains(session)) {
                speaker.sessions.add(session)
                RealmSingleton.insertObjectSync(speaker as RealmModel)
            }
        }
    }

    /**
     * Adds the lecture to speaker.lectures when the link is absent. It is called after a lecture
     * is written so that speakers stored earlier also point back to it.
     */
    private fun saveLectureSpeakerRelation(lectureId: Int, speakerId: Int) {
        val lecture = RealmSingleton.selectRecordAsJavaModel(
            RMLecture::class.java, "id", lectureId
        )
        if (lecture != null) {
            val speaker = RealmSingleton.selectRecordAsJavaModel(
                RMSpeaker::class.java, "id", speakerId
            )
            if (speaker != null && !speaker.lectures.contains(lecture)) {
                speaker.lectures.add(lecture)
                RealmSingleton.insertObjectSync(speaker as RealmModel)
            }
        }
    }

    /**
     * Called from saveItemsWithSessions after an item is written. It looks up the session first
     * and the item second, and writes the item only when a new link was added.
     */
    private fun saveItemSessionRelation(sessionId: Int, itemId: Int) {
        val session = RealmSingleton.selectRecordAsJavaModel(
            RMSession::class.java, "id", sessionId
        )
        if (session != null) {
            val item = RealmSingleton.selectRecordAsJavaModel(
                RMItem::class.java, "id", itemId
            )
            if (item != null && !item.sessions.contains(session)) {
                item.sessions.add(session)
                RealmSingleton.insertObjectSync(item as RealmModel)
            }
        }
    }

    /**
     * The body is empty, so calling this writes nothing.
     */
    fun saveCategoriesWithSponsors(categories: RealmList<RMSponsorCategory>) {
    }

    /**
     * The body is empty, so sponsors passed here are not stored.
     */
    fun saveSponsors(sponsors: RealmList<RMSponsor>) {
    }
}
