/*
 * Checks the main screen after login. It covers the drawer header for the selected child, the menu
 * titles, the screen shown first, the drawer itself, switching to another child, and logging out.
 * The header is the menu list's first row, and the entries' titles and internal names are read
 * from the menu adapter's data. Child switching and logout are checked through the stored
 * preferences as well as the views.
 */
package com.meldedex.new_model_school

import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.meldedex.new_model_school.ui.BaseActivity
import com.meldedex.new_model_school.ui.CustomPinActivity
import com.meldedex.new_model_school.ui.MySchoolContact
import com.meldedex.new_model_school.ui.fragments.EventsFragment
import com.meldedex.new_model_school.utils.Constants
import com.meldedex.new_model_school.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

class MainScreenTest : AppTest() {

    /**
     * The header is the menu list's first row, scrolled to and laid out.
     */
    private fun header(main: BaseActivity) = row(main.findViewById(R.id.rvMenu), 0)

    @Test
    fun drawerShowsTheSelectedChildAndItsMenu() {
        val main = loggedIn()
        val header = header(main)
        assertEquals("New Model School", text(header, R.id.tvSchoolName))
        assertEquals("Riya Anil Patil", text(header, R.id.tvStudentParentName))
        assertEquals("GR1001", text(header, R.id.tvStudentGrNo))
        assertEquals("5-A", text(header, R.id.tvStudentStdDiv))
        // Drops the header row, which is not a menu entry.
        val titles = main.menuAdapter.data.drop(1).map { it.title }
        assertEquals(listOf("Events", "Notice Board", "Results", "Documents", "Library", "Time Table", "Exam Schedule",
            "Home Work", "About School", "About Management", "Contact Us", "Logout"), titles)
        // The first entry's screen opens without a tap, and the toolbar takes its title.
        await("the first entry's screen") { main.supportFragmentManager.findFragmentById(R.id.flContent) is EventsFragment }
        assertEquals("Events", text(main.window.decorView, R.id.tvTitle))
        assertEquals(Constants.VERSION, text(main.window.decorView, R.id.tvVersion))

        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // The home button is what opens the drawer.
        main.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // Robolectric draws no frames, so the test runs the drawer's animation as drawing would
        await("the drawer to open") { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        // The My School item in the drawer starts the contact screen.
        main.findViewById<View>(R.id.llMySchool).performClick()
        assertEquals(MySchoolContact::class.java.name, nextStarted(main).component!!.className)
    }

    @Test
    fun switchingChildShowsTheChosenChildsMenu() {
        loggedIn()
        // the cached data is older than the server's: it knows only the first child
        val cached = Utils.getData().apply { data!!.students = data!!.students!!.take(1) }
        prefs.edit().putString(Constants.DATA, Gson().toJson(cached)).commit()
        val main = start(BaseActivity::class.java)
        header(main).findViewById<View>(R.id.flChildSelection).performClick()
        await("the child list") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rvChildList)?.isShown == true }
        // Picking row 1 stores that child's id, renames the header and rebuilds the menu from that
        // child's entries: Calendar appears, Home Work goes, and logout stays last.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rvChildList), 1).performClick()
        assertEquals("102", prefs.getString(Constants.SELECTED_STUDENT_ID, ""))
        assertEquals("Arjun Anil Patil", text(header(main), R.id.tvStudentParentName))
        // Internal names are compared here, not titles; logout's name is lowercase.
        val names = main.menuAdapter.data.map { it.mname }
        assertTrue(names.contains("Calendar"))
        assertFalse(names.contains("Home Work"))
        assertEquals("logout", names.last())
    }

    @Test
    fun logoutClearsTheDataAndAsksForThePin() {
        val main = loggedIn()
        // The push token before logout, kept for the comparison after logging back in.
        val token = FirebaseInstanceId.getInstance().token
        // The click goes straight through the adapter's listener, with logout's index as the
        // position.
        main.menuAdapter.onItemClickListener!!.onClick(main.menuAdapter.data.indexOfFirst { it.mname == "logout" })
        val next = nextStarted(main)
        assertEquals(CustomPinActivity::class.java.name, next.component!!.className)
        // Logout removes the cached data, its flag and the selected child, and then asks for the
        // PIN.
        assertFalse(prefs.contains(Constants.DATA))
        assertFalse(prefs.contains(Constants.HAS_DATA))
        assertFalse(prefs.contains(Constants.SELECTED_STUDENT_ID))
        // logging straight back in, before a new push token is issued
        val pin = start(CustomPinActivity::class.java, next)
        type(pin, R.id.etPinNumber, PIN)
        click(pin, R.id.btnSubmit)
        assertEquals(BaseActivity::class.java.name, nextStarted(pin).component!!.className)
        // The token must differ from the one before logout by the time the main screen is started
        // again.
        assertNotEquals(token, FirebaseInstanceId.getInstance().token)
    }
}
