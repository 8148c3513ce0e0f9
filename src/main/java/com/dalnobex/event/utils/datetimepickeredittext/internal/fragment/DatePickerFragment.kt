package com.dalnobex.event.utils.datetimepickeredittext.internal.fragment

/** The date picker of the date fields; the app uses only its date pattern. */
class DatePickerFragment {
    companion object {
        const val DEFAULT_TEMPLATE = "dd/MM/yyyy"
    }
}
