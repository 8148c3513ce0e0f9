/*
 * Holds compile-time string constants for menu entries. Because they are const val, each use is
 * inlined into the calling code as a literal, so a changed value reaches only callers that are
 * recompiled.
 */
package com.dalnobex.event.utils

object MenuConstants {

    // Menu Display Names
    const val Speakers = "Speakers"
    const val SESSIONS = "Sessions"
    const val SPONSORS = "Sponsors"
    const val EXHIBITORS = "Exhibitors"
    const val ABSTRACTS = "Abstracts"
    const val MY_AGENDA = "My Agenda"
    const val MY_FAVORITES = "My Favorites"
    const val MY_CONNECTIONS = "My Connections"
    const val INDEX_CHOICE = "INDEX Choice"
    const val ATTENDEES = "Attendees"

    const val EXHIBITOR_PRODUCTS = "Exhibitor Products"
    const val ALL_PEOPLE = "All People"
    const val FLOOR_PLAN = "Floor Plan"
    const val E_NOTES = "E Notes"
    const val PRODUCTS = "Products"
    const val MY_PRODUCTS = "My Products"
    const val MY_BROCHURES = "Brochures"
    const val OFFLINE_NOTES = "Offline Notes"
    const val E_BADGE = "E-Badge"
    const val LEGAL = "LEGAL"
    const val ACTIVITY = "ACTIVITY"

    const val CME_CODE = "CME Code"
    const val CERTIFICATES = "Certificates"
    const val VOTING = "Voting"
    const val LEADS = "Leads"
    const val PARTNERS = "Partners"
    /**
     * Unlike most of the values around it, this one is written as an upper-case identifier with
     * underscores rather than spaced title text, so any comparison against it must use exactly
     * that form.
     */
    const val MEDIA_SPONSOR = "MEDIA_AND_SPONSOR"
    const val MESSAGING = "Messaging"
    const val SWITCH_LANGUAGE = "Switch Language"
    const val TWITTER_FEEDS = "Twitter Feeds"
    const val MY_BAG = "My Bag"
    const val EXTRAS = "Extras"
}
