package com.meldedex.new_model_school.dataclass

import com.google.gson.annotations.SerializedName

/**
 * One page of a student's events and announcements. Every parameter has a default, so Gson keeps
 * these for missing keys; an explicit JSON null still gives null.
 */
data class EventsData(
    @SerializedName("code")
    var code: Int? = 0,
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("data")
    var `data`: List<Data>? = listOf()
) {
    /**
     * eventTypeName "Event" is shown with its image, anything else as an announcement. isProgress
     * marks the adapter's loading row; it never comes from the server.
     */
    data class Data(
        @SerializedName("event_id")
        var eventId: String? = "",
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("description")
        var description: String? = "",
        @SerializedName("event_type_name")
        var eventTypeName: String? = "",
        @SerializedName("eventimage")
        var eventimage: String? = "",
        @SerializedName("frm_created_date")
        var frmCreatedDate: String? = "",
        var isProgress: Boolean = false
    )
}
