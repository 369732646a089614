// Stand-in for Firebase Cloud Messaging (no registry here serves Firebase): the service is an
// Android Service whose onMessageReceived its host calls with a message holding a data map.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

class RemoteMessage(val data: Map<String, String>)

class FirebaseMessaging private constructor() {
    var isAutoInitEnabled = false

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(msg: RemoteMessage?) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
