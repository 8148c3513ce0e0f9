/*
 * Names the keys of sync data sections as string constants. Every value matches its name except
 * for the two cases noted below. Callers that use these constants instead of literals get a
 * compile error if they misspell a name.
 */
package com.dalnobex.event.annotations

/**
 * RUNTIME retention keeps this annotation readable through reflection, unlike the SOURCE retention
 * of the other annotation classes here. The constants are inlined either way.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class SyncApiKeys {

    companion object {
        const val Abstract = "Abstract"
        const val AbstractAuthor = "AbstractAuthor"
        const val AbstractContent = "AbstractContent"
        const val AbstractType = "AbstractType"
        const val Country = "Country"

        const val Event = "Event"
        const val Sponsor = "Sponsor"
        const val Partner = "Partner"
        const val PartnerType = "PartnerType"
        const val Ads = "Ads"
        const val Location = "Location"
        const val Exhibitor = "Exhibitor"
        const val ExBrochure = "ExBrochure"
        const val ExhibitorTags = "ExhibitorTags"
        const val ExhibitorType = "ExhibitorType"
        const val ExProduct = "ExProduct"
        const val ProductType = "ProductType"
        const val ExProductCategory = "ExProductCategory"
        const val ExProductImage = "ExProductImage"
        const val ExLead = "ExLead"
        const val ExLeadProduct = "ExLeadProduct"
        const val Speaker = "Speaker"
        const val Session = "Session"
        const val Question = "Question"
        const val Option = "Option"
        const val Answer = "Answer"
        const val FloorPlan = "FloorPlan"
        const val MyAgenda = "MyAgenda"
        const val MyAgendaSession = "MyAgendaSession"
        const val Role = "Role"
        const val Salutation = "Salutation"
        /**
         * The name and value differ here, so the string actually sent or matched is "FavSpeaker".
         */
        const val FavoriteSpeaker = "FavSpeaker"
        const val FavExhibitor = "FavExhibitor"
        const val FavProduct = "FavProduct"
        const val MyBag = "MyBag"
        const val Notification = "Notification"
        /**
         * The value has a lowercase f, so a case-sensitive match against "GeoFencing" fails.
         */
        const val GeoFencing = "Geofencing"
        const val Edition = "Edition"
        const val OfflineNotes = "OfflineNotes"
        const val SessionCME = "SessionCME"
        const val LectureCME = "LectureCME"
        const val Subject = "Subject"
        const val Lecture = "Lecture"
        const val Track = "Track"
        const val LSPivot = "LSPivot"
        const val SSPivot = "SSPivot"
        const val VotingCategory = "VotingCategory"
        const val Item = "Item"
        const val SponsorCategory = "SponsorCategory"


    }

}
