package com.meldedex.new_model_school.utils

import com.google.gson.Gson
import com.meldedex.new_model_school.dataclass.ParentExistResponse
import com.syvalia.androidbaseapp.utils.Utils as AppUtils

/**
 * Reads the parent's cached data and stored values from the preferences.
 */
object Utils {
    /**
     * The ParentExistResponse saved under DATA, or null when nothing is cached.
     */
    val data: ParentExistResponse?
        @JvmName("data") get() = Gson().fromJson(AppUtils.getPref(Constants.DATA, ""), ParentExistResponse::class.java)

    fun getData(): ParentExistResponse = data ?: ParentExistResponse()

    val phone: String
        get() = AppUtils.getPref(Constants.PHONE_NUMBER, "")

    val PIN: String
        get() = AppUtils.getPref(Constants.PIN_NUMBER, "")

    /**
     * The GR number of the selected student.
     */
    val gRNumber: String
        get() {
            val selected = AppUtils.getPref(Constants.SELECTED_STUDENT_ID, "")
            return getData().data?.students?.firstOrNull { it.studentId == selected }?.grNumber ?: ""
        }
}
