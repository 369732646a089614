package com.meldedex.new_model_school.utils

/**
 * Preference keys shared by the screens, and the version text they show.
 */
object Constants {
    const val VERSION = "Version 1.0"

    const val DATA = "data"
    const val HAS_DATA = "has_data"
    const val IS_EXIST = "is_exist"
    const val IS_VERIFIED = "is_verified"
    const val PIN_NUMBER = "pin_number"
    const val PHONE_NUMBER = "phone_number"
    const val SELECTED_STUDENT_ID = "selected_student_id"
}
