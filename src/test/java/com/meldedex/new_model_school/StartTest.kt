package com.meldedex.new_model_school

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.meldedex.new_model_school.ui.VerifyParentActivity
import com.meldedex.new_model_school.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as Android does, from the manifest's launcher.
 */
class StartTest : AppTest() {
    @Test
    fun launcherWithoutPinOpensVerifyParent() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        assertEquals(Constants.VERSION, splash.findViewById<TextView>(R.id.tvVersion).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(VerifyParentActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
