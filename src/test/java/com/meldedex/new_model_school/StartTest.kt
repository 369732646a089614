/*
 * Checks where the app goes from its launcher activity. launch() finds that activity through the
 * package manager, builds it with setup(), checks the version label, and runs two seconds of
 * main-looper tasks. opened() then reports which activity it started. Preferences choose the
 * route: no PIN leads to VerifyParent, a PIN with HAS_DATA leads to BaseActivity, and a PIN alone
 * leads to CustomPin. With no network, nothing starts and a dialog shows instead.
 */
package com.meldedex.new_model_school

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.meldedex.new_model_school.ui.BaseActivity
import com.meldedex.new_model_school.ui.CustomPinActivity
import com.meldedex.new_model_school.ui.VerifyParentActivity
import com.meldedex.new_model_school.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Starts the app as Android does, from the manifest's launcher.
 */
class StartTest : AppTest() {

    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // This resolves the manifest's MAIN/LAUNCHER activity; !! fails the test if there is none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        assertEquals(Constants.VERSION, splash.findViewById<TextView>(R.id.tvVersion).text.toString())
        // Main-looper tasks posted up to two seconds ahead run here, so a delayed start has
        // already happened before opened() looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return splash
    }

    /**
     * This gives null when the splash started nothing, which the offline test expects.
     */
    private fun opened(splash: Activity) = shadowOf(splash).nextStartedActivity?.component?.className

    @Test
    fun launcherWithoutPinOpensVerifyParent() {
        assertEquals(VerifyParentActivity::class.java.name, opened(launch()))
    }

    @Test
    fun pinWithDataOpensTheMainScreenAndPinAloneTheLogin() {
        prefs.edit().putString(Constants.PIN_NUMBER, PIN).putBoolean(Constants.HAS_DATA, true).commit()
        assertEquals(BaseActivity::class.java.name, opened(launch()))
        // Each launch builds a new splash, so only the preferences differ between the two routes.
        prefs.edit().remove(Constants.HAS_DATA).commit()
        assertEquals(CustomPinActivity::class.java.name, opened(launch()))
    }

    @Test
    fun offlineShowsTheNoInternetDialogWhoseOkFinishes() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, the connectivity manager reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = launch()
        assertNull(opened(splash))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Finishing after OK is awaited rather than asserted straight away.
        await("the splash to finish") { splash.isFinishing }
    }
}
