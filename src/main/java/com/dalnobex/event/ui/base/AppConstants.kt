/*
 * Holds app-wide values in one singleton object: tab indices, bundle and preference keys, format
 * strings, URLs, and helpers that build video links. Alongside the constants, several `var` fields
 * keep mutable process-wide state. That state includes the active app, edition and event ids, the
 * sync flag, the access token, the time zone and the registration category. Any caller can read
 * and write these fields, and all callers see the same values.
 */
package com.dalnobex.event.ui.base

object AppConstants {

    const val HOME_TAB_INDEX = 0
    const val INFO_TAB_INDEX = 1
    const val NOTIFICATIONS_TAB_INDEX = 2
    const val EBADGE_TAB_INDEX = 3
    const val MIN_ALLOWED_AGE = 18
    const val REALM_TEST_FORMAT = "YYYY-MM-DD@HH:MM:SS:N"
    /**
     * These fields start at 0, empty or false and live only in memory, so they return to these
     * defaults whenever the process restarts.
     */
    var activeAppId = 0
    var editionId = 0
    var eventId = 0
    var syncInProcess = false
    var accessToken = ""
    const val EDITION_ID = "edition_id"
    const val REGISTRATION_NUMBER = "registration_number"
    /**
     * Starts at -1, the same value as INVALID_OR_NOT_REQUIRED.
     */
    var registrationCategoryId = -1
    const val INVALID_OR_NOT_REQUIRED = -1
    const val DEFAULT_SORT_BY_TITLE = "sort_by"
    const val DEFAULT_SORT_BY_ID = -1
    const val ANDROID = "Android"
    const val RELOAD_HOME_FOR_B2B = "reload_home_for_b2b"
    const val GEO_FENCE_UPDATED = "GEO_FENCE_UPDATED_OR_CREATED"
    var eventTimeZone = ""
    /**
     * A document URL is appended directly after the trailing `url=`, so it becomes the value of
     * that query parameter.
     */
    const val PDF_BASE_URL = "https://docs.google.com/gview?embedded=true&url="
    const val PDF_BASE_URL_DRIVE = "http://drive.google.com/viewerng/viewer?embedded=true&url="
    const val PRIVACY_POLICY = "https://expo.example/privacy-policy/"
    const val INVISUAL_MAP_URL = "https://map.expo.example/?mapId=YOUR_MAP_ID"
    fun getVimeoVideoUrl(videoId: String): String {
        return "http://player.vimeo.com/video/" + videoId +
                "?player_id=player&autoplay=1&title=0&byline=0&portrait=0&api=1"
    }

    fun getYouTubeThumbnailUrl(videoId: String): String {
        return "https://img.youtube.com/vi/" + videoId + "/maxresdefault.jpg"
    }

    /**
     * These keys are declared `var`, not `const`, so any code can reassign them at runtime.
     */
    var FIRST_TIME_OPEN = "first_time_open"
    var SCROLL_STATE = "scroll_state"
    var APP_BAR_STATE = "app_bar_state"
    var BOTTOM_BAR_STATE = "bottom_bar_state"
    var LOAD_MORE_VISIBLE = "load_more_visible"
    var FILTER_TEXT = "filter_text"
    var OFFSET = "offset"
    var LIMIT = "limit"
    var LAST_ITEM_POSITION = "last_item_position"
    var APPLIED_FILTER = "applied_filter"
    var APPLIED_FILTER_POSITION = "applied_filter_position"
    var SELECTED_POSITIONS = "selected_positions"
    var SORTING_POSITION = "sorting_position"
    var FILTER_APPLIED = "is_filter_applied"

    var APPLIED_ENUM = "applied_enum"
    var APPLIED_ENUM_VALUE = "applied_enum_value"

    var SCROLL_X = "scroll_x"
    var SCROLL_Y = "scroll_y"
    var ACTIVE_TAB = "current_active_tab"
    var DATABASE_VERSION = 13
    var APP_EXTRA_MODULES = "app_extra_modules"
    /**
     * Holds the same four lowercase, dot-prefixed strings as PNG, JPG, JPEG and GIF below; an
     * array's elements can still be overwritten.
     */
    val ALLOWED_IMAGE_EXTENSION = arrayOf(".png", ".jpg", ".jpeg", ".gif")
    const val PNG = ".png"
    const val JPG = ".jpg"
    const val JPEG = ".jpeg"
    const val GIF = ".gif"
    /**
     * Delay in milliseconds, i.e. half a second.
     */
    const val TEXT_WATCHER_TIME_OUT_DELAY = 500L
    var RANDOM_REQUEST_CODE = 33
    const val SIGN_UP_BASE_URL = "https://supervisor.eventhost.example/online-forms/"
    const val LAST_SHOWN_AD_INDEX_KEY = "last_shown_ad_index_key"
    const val LIVE_SESSION_LECTURE = "live-session-lecture/"
    const val LIVE_LECTURE_SESSION_ID_BASE = "session-"
    const val LIVE_LECTURE_LECTURE_ID_BASE = "lecture-"
    const val SERVER_DATE_TIME_FORMAT = "dd-MM-yyyy"
    var SPONSOR = 1
    var PARTNER = 2
    const val CLARITY_PROJECT_ID = "YOUR_CLARITY_PROJECT_ID"
    const val YOU_TUBE_PLAYER_SEEK_POSITION = "you_tube_player_seek_position"
    const val VIMEO_PLAYER_SEEK_POSITION = "vimeo_player_seek_position"
    const val VIMEO_THUMBNAIL_BASE_URL = "https://api.eventhost.example/video_thumbnail.php?file_path="
    const val PEOPLE_DATA_CACHE_DATA = "people_data_cache_data"
    const val PEOPLE_DATA_CACHE_SECTIONS = "people_data_cache_sections"
    const val EXHIBITOR_LOGO_BASE_URL = "https://supervisor.eventhost.example/resize.php?file_path="
    const val delimiter = "_"
    const val ARG_MAP_BASE_URL = "arg_map_base_url"
}
