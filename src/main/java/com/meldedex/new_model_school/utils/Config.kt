package com.meldedex.new_model_school.utils

import com.syvalia.androidbaseapp.services.APIClient

/**
 * Points the API client at the school's server and gives the app its API.
 */
object Config {
    /**
     * The school server's base URL; on this machine its replacement listens here.
     */
    const val SERVER_URL = "http://localhost:8765/"

    init {
        APIClient.BASE_URL = SERVER_URL
    }

    @JvmField
    val api: ApiService = APIClient.client!!.create(ApiService::class.java)

    fun getApi(): ApiService = api
}
