package com.dalnobex.event.ui.b2b.allpeople.detail

import com.dalnobex.event.ui.base.BaseActivity

/**
 * A B2B participant's profile.
 */
class PeopleDetailActivity : BaseActivity() {

    /** Told to load the meetings again once a meeting has been booked. */
    interface ReloadMeetingListingApi {
        fun reloadApi()
    }
}
