/*
 * Drives the parent verification screen from the number to the code. requestOtp starts a fresh
 * VerifyParentActivity and submits a number, and awaitOtpScreen waits until the code form is
 * shown. The sent code is read from the last log entry tagged "PhoneAuthProvider", which leads on
 * to PIN set-up.
 */
package com.meldedex.new_model_school

import android.widget.Toast
import com.meldedex.new_model_school.ui.SetUpPinActivity
import com.meldedex.new_model_school.ui.VerifyParentActivity
import com.meldedex.new_model_school.utils.Constants
import com.meldedex.new_model_school.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class VerifyParentTest : AppTest() {

    private fun requestOtp(number: String): VerifyParentActivity {
        val activity = start(VerifyParentActivity::class.java)
        type(activity, R.id.etVerifyParent, number)
        click(activity, R.id.btnGetOTP)
        return activity
    }

    private fun awaitOtpScreen(activity: VerifyParentActivity) =
        await("the OTP screen") { activity.findViewById<android.view.View>(R.id.llOTP).isShown }

    @Test
    fun knownNumberAndSentCodeLeadToPinSetUp() {
        val activity = requestOtp(PHONE)
        awaitOtpScreen(activity)
        assertEquals(PHONE, Utils.phone)
        assertEquals("101", prefs.getString(Constants.SELECTED_STUDENT_ID, ""))
        assertEquals("logout", Utils.getData().data!!.students!![0].menu!!.last().mname)
        val sms = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg
        // The number is sent with +91 in front. Passing sms as the assertion message shows the log
        // line if the check fails.
        assertTrue(sms, sms.startsWith("SMS to +91$PHONE"))
        // Only the text after the colon is searched, so the digits of the number can't be taken as
        // the code. For example, "SMS to +91…: 482913 is your verification code" gives "482913".
        type(activity, R.id.etOTP, Regex("[0-9]{6}").find(sms.substringAfter(":"))!!.value)
        click(activity, R.id.btnVerify)
        assertEquals(SetUpPinActivity::class.java.name, nextStarted(activity).component!!.className)
        assertTrue(prefs.getBoolean(Constants.IS_VERIFIED, false))
    }

    @Test
    fun mistakesAreRefused() {
        val empty = requestOtp("")
        await("the empty number's snackbar") { shows(empty, "Enter Mobile Number") }

        val unknown = requestOtp("9000000000")
        await("the server's refusal") { shows(unknown, "This mobile number is not registered with the school") }

        // A hyphen in the number is enough to get "Invalid request".
        val malformed = requestOtp("98765-43211")
        await("the refusal of the number's form") { shows(malformed, "Invalid request") }

        val wrongCode = requestOtp(PHONE)
        awaitOtpScreen(wrongCode)
        // Seven characters including a letter can never equal a six-digit code that was sent.
        type(wrongCode, R.id.etOTP, "000000x")
        click(wrongCode, R.id.btnVerify)
        await("the toast") { ShadowToast.getTextOfLatestToast() == "Invalid verification code" }
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }
}
