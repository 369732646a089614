/*
 * Covers screens reached outside the side menu: the MySchoolContact activity, the contact and
 * announcement fragments, and the YouTube player. host() places a fragment in the main screen's
 * flContent. Activities are started through AppTest's start(). The tests then check the intents
 * sent, the text in views, the visibility of rows and the state of the window.
 */
package com.meldedex.new_model_school

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import com.google.android.youtube.player.YouTubePlayerView
import com.google.gson.GsonBuilder
import com.meldedex.new_model_school.ui.BaseActivity
import com.meldedex.new_model_school.ui.MySchoolContact
import com.meldedex.new_model_school.ui.YoutubePlayerActivity
import com.meldedex.new_model_school.ui.fragments.AnnouncementFragment
import com.meldedex.new_model_school.ui.fragments.ContactFragment
import com.meldedex.new_model_school.utils.Constants
import com.meldedex.new_model_school.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ScreensOutsideMenuTest : AppTest() {

    /** Hosts the fragment in the main screen's content, as a menu entry would. */
    private fun host(fragment: Fragment, main: BaseActivity = loggedIn()): View {
        // commitNow runs the replacement at once, so the fragment's view exists before the next
        // line reads it. view!! fails the test if the fragment made no view.
        main.supportFragmentManager.beginTransaction().replace(R.id.flContent, fragment).commitNow()
        return fragment.view!!
    }

    @Test
    fun mySchoolContactGoesBackOpensTheSiteAndWritesMail() {
        val contact = start(MySchoolContact::class.java)
        contact.findViewById<View>(R.id.llWebSite).performClick()
        // nextStarted gives the intent sent by the click, and its data is the site's URL.
        assertEquals("http://campus-portal.example", nextStarted(contact).dataString)
        contact.findViewById<View>(R.id.llEmail).performClick()
        val mail = nextStarted(contact)
        assertEquals("mailto:info@campus-portal.example", mail.dataString)
        assertEquals("Campus Portal Inquiry", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        // Once this is set, Robolectric throws ActivityNotFoundException for an intent that no
        // activity resolves. The second mail click therefore finds no mail app and must fall back
        // to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        contact.findViewById<View>(R.id.llEmail).performClick()
        assertEquals("Sorry...You don't have any mail app", ShadowToast.getTextOfLatestToast())
        contact.findViewById<View>(R.id.flBack).performClick()
        assertTrue(contact.isFinishing)
    }

    @Test
    fun contactShowsTheSchoolAndHidesEmptyRows() {
        val main = loggedIn()
        val view = host(ContactFragment(), main)
        assertEquals("New Model School", text(view, R.id.tvSchoolName))
        assertEquals("Learning for life", text(view, R.id.tvSchoolDesc))
        assertEquals("12 Station Road, Pune", text(view, R.id.tvSchoolAddress))
        assertEquals("office@school.example", text(view, R.id.tvSchoolEmail))
        // The call row shows, while the contact-person row is hidden, which the test's name ties
        // to empty data.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.llCall).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.llContactPerson).visibility)

        // a school record that gives no tag line at all
        val data = Utils.getData().apply { this.data!!.school!!.tagLine = null }
        // serializeNulls keeps tagLine in the JSON as an explicit null; plain Gson would leave the
        // key out.
        prefs.edit().putString(Constants.DATA, GsonBuilder().serializeNulls().create().toJson(data)).commit()
        // A fresh ContactFragment hosted in the same main screen reads the rewritten data, and its
        // description row must be hidden.
        assertEquals(View.GONE, host(ContactFragment(), main).findViewById<View>(R.id.tvSchoolDesc).visibility)
    }

    @Test
    fun announcementsShowTheAdaptersRowsAndNoPlaceholder() {
        val view = host(AnnouncementFragment())
        val list = view.findViewById<RecyclerView>(R.id.rvEvents)
        // There are fifteen rows, so index 14 is the last one. Because the list is not empty, the
        // placeholder stays hidden.
        assertEquals(15, list.adapter!!.itemCount)
        assertNotNull(row(list, 14).findViewById<View>(R.id.ivAnnouncementTitle))
        assertEquals(View.GONE, view.findViewById<View>(R.id.placeHolder).visibility)
    }

    @Test
    fun playerIsFullScreenAndCuesTheVideo() {
        val player = start(YoutubePlayerActivity::class.java, Intent().putExtra("video_id", "dQw4w9WgXcQ"))
        // A non-zero result of the AND means that FLAG_FULLSCREEN is set on the window.
        assertNotEquals(0, player.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val view = player.findViewById<YouTubePlayerView>(R.id.youtubePlayer)
        assertEquals("dQw4w9WgXcQ", view.cuedVideo)
        assertTrue(view.isFullscreen)
    }
}
