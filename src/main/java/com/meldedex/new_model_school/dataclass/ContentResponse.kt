package com.meldedex.new_model_school.dataclass

import com.google.gson.annotations.SerializedName

/**
 * A school page for a menu entry; its description is HTML.
 */
data class ContentResponse(
    @SerializedName("code")
    var code: Int? = 0,
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("data")
    var `data`: Data? = Data()
) {
    data class Data(
        @SerializedName("article_description")
        var articleDescription: String? = ""
    )
}
