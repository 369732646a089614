package com.meldedex.new_model_school

import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import com.google.firebase.iid.FirebaseInstanceId
import com.meldedex.new_model_school.ui.BaseActivity
import com.meldedex.new_model_school.ui.CustomPinActivity
import com.meldedex.new_model_school.ui.MySchoolContact
import com.meldedex.new_model_school.ui.fragments.EventsFragment
import com.meldedex.new_model_school.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

class MainScreenTest : AppTest() {

    private fun header(main: BaseActivity) = row(main.findViewById(R.id.rvMenu), 0)

    @Test
    fun drawerShowsTheSelectedChildAndItsMenu() {
        val main = loggedIn()
        val header = header(main)
        assertEquals("New Model School", text(header, R.id.tvSchoolName))
        assertEquals("Riya Anil Patil", text(header, R.id.tvStudentParentName))
        assertEquals("GR1001", text(header, R.id.tvStudentGrNo))
        assertEquals("5-A", text(header, R.id.tvStudentStdDiv))
        val titles = main.menuAdapter.data.drop(1).map { it.title }
        assertEquals(listOf("Events", "Notice Board", "Results", "Documents", "Library", "Time Table", "Exam Schedule",
            "Home Work", "About School", "About Management", "Contact Us", "Logout"), titles)
        await("the first entry's screen") { main.supportFragmentManager.findFragmentById(R.id.flContent) is EventsFragment }
        assertEquals("Events", text(main.window.decorView, R.id.tvTitle))
        assertEquals(Constants.VERSION, text(main.window.decorView, R.id.tvVersion))

        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        main.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // Robolectric draws no frames, so the test runs the drawer's animation as drawing would
        await("the drawer to open") { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        main.findViewById<View>(R.id.llMySchool).performClick()
        assertEquals(MySchoolContact::class.java.name, nextStarted(main).component!!.className)
    }

    @Test
    fun switchingChildShowsTheChosenChildsMenu() {
        val main = loggedIn()
        header(main).findViewById<View>(R.id.flChildSelection).performClick()
        await("the child list") { ShadowDialog.getLatestDialog()?.isShowing == true }
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rvChildList), 1).performClick()
        assertEquals("102", prefs.getString(Constants.SELECTED_STUDENT_ID, ""))
        assertEquals("Arjun Anil Patil", text(header(main), R.id.tvStudentParentName))
        val names = main.menuAdapter.data.map { it.mname }
        assertTrue(names.contains("Calendar"))
        assertFalse(names.contains("Home Work"))
        assertEquals("logout", names.last())
    }

    @Test
    fun logoutClearsTheDataAndAsksForThePin() {
        val main = loggedIn()
        val token = FirebaseInstanceId.getInstance().token
        main.menuAdapter.onItemClickListener!!.onClick(main.menuAdapter.data.indexOfFirst { it.mname == "logout" })
        assertEquals(CustomPinActivity::class.java.name, nextStarted(main).component!!.className)
        assertFalse(prefs.contains(Constants.DATA))
        assertFalse(prefs.contains(Constants.HAS_DATA))
        assertFalse(prefs.contains(Constants.SELECTED_STUDENT_ID))
        assertNotEquals(token, FirebaseInstanceId.getInstance().token)
    }
}
