/*
 * Holds a Gson-parsed response made of a status code, a message, one event header and a list of
 * content items for that event, each property bound to its snake_case JSON key by @SerializedName.
 * All properties are nullable with empty defaults, so a key sent as null still leaves null behind.
 */
package com.meldedex.new_model_school.dataclass

import com.google.gson.annotations.SerializedName

data class EventsDetailsData(
    @SerializedName("code")
    var code: Int? = 0,
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("event")
    var event: Event? = Event(),
    @SerializedName("data")
    var `data`: List<Data>? = listOf()
) {
    /**
     * Event header fields; both dates and timeago are kept as the strings received, with no
     * parsing.
     */
    data class Event(
        @SerializedName("event_id")
        var eventId: String? = "",
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("description")
        var description: String? = "",
        @SerializedName("event_type_name")
        var eventTypeName: String? = "",
        @SerializedName("frm_created_date")
        var frmCreatedDate: String? = "",
        @SerializedName("created_date")
        var createdDate: String? = "",
        @SerializedName("timeago")
        var timeago: String? = ""
    )

    /**
     * One content item; likeOrDislike and totallikes are strings, so counts must be parsed before
     * any arithmetic.
     */
    data class Data(
        @SerializedName("event_content_id")
        var eventContentId: String? = "",
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("content")
        var content: String? = "",
        @SerializedName("content_type")
        var contentType: String? = "",
        @SerializedName("content_type_name")
        var contentTypeName: String? = "",
        @SerializedName("frm_created_date")
        var frmCreatedDate: String? = "",
        @SerializedName("created_date")
        var createdDate: String? = "",
        @SerializedName("like_or_dislike")
        var likeOrDislike: String? = "",
        @SerializedName("totallikes")
        var totallikes: String? = "",
        @SerializedName("timeago")
        var timeago: String? = ""
    )
}
