// Stand-in for Firebase instance ids (no registry here serves Firebase): a random token, kept until
// deleteInstanceId(). As with the service, asking for a token that isn't there yet gives null and
// has one issued; asking for the instance id waits for it.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class InstanceIdResult(val token: String)

class FirebaseInstanceId private constructor() {
    private var current: String? = null

    val token: String?
        get() = current.also { if (it == null) current = UUID.randomUUID().toString() }

    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(InstanceIdResult(token ?: current!!))

    fun deleteInstanceId() {
        current = null
    }

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}
