/*
 * Writes parsed sync-response records into the realm held in the shared realm field and links each
 * one to related records already stored there. Most public save methods walk a list, save status 1
 * and 2 entries, look up referenced records by id with selectRecordAsJavaModel or inQuery, attach
 * them to the incoming object, and upsert it with insertOrUpdate. Private relation helpers then
 * add the reverse link on the stored counterpart, first checking whether it is already there, so
 * repeated syncs do not add duplicates. Links only resolve to records saved earlier, so the order
 * in which callers run these methods decides which links get made. The realm must be set, and
 * inside a write transaction, before any call.
 */
package com.dalnobex.event.networking.response.syncresponse.response

import android.util.Log

import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductCategory
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductImage
import com.dalnobex.event.networking.response.syncresponse.items.RMItem
import com.dalnobex.event.networking.response.syncresponse.items.RMLocation
import com.dalnobex.event.networking.response.syncresponse.items.RMRole
import com.dalnobex.event.networking.response.syncresponse.items.RMSalutation
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.pivot.RMLectureSpeaker
import com.dalnobex.event.networking.response.syncresponse.pivot.RMSessionSpeaker
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmResults

import java.util.concurrent.TimeUnit

/**
 * A single shared instance whose only state is the realm field, so every caller works against the
 * same realm.
 */
object SaveResponseAsync {

    /**
     * Every method reads this field; while it is null, each lookup returns null and each write is
     * skipped without error. Realm instances are confined to the thread that opened them, and
     * insertOrUpdate needs an open write transaction, so the caller must set this on the writing
     * thread.
     */
    var realm: Realm? = null

        /**
         * Upserts exhibitors with status 1 or 2, each linked to its stored country.
         */
        fun saveExhibitorWithCountries(exhibitorsList: List<RMExhibitor>, editionID:Int) {
            if (exhibitorsList.isEmpty()) return
            for (exhibitor in exhibitorsList) {
                // The edition id is set before the status check, so status-3 entries get it too,
                // even though they are not saved.
                exhibitor.editionId = editionID
                if (exhibitor.status == 1 || exhibitor.status == 2) {
                    // Sub Schema of Country
                    var country =
                        selectRecordAsJavaModel(RMCountry::class.java, "countryId", exhibitor.countryId)
                    // This is assigned even when the lookup finds nothing, so a missing country
                    // writes a null link on upsert. The other save methods only assign a link they
                    // actually found.
                    exhibitor.rmCountry = country

                    insertObjectSync(exhibitor)
                } else if (exhibitor.status == 3) {
                    // deleted records are not handled here
                }
            }
        }


    /**
     * For status 1, the image is linked into its stored product's image list and then upserted.
     * For status 2 it is only upserted.
     */
    fun saveImageWithProductImage(imagesList: List<RMProductImage>){
        Log.d("RealmInstanceProduct", realm.toString())
        if (imagesList.isEmpty()) return
        for (images in imagesList){

            if (images.status == 1) {

                // The product comes back managed, so adding the image to its list changes the
                // stored product directly inside the current transaction.
                var exhibitorProduct = selectRecordAsJavaModel(RMExhibitorProduct::class.java, "exhibitorProductId", images.productId)
                if (exhibitorProduct != null) {
                    exhibitorProduct.productImages?.add(images)
                }

                insertObjectSync(images)

            }
            else if (images.status == 2) {
                // No product link is added here. An image that arrives first with status 2 is
                // stored without being listed on any product.
                insertObjectSync(images)
            }
            else if (images.status == 3) {
                // deleted records are not handled here
            }
        }
    }


    /**
     * Upserts products after linking each new one (status 1) into its stored category and
     * exhibitor.
     */
    fun saveProductsWithExhibitorsAndCategories(productList: List<RMExhibitorProduct>, editionID:Int){


        Log.d("RealmInstanceExhibitor", realm.toString())
        if (productList.isEmpty()) return
        for (product in productList){
            product.editionId = editionID
            if (product.status == 1) {
                //save Product with Category
                var productCatRealm = selectRecordAsJavaModel(RMProductCategory::class.java, "productCategoryId", product.productCategoryId)
                if (productCatRealm != null) {
                    productCatRealm.listofProducts?.add(product)
                }

                //save Product with Exhibitor
                var exhibitor = selectRecordAsJavaModel(RMExhibitor::class.java, "exhibitorId", product.exhibitorId)
                if (exhibitor != null) {
                    exhibitor.exProductList?.add(product)
                }

                insertObjectSync(product)
            }
            else if (product.status == 2) {
                // Status 2 keeps the image list of the stored product, because the upsert would
                // otherwise replace it with the incoming list. A product not stored yet keeps its own.
                var oldProduct = selectRecordAsJavaModel(RMExhibitorProduct::class.java, "exhibitorProductId", product.exhibitorProductId)
                var oldProductImagesList = oldProduct?.productImages
                oldProductImagesList?.let { product.productImages = it }

                insertObjectSync(product)
            }
            else if (product.status == 3) {
                // deleted records are not handled here
            }
        }
    }

    /**
     * Upserts items with status 1 or 2, linked to their stored sessions, then makes sure each
     * stored session is in the item's session list.
     */
    fun saveItemsWithSessions(items: List<RMItem>){
        Log.d("RealmInstanceItem", realm.toString())
        if (items.isEmpty()) return
        for (item in items){
            if (item.status == 1 || item.status == 2){

                var start = 0L
                //Save item with sessions
                var sessionIds= arrayOfNulls<Int>(item.sessionIds.count())
                item.sessionIds.forEachIndexed { _index, i ->
                    val index = _index
                    sessionIds.set(index, i)
                }
                // Returns only the sessions already stored. An id with no stored session is
                // silently left out, and a null realm gives null, so nothing is added.
                var sessions = inQuery(RMSession::class.java, "id", item.sessionIds.toTypedArray())
                if (sessions != null) {
                    item?.sessions?.addAll(sessions)
                }

                // insertOrUpdate leaves the passed object unmanaged. Any later change to
                // item.sessions is stored only because saveItemSessionRelation upserts the item
                // again.
                insertObjectSync(item)

                //save item_session with pivit
                for (session in item.sessionIds){
                    // The start time is reset before each relation save, so the logged time covers
                    // only the last session of the item.
                    start = System.nanoTime()
                    saveItemSessionRelation(session, item)
                }
                calculateTimeElapsed(System.nanoTime(),start)
            }
            else if (item.status == 3) {
                // deleted records are not handled here
            }
        }
    }

    /**
     * Re-runs only the item-to-session linking, with no status check. An item is upserted when a
     * session is newly linked to it.
     */
    fun saveItemRelations(items: List<RMItem>){
        // There is no empty check, which is harmless because an empty list runs the loop zero
        // times.
        for (item in items){
            //save item_session pivit
            for (session in item.sessionIds){
                saveItemSessionRelation(session, item)
            }
        }
    }


    /**
     * Upserts sessions with status 1 or 2, linked to stored items, lectures, speakers and
     * location, then adds the session to each stored item's and speaker's session list.
     */
    fun saveSessionsWithItemsAndLectures(sessions: List<RMSession>){

        Log.d("RealmInstanceSession", realm.toString())
        if (sessions.isEmpty()) return

        for (session in sessions){

            if (session.status == 1 || session.status == 2){

                //Save items with session
                var itemsList = inQuery(RMItem::class.java, "id", session.itemIds.toTypedArray())
                if (itemsList != null) {
                    session.itemsList?.addAll(itemsList)
                }

                //Save lectures with session
                var lecturesList = inQuery(RMLecture::class.java, "id", session.lectureIds.toTypedArray())
                if (lecturesList != null) {
                    session.lecturesList?.addAll(lecturesList)
                }


                //Save speaker with session
                var speakerList = inQuery(RMSpeaker::class.java, "id", session.speakerIds.toTypedArray())
                if (speakerList != null) {
                    session.speakers?.addAll(speakerList)
                }


                //Save Location with Session
                var location = selectRecordAsJavaModel(RMLocation::class.java, "sessionLocationId", session.sessionLocationId)
                // This is assigned even when no location is found, so the upsert can clear an
                // existing location link.
                session.sessionLocation = location

                insertObjectSync(session)


                //save item_session with pivit
                for (item in session.itemIds){
                    // Item ids with no stored item are skipped inside the helper.
                    saveSessionItemRelation(item, session)
                }

                //save speaker_session with pivit
                for (speaker in session.speakerIds){
                    // The RMSession overload is called, so it compares by id rather than with
                    // contains.
                    saveSessionSpeakerRelation(session, speaker)
                }
            }
            else if (session.status == 3){
                // deleted records are not handled here
            }

        }
    }


    /**
     * Only the item-side links are rebuilt. The sessions themselves are not upserted here.
     */
    fun saveSessionRelationWithItems(sessions: List<RMSession>){
        for (session in sessions) {
            //save item_session pivit
            for (item in session.itemIds) {
                saveSessionItemRelation(item, session)
            }
        }
    }


    /**
     * Only the speaker-side session links are rebuilt, with no status or empty check.
     */
    fun saveSessionRelationWithSpeakers(sessions: List<RMSession>){
        for (session in sessions) {
            //save speaker_session pivit
            for (speaker in session.speakerIds) {
                saveSessionSpeakerRelation(session, speaker)
            }
        }
    }


    /**
     * This does nothing when the speaker is not stored or its session list is null. Otherwise it
     * adds the session unless one with the same id is listed, and upserts the speaker only when
     * something was added.
     */
    private fun saveSessionSpeakerRelation(session: RMSession, speakerId: Int){

        var speaker = selectRecordAsJavaModel(RMSpeaker::class.java, "id", speakerId)
        if (speaker != null) { // Speaker
            if ((speaker.sessions != null)) {
                if (!speaker.sessions!!.any { it.id == session.id }) { // case exists
                    speaker.sessions!!.add(session)
                    insertObjectSync(speaker)
                }
            }
        }

    }

    /**
     * This mirrors saveSessionSpeakerRelation for items, adding the session to the stored item's
     * list when no entry with its id is present.
     */
    private fun saveSessionItemRelation(itemId: Int, session: RMSession){

        var item = selectRecordAsJavaModel(RMItem::class.java, "id", itemId)
        if (item != null) { // Item
            if ((item.sessions != null)) {
                if (!item.sessions.any { it.id == session.id }) { // case exists
                    item.sessions!!.add(session)
                    insertObjectSync(item)
                }
            }
        }
    }



    /**
     * Here duplicates are detected with contains, which relies on the model's equality rather than
     * on comparing ids.
     */
    private fun saveSessionsInItemObject(itemId: Int, session: RMSession) {

        var item = selectRecordAsJavaModel(RMItem::class.java, "id", itemId)
        if (item != null) {
            if ((item.sessions != null)) {
                if (!item.sessions!!.contains(session)) { // case exists
                    item.sessions!!.add(session)
                    insertObjectSync(item)
                }
            }
        }
    }



    //------------------------------------ SPEAKERS -------------------------------------------------
    fun saveLectures(lectures: List<RMLecture>) {

        Log.d("RealmInstanceLecture", realm.toString())
        if (lectures.isEmpty()) return

        // Upserts lectures with status 1 or 2 after linking location, session and speakers, and
        // adds the lecture to its session's list. Each stored speaker then gets the lecture in its
        // lecture list.
        for (lecture in lectures) {
            if ((lecture.status == 1) || (lecture.status == 2)) {

                // Location with lecture
                var loc = selectRecordAsJavaModel(RMLocation::class.java, "sessionLocationId", lecture.sessionLocationId)
                if (loc != null) {
                    lecture.location = (loc)
                }

                // Session with lecture
                var session =  selectRecordAsJavaModel(RMSession::class.java, "id", lecture.sessionId)
                if (session !=null) {
                    lecture.session = session
                    // A null lecturesList gives null == false, which is false, so nothing is
                    // added. A list without this id gives true, so the lecture is appended to the
                    // managed session.
                    if (session.lecturesList?.any { it.id == lecture.id } == false) {
                        session.lecturesList?.add(lecture)
                    }
                }

                //Save speaker with lecture
                var speakerList = inQuery(RMSpeaker::class.java, "id", lecture.speakersIds.toTypedArray())
                if (speakerList != null) {
                    lecture.speakers?.addAll(speakerList)
                }

                insertObjectSync(lecture)


                //save speaker_lecture with pivit
                for (speaker in lecture.speakersIds){
                    // This adds the lecture to the speaker's lecture list. The speaker-side
                    // reverse link is made in saveSpeakerLectureRelation.
                    saveLectureSpeakerRelation(lecture.id, speaker)
                }

            }
            else if (lecture.status == 3){
                // deleted records are not handled here
            }
        }
    }


    /**
     * Upserts speakers with status 1 or 2, linked to country, salutation, lectures and sessions,
     * then writes the speaker into each stored lecture's and session's speaker list.
     */
    fun saveSpeakerWithCountryAndSalutation(speakers: List<RMSpeaker>, editionID:Int) {

        Log.d("RealmInstanceSpeaker", realm.toString())
        if (speakers.isEmpty()) return

        for (speaker in speakers) {
            speaker.editionId = editionID
            if ((speaker.status == 1) || (speaker.status == 2)) {
                // Sub Schema of Country
                var country = selectRecordAsJavaModel(RMCountry::class.java, "countryId", speaker.countryId)
                // Unlike saveExhibitorWithCountries, a missing country or salutation leaves the
                // incoming value in place instead of clearing it.
                if (country != null) {
                    speaker.spCountry = (country)
                }
                // Sub Schema of Salutation
                var salutation = selectRecordAsJavaModel(RMSalutation::class.java, "salutationId", speaker.salutationId)
                if (salutation != null) {
                    speaker.spSalutation = (salutation)
                }

                // Lecture with speaker
                var lectureList = inQuery(RMLecture::class.java, "id", speaker.lectureIds.toTypedArray())
                if (lectureList != null) {
                    speaker?.lectures?.addAll(lectureList)
                }

                // Session with speaker
                var sessionList = inQuery(RMSession::class.java, "id", speaker.sessionIds.toTypedArray())
                if (sessionList != null) {
                    speaker?.sessions?.addAll(sessionList)
                }

                insertObjectSync(speaker)

                //save speaker_lecture with pivit
                for (lecture in speaker.lectureIds){
                    // This adds the speaker to each stored lecture's speaker list. It is skipped
                    // when either the speaker or the lecture is not stored.
                    saveSpeakerLectureRelation(speaker.id, lecture)
                }

                //save speaker_session with pivit
                for (session in speaker.sessionIds){
                    saveSpeakerSessionRelation(speaker.id, session)
                }
            }
            else if (speaker.status == 3){
                // deleted records are not handled here
            }
        }
        Log.d("RealmInstanceSpeaker", "END")

    }

    /**
     * Upserts session-speaker pivot rows with their role, session and speaker. A link is only
     * overwritten when the referenced record is found.
     */
    fun saveSessionSpeaker(sessionSpeakers: List<RMSessionSpeaker>) {
        if (sessionSpeakers.isEmpty()) return

        for (sessionspeaker in sessionSpeakers) {
            if ((sessionspeaker.status == 1) || (sessionspeaker.status == 2)) {
                // Sub Schema of Role
                var role = selectRecordAsJavaModel(RMRole::class.java, "id", sessionspeaker.speakerRoleId)
                if (role != null) {
                    sessionspeaker.role = role
                }

                var session = selectRecordAsJavaModel(RMSession::class.java, "id", sessionspeaker.sessionId)
                if (session != null) {
                    sessionspeaker.session = session
                }

                var speaker = selectRecordAsJavaModel(RMSpeaker::class.java, "id", sessionspeaker.speakerId)
                if (speaker != null) {
                    sessionspeaker.speaker = speaker
                }

                insertObjectSync(sessionspeaker)
            }
            else if (sessionspeaker.status == 3){
                // deleted records are not handled here
            }
        }
    }

    /**
     * This mirrors saveSessionSpeaker for lecture-speaker pivot rows.
     */
    fun saveLectureSpeaker(lectureSpeakers: List<RMLectureSpeaker>) {
        if (lectureSpeakers.isEmpty()) return

        for (lecturespeaker in lectureSpeakers) {
            if ((lecturespeaker.status == 1) || (lecturespeaker.status == 2)) {
                // Sub Schema of Role
                var role = selectRecordAsJavaModel(RMRole::class.java, "id", lecturespeaker.speakerRoleId)
                if (role != null) {
                    lecturespeaker.role = role
                }

                var lecture = selectRecordAsJavaModel(RMLecture::class.java, "id", lecturespeaker.lectureId)
                if (lecture != null) {
                    lecturespeaker.lecture = lecture
                }

                var speaker = selectRecordAsJavaModel(RMSpeaker::class.java, "id", lecturespeaker.speakerId)
                if (speaker != null) {
                    lecturespeaker.speaker = speaker
                }

                insertObjectSync(lecturespeaker)
            }
            else if (lecturespeaker.status == 3){
                // deleted records are not handled here
            }
        }
    }


    /**
     * The speaker is looked up again from the realm, even when it was just upserted, so the stored
     * copy is the one appended. The lecture is upserted only when the speaker was newly added.
     */
    private fun saveSpeakerLectureRelation(speakerId: Int, lectureId: Int) {
        var speaker =
            selectRecordAsJavaModel(RMSpeaker::class.java, "id", speakerId)
        if (speaker != null) {
            var lecture =
                selectRecordAsJavaModel(RMLecture::class.java, "id", lectureId)
            if (lecture != null) {
                if (!lecture.speakers!!.contains(speaker)) { // case exists
                    lecture.speakers!!.add(speaker)
                    insertObjectSync(lecture)
                }
            }
        }
    }

    /**
     * Adds the stored speaker to the stored session's speaker list. This needs both records to
     * exist and a non-null list, which is dereferenced with !!.
     */
    private fun saveSpeakerSessionRelation(speakerId: Int, sessionId: Int) {
        var speaker =
            selectRecordAsJavaModel(RMSpeaker::class.java, "id", speakerId)
        if (speaker != null) {
            var session =
                selectRecordAsJavaModel(RMSession::class.java, "id", sessionId)
            if (session != null) {
                if (!session.speakers!!.contains(speaker)) { // case exists
                    session.speakers!!.add(speaker)
                    insertObjectSync(session)
                }
            }
        }
    }

    /**
     * An overload taking two ids. It adds the session to the stored speaker's session list,
     * checking with contains.
     */
    private fun saveSessionSpeakerRelation(sessionId: Int, speakerId: Int) {

        var session = selectRecordAsJavaModel(RMSession::class.java, "id", sessionId)
        if (session != null) {
            var speaker =
                selectRecordAsJavaModel(RMSpeaker::class.java, "id", speakerId)
            if (speaker != null) {
                if (!speaker.sessions!!.contains(session)) { // case exists
                    speaker.sessions!!.add(session)
                    insertObjectSync(speaker)
                }
            }
        }

    }

    /**
     * Adds the lecture to the stored speaker's lecture list when it is not already present by
     * equality, then upserts the speaker.
     */
    private fun saveLectureSpeakerRelation(lectureId: Int, speakerId: Int) {

        var lecture =
            selectRecordAsJavaModel(RMLecture::class.java, "id", lectureId)
        if (lecture != null) {
            var speaker =
                selectRecordAsJavaModel(RMSpeaker::class.java, "id", speakerId)
            if (speaker != null) {
                if (!speaker.lectures!!.contains(lecture)) { // case exists
                    speaker.lectures!!.add(lecture)
                    insertObjectSync(speaker)
                }
            }
        }
    }




    // EXTRAS -----------------------------------------------
    private fun saveItemSessionRelation(sessionId: Int, item: RMItem) {
        // Adds the stored session with this id to the given item's sessions unless one with the
        // same id is already there, then upserts the item.
        var session = selectRecordAsJavaModel(RMSession::class.java, "id", sessionId)
        // A session id that is not yet stored is skipped, so item-session links depend on sessions
        // being saved before items.
        if (session != null) { // Session
            if ((item.sessions != null)) {
                if (!item.sessions!!.any { it.id == session.id }) { // case exists
                    item.sessions!!.add(session)
                    insertObjectSync(item)
                }
            }

            // These lookups run only when the item's session list belongs to a managed object.
            // Their results are only logged and change nothing that is stored.
            if (item.sessions!!.isManaged) {
                var foundSession = checkListWithContains(item.sessions!!, "id", 12L)
                Log.d("QUINN",
                    foundSession.toString()
                )
                var foundArray = checkListWithContains(item.sessions!!, "id", item.sessionIds.toTypedArray())
                Log.d("QUINN",
                    foundArray.toString()
                )
            }
        }
    }


    /**
     * Returns the first record whose column equals the value, or null when there is no match or
     * when realm is null. The result is managed, so changes to it write through within the
     * transaction.
     */
    private inline fun <reified T : RealmModel> selectRecordAsJavaModel(c: Class<T>?, columnName: String?, columnValue: Int): T? {
        return realm?.where(c)?.equalTo(columnName, columnValue)?.findFirst()
    }

    /**
     * Filters the list down to the elements whose column value is in the given array. For example,
     * ids [3, 5] against a list holding 3 and 7 return only the element with id 3.
     */
    private inline fun <reified T : RealmModel> checkListWithContains(realmList: RealmList<T>, columnName: String?, columnValues: Array<Int>): io.realm.RealmResults<T>{
        return realmList.where().`in`(columnName, columnValues).findAll()
    }

    // true when no element of the list has the given column value
    private inline fun <reified T : RealmModel> checkListWithContains(realmList: RealmList<T>, columnName: String?, arrayValue: Long): Boolean {
        // The query runs only over this list's own elements, not the whole table.
        var array = realmList.where().equalTo(columnName,arrayValue)?.count()
        if (array!! > 0L) {
            return false
        } else {
            return true
        }

    }


    /**
     * Upserts by primary key. A record with the same key is overwritten field by field, including
     * its lists, which is why products with status 2 copy their stored image list first.
     */
    private inline fun <reified T : RealmModel> insertObjectSync(response: T) {
        realm?.insertOrUpdate(response)
    }

    /**
     * This returns nothing to the caller, so the managed copy that copyToRealmOrUpdate produces is
     * discarded.
     */
    private inline fun <reified T : RealmModel> copyObject(response: T) {
        realm?.copyToRealmOrUpdate(response)
    }

    /**
     * This is public and inline, so callers outside the object can run the same id-list query
     * against the shared realm.
     */
    inline fun <reified T : RealmModel> inQuery(
        aClass: Class<T>,
        columnName: String, columnValues: Array<Int>): RealmResults<T>? {
        return realm?.where(aClass)?.`in`(columnName,columnValues)?.findAll()
    }

    /**
     * Logs the elapsed nanoseconds in whole milliseconds and whole seconds.
     */
    private fun calculateTimeElapsed(end: Long, start: Long){
        var time = end - start

        // TimeUnit.convert truncates, so 1,500,000,000 ns logs as 1500 ms and 1 s, and anything
        // under 1,000,000 ns logs as 0 ms.
        var millis = TimeUnit.MILLISECONDS.convert(time, TimeUnit.NANOSECONDS)
        var seconds = TimeUnit.SECONDS.convert(time, TimeUnit.NANOSECONDS)

        Log.d("TimeQUINN", millis.toString()+" ms")
        Log.d("TimeQUINN", seconds.toString()+" s")

    }


}
