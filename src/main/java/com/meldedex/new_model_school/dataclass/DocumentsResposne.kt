package com.meldedex.new_model_school.dataclass

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson keeps these for missing keys; an explicit JSON null still
 * gives null.
 */
data class DocumentsResposne(
    @SerializedName("code")
    var code: Int? = 0,
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("data")
    var `data`: List<Data>? = listOf()
) {
    /**
     * isProgress marks the adapter's loading row; it never comes from the server.
     */
    data class Data(
        @SerializedName("document_title")
        var document_title: String? = "",
        @SerializedName("document_description")
        var document_description: String? = "",
        @SerializedName("file_path")
        var file_path: String? = "",
        var isProgress: Boolean = false
    )
}
