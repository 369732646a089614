// Stand-in for Firebase instance ids (no registry here serves Firebase): a random token made once
// and kept until deleteInstanceId().
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class InstanceIdResult(val token: String)

class FirebaseInstanceId private constructor() {
    private var current: String? = null

    val token: String?
        get() {
            if (current == null) current = UUID.randomUUID().toString()
            return current
        }

    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(InstanceIdResult(token!!))

    fun deleteInstanceId() {
        current = null
    }

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}
