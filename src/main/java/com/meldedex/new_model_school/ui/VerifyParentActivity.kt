/*
 * Verifies a parent's mobile number in two stages, then moves on to PIN setup. Tapping the first
 * button fetches the device's Firebase instance ID token and sends the number and token to the
 * school API. Only when the API reports a known parent with students does it store the response
 * and several flags in preferences and call getOTP. getOTP starts Firebase phone verification, and
 * when a code is sent it hides the number layout, shows the OTP layout and keeps the verification
 * ID in mVerificationId. The second button turns that ID and the typed code into a credential, and
 * a successful sign-in marks the parent verified and opens SetUpPinActivity.
 */
package com.meldedex.new_model_school.ui

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.syvalia.androidbaseapp.utils.Debug
import com.syvalia.androidbaseapp.utils.Utils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.dataclass.ParentExistResponse
import com.meldedex.new_model_school.utils.Config
import com.meldedex.new_model_school.utils.Constants
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyParentActivity : AppBaseActivity() {

    private var mAuth: FirebaseAuth? = null
    /**
     * Filled in by onCodeSent together with mVerificationId.
     */
    var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * Starts empty and is replaced in onCodeSent; the Verify button passes it to getCredential, so
     * a code must have been sent before that button is used.
     */
    var mVerificationId: String? = ""
    val TAG = VerifyParentActivity::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_parent)

        mAuth = FirebaseAuth.getInstance()

        findViewById<Button>(R.id.btnGetOTP).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only an empty field is rejected here; the number's format is left to the server
                // check and to Firebase, which reports a bad format through onVerificationFailed.
                if (findViewById<EditText>(R.id.etVerifyParent).text.length > 0) {
                    // The progress indicator stays up across the token request, the API call and
                    // the OTP request; it is dismissed on token failure, on a rejected or failed
                    // API call, and in the verification callbacks.
                    showProgress("Verifying..")
                    // The instance ID token is fetched first because the existence check sends it
                    // to the server along with the number.
                    FirebaseInstanceId.getInstance().instanceId
                        .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                            override fun onComplete(task: Task<InstanceIdResult>) {
                                // On failure nothing is sent and the user sees no message beyond
                                // the progress closing; tapping again retries the whole sequence.
                                if (!task.isSuccessful) {
                                    Log.w(TAG, "getInstanceId failed", task.exception)
                                    dismissProgress()
                                    return
                                }

                                val token = task.result?.token

                                Log.d(TAG, "Fcm token : " + token)

                                // The field is read again here, so the number sent is what it
                                // holds when the token arrives, not when the button was tapped.
                                var number = findViewById<EditText>(R.id.etVerifyParent).text.toString()

                                // The third argument tags the request with the platform name.
                                Config.api.isParentExistsWithDetail(
                                    number, token!!,"android"
                                ).enqueue(object : Callback<ParentExistResponse> {
                                    override fun onResponse(
                                        call: Call<ParentExistResponse>?,
                                        response: Response<ParentExistResponse>?
                                    ) {

                                        // Only a non-null code equal to 200 with a student counts
                                        // as a known parent; anything else shows the server's
                                        // message and stops before any OTP is requested.
                                        if (response?.body()?.code != null && response.body()?.code == 200 && !response.body()?.data?.students.isNullOrEmpty()) {
                                            // The condition above has already ruled out a null or
                                            // empty student list.
                                            var students = response.body()?.data?.students!!

                                            // Append a logout entry to every student's menu
                                            for (student in students) {
                                                var menu = ParentExistResponse.Data.Student.Menu()
                                                menu.id = -3791
                                                menu.isShown = 1
                                                menu.mname = "logout"
                                                menu.seqNo = 300
                                                menu.title = "Logout"
                                                // A null student or menu is skipped by the safe
                                                // calls, because the index argument is only
                                                // evaluated once the menu exists; otherwise
                                                // inserting at index size appends, so a menu of 5
                                                // items gets the entry at index 5.
                                                student?.menu?.add(student?.menu?.size!!, menu)
                                            }

                                            // These preferences are written before any OTP is
                                            // sent, so they remain even if verification never
                                            // completes; IS_VERIFIED is set only later, after
                                            // sign-in.
                                            Utils.setPref(Constants.IS_EXIST, true)
                                            // The whole response body is stored as JSON, including
                                            // the logout entries just added to each menu.
                                            Utils.setPref(
                                                Constants.DATA,
                                                Gson().toJson(response?.body())
                                            )
                                            // The number is stored as typed, without the +91
                                            // prefix that getOTP may add.
                                            Utils.setPref(
                                                Constants.PHONE_NUMBER,
                                                findViewById<EditText>(R.id.etVerifyParent).text.toString()
                                            )
                                            // The first student becomes the default selection.
                                            Utils.setPref(Constants.SELECTED_STUDENT_ID,response.body()?.data?.students!![0]?.studentId!!)
                                            Utils.setPref(Constants.HAS_DATA, true)
                                            // From here the flow continues in the Firebase
                                            // verification callbacks inside getOTP.
                                            getOTP()
                                        } else {
                                            dismissProgress()
                                            snackBar(
                                                response?.body()?.message.toString(),
                                                Snackbar.LENGTH_SHORT
                                            )
                                        }

                                    }

                                    override fun onFailure(
                                        call: Call<ParentExistResponse>?,
                                        t: Throwable?
                                    ) {
                                        dismissProgress()
                                        // Network or parsing failures are only logged; the user
                                        // sees the progress close with no message.
                                        Debug.e("IsParentExistErr", t?.message.toString())
                                    }
                                })
                            }
                        })

                } else {
                    snackBar("Enter Mobile Number", Snackbar.LENGTH_SHORT)
                }


            }
        })


        findViewById<Button>(R.id.btnVerify).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // getCredential only pairs the stored verification ID with the typed code; the
                // code is checked when signInWithPhoneAuthCredential signs in.
                var credential: PhoneAuthCredential = PhoneAuthProvider.getCredential(
                    mVerificationId!!,
                    findViewById<EditText>(R.id.etOTP).text.toString()
                )

                signInWithPhoneAuthCredential(credential)
            }
        })
    }

    /**
     * Signs in with either a credential built from the typed code or one delivered by
     * onVerificationCompleted; the listener is scoped to this activity, so it is removed when the
     * activity stops.
     */
    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        mAuth!!.signInWithCredential(credential)
            .addOnCompleteListener(this, object : OnCompleteListener<AuthResult> {
                override fun onComplete(task: Task<AuthResult>) {
                    if (task.isSuccessful) {
                        Log.d(TAG, "signInWithCredential:success")

                        val user = task.result?.user

                        // Sign-in serves only to prove ownership of the number: the Firebase
                        // session is ended at once and only the IS_VERIFIED flag is kept.
                        mAuth!!.signOut()

                        Utils.setPref(Constants.IS_VERIFIED, true)

                        startActivity(Intent(getActivity(), SetUpPinActivity::class.java))

                        // Finishing removes this screen, so back navigation from PIN setup does
                        // not return to verification.
                        finish()
                    } else {
                        // Sign in failed
                        Log.w(TAG, "signInWithCredential:failure", task.exception)
                        // Failures of other types are logged but show nothing to the user.
                        if (task.exception is FirebaseAuthInvalidCredentialsException) {
                            // The verification code entered was invalid
                            toast("Invalid verification code", Toast.LENGTH_LONG)
                        }
                    }
                }
            })
    }

    /**
     * Called from the existence check after the preferences are saved; without a connection it
     * shows a snackbar and returns without starting verification.
     */
    internal fun getOTP() {
        if (Utils.isOnline(getActivity())) {
            val phone = findViewById<EditText>(R.id.etVerifyParent).text.toString()

             // Only the first four characters are checked for the prefix: "9876543210" gives
             // "9876", so it becomes "+919876543210", while "+919876543210" gives "+919" and is
             // used as is.
             var countryCode = phone.substring(0, 4)

            var phoneWithCountryCode = ""

            if(!countryCode.contains("+91"))
            {
            phoneWithCountryCode ="+91"+ phone
            }
            else
              phoneWithCountryCode = phone

            // The 60-second timeout bounds automatic retrieval, and passing the activity ties the
            // callbacks to its lifecycle.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneWithCountryCode,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
                        // This callback will be invoked in two situations:
                        // 1 - Instant verification. In some cases the phone number can be instantly
                        //     verified without needing to send or enter a verification code.
                        // 2 - Auto-retrieval. On some devices Google Play services can automatically
                        //     detect the incoming verification SMS and perform verification without
                        //     user action.
                        Log.d("Verification", "success")
                        dismissProgress()
                        signInWithPhoneAuthCredential(phoneAuthCredential)
                    }

                    // Exceptions of types not matched below only dismiss the progress indicator,
                    // with no message.
                    override fun onVerificationFailed(e: FirebaseException) {
                        // This callback is invoked in an invalid request for verification is made,
                        // for instance if the the phone number format is not valid.
                        dismissProgress()
                        if (e is FirebaseAuthInvalidCredentialsException) {
                            // Invalid request
                            Log.d("Verification", "FirebaseAuthInvalidCredentialsException")
                            snackBar("Invalid request", Snackbar.LENGTH_SHORT)
                        } else if (e is FirebaseTooManyRequestsException) {
                            // The SMS quota for the project has been exceeded
                            Log.d("Verification", "FirebaseTooManyRequestsException")
                            snackBar(
                                "The SMS quota for the project has been exceeded",
                                Snackbar.LENGTH_SHORT
                            )

                        } else if (e is FirebaseTooManyRequestsException) {
                            snackBar(
                                "Please restart app, too many request exception",
                                Snackbar.LENGTH_SHORT
                            )
                            Log.d("Verification", "FirebaseTooManyRequestsException")
                        }
                    }

                    override fun onCodeSent(
                        verificationId: String?,
                        token: PhoneAuthProvider.ForceResendingToken?
                    ) {
                        super.onCodeSent(verificationId, token)
                        // Swapping the layouts moves the user from number entry to code entry; the
                        // Verify button then relies on the mVerificationId set just below.
                        findViewById<LinearLayout>(R.id.llMobileNumber).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llOTP).visibility = View.VISIBLE
                        // Save verification ID and resending token so we can use them later
                        mVerificationId = verificationId
                        resendToken = token
                        dismissProgress()
                        snackBar(
                            "Verification code has been sent, please wait..",
                            Snackbar.LENGTH_SHORT
                        )
                    }
                })
        } else {
            snackBar("No Internet Connection", Snackbar.LENGTH_SHORT)
        }
    }
}
