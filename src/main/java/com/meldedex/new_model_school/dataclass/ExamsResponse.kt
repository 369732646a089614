/*
 * Holds a Gson-parsed response: status code, message and a plain list of strings under the data
 * key.
 */
package com.meldedex.new_model_school.dataclass

import com.google.gson.annotations.SerializedName

data class ExamsResponse(
    @SerializedName("code")
    var code: Int? = 0,
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("data")
    var `data`: List<String>? = listOf()
)
