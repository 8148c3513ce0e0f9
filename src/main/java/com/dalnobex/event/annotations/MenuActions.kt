/*
 * Holds menu action keys as string constants. Each value equals its constant name except for the
 * two noted below, so code that compares incoming strings against these keys must use the exact
 * value rather than the name.
 */
package com.dalnobex.event.annotations

@Retention(AnnotationRetention.SOURCE)
annotation class MenuActions {

    companion object {
        const val SPONSORS = "SPONSORS"
        const val SPEAKERS = "SPEAKERS"
        const val SESSIONS = "SESSIONS"
        const val ATTENDEES = "ATTENDEES"
        const val ALL_PEOPLE = "ALL_PEOPLE"
        const val EXHIBITORS = "EXHIBITORS"
        const val E_BADGE = "E_BADGE"
        /**
         * This differs from E_BADGE only by a hyphen in place of the underscore. The two are
         * separate keys, and a case-sensitive comparison never treats them as equal.
         */
        const val E_BADGE_SIDE_MENU = "E-BADGE"
        const val E_NOTES = "E_NOTES"
        const val MY_AGENDA = "MY_AGENDA"
        const val OFFLINE_NOTES = "OFFLINE_NOTES"
        const val MESSAGING = "MESSAGING"
        const val MY_BAG = "MY_BAG"
        const val CERTIFICATES = "CERTIFICATES"
        const val CME_CODE= "CME_CODE"
        const val TWITTER_FEEDS = "TWITTER_FEEDS"
        const val MY_CONNECTIONS = "MY_CONNECTIONS"
        const val FLOOR_PLAN = "FLOOR_PLAN"
        const val EXHIBITOR_PRODUCTS = "EXHIBITOR_PRODUCTS"
        const val PARTNERS = "PARTNERS"
        const val MY_FAVORITES = "MY_FAVORITES"
        const val ABSTRACTS = "ABSTRACTS"
        const val VOTING = "VOTING"
        const val LEADS = "LEADS"
        const val MY_PRODUCTS = "MY_PRODUCTS"
        /**
         * The value is "BROCHURES", without the MY_ prefix that the constant name carries.
         */
        const val MY_BROCHURES = "BROCHURES"
        const val SWITCH_LANGUAGE = "SWITCH_LANGUAGE"
        const val INDEX_CHOICE = "INDEX_CHOICE"
        const val EXTRA_MODULES = "EXTRA_MODULES"
    }
}
