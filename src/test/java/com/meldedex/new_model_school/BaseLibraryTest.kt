/*
 * Checks the shared base library the app builds on: preferences by type and by file, email checks
 * and hashing, dialogs and their listeners, snackbars, toasts, the progress dialog, and debug
 * logging. The tests use the app's own activities and layouts as the hosts and views these helpers
 * work on. They read results back through Robolectric's shadows for dialogs, toasts and logs.
 */
package com.meldedex.new_model_school

import android.app.Activity
import android.content.ContextWrapper
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.meldedex.new_model_school.ui.CustomPinActivity
import com.meldedex.new_model_school.ui.SetUpPinActivity
import com.syvalia.androidbaseapp.utils.Debug
import com.syvalia.androidbaseapp.utils.DialogUtils
import com.syvalia.androidbaseapp.utils.Utils
import java.util.concurrent.Callable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * Extends AppTest, so the school server runs for each test even where only local helpers are
 * checked.
 */
class BaseLibraryTest : AppTest() {

    @Test
    fun prefsKeepEachTypeAndNamedFilesApart() {
        start(SetUpPinActivity::class.java)
        Utils.setPref("s", "text")
        Utils.setPref("b", true)
        Utils.setPref("i", 7)
        Utils.setPref("l", 8L)
        // The three-argument form names a preference file first, so this key s is separate from s
        // in the default file: the reads below get text from one and other from the other.
        Utils.setPref("file", "s", "other")
        assertEquals("text", Utils.getPref("s", ""))
        assertTrue(Utils.getPref("b", false))
        assertEquals(7, Utils.getPref("i", 0))
        assertEquals(8L, Utils.getPref("l", 0L))
        assertEquals("other", Utils.getPref("file", "s", ""))
        // Deleting s from the default file leaves the named file's s in place, and reading the
        // deleted key returns the default passed in.
        Utils.delPref("s")
        assertEquals("gone", Utils.getPref("s", "gone"))
        assertEquals("other", Utils.getPref("file", "s", ""))
    }

    @Test
    fun emailsAreCheckedAndStringsHashed() {
        assertTrue(Utils.isValidEmail("office@school.example"))
        assertFalse(Utils.isValidEmail("office@"))
        assertFalse(Utils.isValidEmail(""))
        // MD5 yields 16 bytes, shown as 32 hex digits; SHA-256 yields 32 bytes, hence the expected
        // length of 64.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.getHashString("abc", "MD5"))
        assertEquals(64, Utils.getHashString("abc", "SHA-256").length)
    }

    @Test
    fun dialogsShowTheirMessageAndCallTheirListeners() {
        val first = Robolectric.buildActivity(SetUpPinActivity::class.java).setup()
        val activity = first.get()
        val calls = ArrayList<String>()
        // Any layout can serve as the dialog's content: the message goes into the view with the
        // text id, and the view with the button id closes the dialog and runs the callable.
        DialogUtils.showSingleButtonDialog(activity, R.layout.activity_custom_pin, R.id.tvVersion, "Saved",
            R.id.btnSubmit, Callable { calls.add("ok") })
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals("Saved", dialog.findViewById<TextView>(R.id.tvVersion).text.toString())
        dialog.findViewById<View>(R.id.btnSubmit).performClick()
        assertFalse(dialog.isShowing)

        // The first button id gets the first callable and the second id the second, so clicking
        // btnVerify records no, not yes.
        DialogUtils.showConfirmationDialog(activity, R.layout.activity_verify_parent, R.id.etVerifyParent, "Sure?",
            R.id.btnGetOTP, R.id.btnVerify, Callable { calls.add("yes") }, Callable { calls.add("no") })
        dialog = ShadowDialog.getLatestDialog()
        assertEquals("Sure?", dialog.findViewById<TextView>(R.id.etVerifyParent).text.toString())
        dialog.findViewById<View>(R.id.btnVerify).performClick()
        assertFalse(dialog.isShowing)

        // another screen opens and finishes, and the first comes back
        first.pause().stop()
        // A second activity runs its whole life and is destroyed while the first is stopped.
        Robolectric.buildActivity(CustomPinActivity::class.java).setup().pause().stop().destroy()
        first.restart().resume()
        // showOkDialog is given no activity. The checks below require the dialog to belong to the
        // resumed first activity, not the destroyed one.
        Utils.showOkDialog("Title", "Message", DialogInterface.OnClickListener { _, _ -> calls.add("dialog ok") })
        dialog = ShadowDialog.getLatestDialog()
        var owner = dialog.context
        // The dialog's context can be wrapped, for example by a theme, so the loop unwraps base
        // contexts until it reaches the activity.
        while (owner !is Activity) owner = (owner as ContextWrapper).baseContext
        assertSame(activity, owner)
        assertTrue(shows(dialog.window!!.decorView, "Message"))
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The OK listener may run after the click returns, so the test waits. The final order
        // shows that each dialog called only its own listener.
        await("the OK listener") { calls.size == 3 }
        assertEquals(listOf("ok", "no", "dialog ok"), calls)
    }

    @Test
    fun messagesTakeResourceIdsOrTextAndProgressComesAndGoes() {
        val activity = start(SetUpPinActivity::class.java)
        // -1 is Snackbar.LENGTH_SHORT. The snackbar appears through the looper, hence the wait.
        activity.snackBar(R.string.app_name, -1)
        await("the snackbar from a resource") { shows(activity, "New Model School") }
        activity.snackBar("Plain words", -1)
        await("the snackbar from text") { shows(activity, "Plain words") }
        // Toasts are read from Robolectric's record of the latest one, so no wait is needed.
        activity.toast(R.string.pin, Toast.LENGTH_SHORT)
        assertEquals("PIN", ShadowToast.getTextOfLatestToast())
        activity.toast("Plain words", Toast.LENGTH_SHORT)
        assertEquals("Plain words", ShadowToast.getTextOfLatestToast())
        activity.showProgress("Loading..")
        // The progress is a dialog, so the latest dialog is the one showProgress opened.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        activity.dismissProgress()
        assertFalse(progress.isShowing)
    }

    @Test
    fun debugLogsOnlyWhenEnabled() {
        // Logging in makes real HTTP calls, and none may be logged under the OkHttp tag.
        loggedIn()
        assertTrue(ShadowLog.getLogsForTag("OkHttp").isEmpty())
        // An empty tag is logged as TAG followed by "unknown", as the last assertion shows; with
        // DEBUG off, nothing is written.
        Debug.TAG = "School"
        Debug.e("", "hidden")
        assertTrue(ShadowLog.getLogsForTag("School unknown").isEmpty())
        Debug.DEBUG = true
        // DEBUG is shared static state, so finally turns it off even if the call throws, which
        // keeps the later tests quiet.
        try {
            Debug.e("", "shown")
        } finally {
            Debug.DEBUG = false
        }
        assertEquals(listOf("shown"), ShadowLog.getLogsForTag("School unknown").map { it.msg })
    }
}
