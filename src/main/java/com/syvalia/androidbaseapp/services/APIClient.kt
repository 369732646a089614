/*
 * Serves one shared Retrofit instance that decodes JSON with Gson and sends through OkHttp with
 * five-minute connect, read and write timeouts. BASE_URL has to be set before the first read of
 * client. After that read the base URL and OkHttp client stay fixed, and only the logging level
 * still follows Debug.DEBUG.
 */
package com.syvalia.androidbaseapp.services

import com.syvalia.androidbaseapp.utils.Debug
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/*
*
 * Singular class responsible for making API-service call
 * Creates a singleton instance of Retrofit
*/
object APIClient {
    /**
     * Reading client before this is assigned throws UninitializedPropertyAccessException.
     * Assigning it after the first read has no effect.
     */
    lateinit var BASE_URL: String

    /**
     * One interceptor is shared by every OkHttp client built here, and each read of client resets
     * its level. A later change to Debug.DEBUG therefore takes effect on the Retrofit that already
     * exists.
     */
    private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
    private var retrofit: Retrofit? = null
    val client: Retrofit?
            get() {

                val timeout = 5 // 5 minutes
                // Requests and answers carry personal data, so they are logged only in debug.
                loggingInterceptor.level = if (Debug.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                val httpclient = OkHttpClient().newBuilder()
                        .connectTimeout(timeout.toLong(), TimeUnit.MINUTES)
                        .readTimeout(timeout.toLong(), TimeUnit.MINUTES)
                        .writeTimeout(timeout.toLong(), TimeUnit.MINUTES)
                        .addInterceptor(loggingInterceptor)
                        .build()

                // Only the first read builds Retrofit, so it keeps the OkHttp client made on that
                // call.
                if (retrofit == null) {
                    retrofit = Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .client(httpclient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                }
                return retrofit
            }
}
