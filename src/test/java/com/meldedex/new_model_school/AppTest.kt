package com.meldedex.new_model_school

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.meldedex.new_model_school.ui.BaseActivity
import com.meldedex.new_model_school.ui.CustomPinActivity
import com.meldedex.new_model_school.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import schoolserver.SchoolServer
import java.time.Duration

/**
 * Runs the app under Robolectric against the school server's replacement.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun startServer() = SchoolServer.start()

    /**
     * Runs the main looper, where the server's answers arrive, until the condition holds. Each turn
     * lets 20 ms of the app's time pass, so that delayed work and animations run too.
     */
    fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun <T : Activity> start(activity: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(activity, intent).setup().get()

    fun nextStarted(activity: Activity): Intent {
        var next: Intent? = null
        await("an activity to start") { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /** The list's row at the position, scrolled to and laid out. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        await("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    fun click(activity: Activity, id: Int) = activity.findViewById<Button>(id).performClick()

    /** Whether a view of the activity's window, snackbars included, shows the text. */
    fun shows(activity: Activity, text: String): Boolean = shows(activity.window.decorView, text)

    fun shows(view: View, text: String): Boolean = when {
        view is TextView -> view.isShown && view.text.toString() == text
        view is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /** Logs in with the PIN, as a returning parent does, and opens the main screen it leads to. */
    fun loggedIn(): BaseActivity {
        prefs.edit().putString(Constants.PHONE_NUMBER, PHONE).putString(Constants.PIN_NUMBER, PIN).commit()
        val pin = start(CustomPinActivity::class.java)
        type(pin, R.id.etPinNumber, PIN)
        click(pin, R.id.btnSubmit)
        val next = nextStarted(pin)
        assertEquals(BaseActivity::class.java.name, next.component!!.className)
        return start(BaseActivity::class.java, next)
    }

    companion object {
        const val PHONE = "9876543210"
        const val PIN = "2468"
    }
}
