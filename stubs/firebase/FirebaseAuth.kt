// Stand-in for Firebase phone sign-in (no registry here serves Firebase). A number in
// international form gets a verification id and a random 6-digit code, logged as the SMS that
// carries it would be; signing in succeeds only with the code sent for that verification id.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit

class FirebaseAuthInvalidCredentialsException(message: String) : FirebaseException(message)

class PhoneAuthCredential(val verificationId: String, val smsCode: String)

/**
 * user is the phone number that signed in.
 */
class AuthResult(val user: String)

class FirebaseAuth private constructor() {
    private var user: String? = null

    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> {
        val sent = PhoneAuthProvider.sentCodes[credential.verificationId]
        if (sent == null || sent.second != credential.smsCode) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("The verification code is invalid"))
        }
        user = sent.first
        return Tasks.forResult(AuthResult(sent.first))
    }

    fun signOut() {
        user = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class PhoneAuthProvider private constructor() {

    class ForceResendingToken

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String?, token: ForceResendingToken?) {}
    }

    /**
     * Answers on the main thread, as the real service does.
     */
    fun verifyPhoneNumber(phoneNumber: String, timeout: Long, unit: TimeUnit, activity: Activity,
                          callbacks: OnVerificationStateChangedCallbacks) {
        val handler = Handler(Looper.getMainLooper())
        if (!phoneNumber.matches(Regex("\\+[0-9]+"))) {
            handler.post { callbacks.onVerificationFailed(FirebaseAuthInvalidCredentialsException("Invalid phone number")) }
            return
        }
        val verificationId = UUID.randomUUID().toString()
        val code = String.format("%06d", Random().nextInt(1000000))
        sentCodes[verificationId] = Pair(phoneNumber, code)
        Log.i(TAG, "SMS to $phoneNumber: $code is your verification code")
        handler.post { callbacks.onCodeSent(verificationId, ForceResendingToken()) }
    }

    companion object {
        const val TAG = "PhoneAuthProvider"
        private val instance = PhoneAuthProvider()
        internal val sentCodes = HashMap<String, Pair<String, String>>()

        @JvmStatic
        fun getInstance(): PhoneAuthProvider = instance

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)
    }
}
