/*
 * Opens each menu entry's screen after login and checks what it shows. This covers school pages as
 * HTML or a placeholder, entries that have no screen, events and documents paging on as the list
 * scrolls, and results per exam. Helpers open an entry by title and wait until its fragment is
 * resumed. Another helper stops the server for a block so that failed requests can be checked.
 * Other tests start a request and leave, or change the cached school, to check that the screens
 * still end in a settled state.
 */
package com.meldedex.new_model_school

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.Gson
import com.meldedex.new_model_school.ui.BaseActivity
import com.meldedex.new_model_school.ui.EventDetailsActivity
import com.meldedex.new_model_school.ui.fragments.DocumentsFragment
import com.meldedex.new_model_school.ui.fragments.ErrorFragment
import com.meldedex.new_model_school.ui.fragments.EventsFragment
import com.meldedex.new_model_school.ui.fragments.ResultFragment
import com.meldedex.new_model_school.ui.fragments.WebViewFragment
import com.meldedex.new_model_school.utils.Constants
import com.meldedex.new_model_school.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import schoolserver.SchoolServer

class MenuScreensTest : AppTest() {

    /**
     * The fragment now in the main screen's content frame, or null.
     */
    private fun content(main: BaseActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.flContent)

    /** Taps the menu entry with the title and returns the screen it opens. */
    private fun open(main: BaseActivity, title: String): Fragment {
        // The entry's index in the adapter's data is used as its row position; the header is at
        // index 0.
        row(main.findViewById(R.id.rvMenu), main.menuAdapter.data.indexOfFirst { it.title == title }).performClick()
        // Running pending transactions first makes content() return the fragment the tap put in
        // place before isResumed is checked.
        await("$title to open") { main.supportFragmentManager.executePendingTransactions(); content(main)?.isResumed == true }
        assertEquals(title, main.findViewById<TextView>(R.id.tvTitle).text.toString())
        return content(main)!!
    }

    /** Runs the block with the server out of reach, and starts it again afterwards. */
    private fun withServerDown(block: () -> Unit) {
        SchoolServer.stop()
        try {
            block()
        } finally {
            // Started in finally, so the rest of the test runs against a live server even when the
            // block throws.
            SchoolServer.start()
        }
    }

    /** With the server out of reach, the next page's loading row goes again; the refresh then pages on. */
    private fun failPageThenRefresh(list: RecyclerView, loading: () -> Boolean, refresh: () -> Unit) {
        withServerDown {
            // Scrolling far past the end reaches the last item, which asks for the next page. The
            // loading row is added at once, so it is checked without waiting.
            list.scrollBy(0, 100000)
            assertTrue(loading())
            // The failed request must remove the loading row again.
            await("the failed page's loading row to go") { !loading() }
        }
        // The refresh runs with the server back up; the callers then expect a first page of ten
        // and further paging.
        refresh()
    }

    @Test
    fun eachMenuNameOpensItsScreen() {
        val main = loggedIn()
        val page = open(main, "Notice Board") as WebViewFragment
        await("the page") { shadowOf(page.view!!.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL != null }
        // An entry with no screen in the app opens ErrorFragment, which shows the not_available
        // text.
        assertTrue(open(main, "Home Work") is ErrorFragment)
        assertTrue(shows(main, main.getString(R.string.not_available)))
        val results = open(main, "Results") as ResultFragment
        await("the results") { results.adapter.itemCount > 0 }
        // refreshes the results and leaves for Documents before their answer arrives
        val documents = row(main.findViewById(R.id.rvMenu), main.menuAdapter.data.indexOfFirst { it.title == "Documents" })
        // Starts a results request and taps Documents before it is answered. The wait checks that
        // the documents still load their ten rows.
        results.getResults()
        documents.performClick()
        main.supportFragmentManager.executePendingTransactions()
        await("the documents") { (content(main) as? DocumentsFragment)?.adapter?.itemCount == 10 }
        // Library, like Home Work, has no screen.
        assertTrue(open(main, "Library") is ErrorFragment)
    }

    @Test
    fun eventsPageOnToTheLastEventAndOpenTheirDetails() {
        val main = loggedIn()
        await("the events screen") { content(main) is EventsFragment }
        val events = content(main) as EventsFragment
        await("the first page") { events.adapter.itemCount >= 10 }
        val list = events.requireView().findViewById<RecyclerView>(R.id.rvEvents)
        // The next page fails while the server is down, and resetPage with getEvents then loads
        // the first page again.
        failPageThenRefresh(list, { events.adapter.data.any { it.isProgress } }) { events.resetPage(); events.getEvents() }
        await("the first page again") { events.adapter.itemCount == 10 }
        var seen = -1
        // Scrolls to the end until a scroll adds nothing: with 23 events in pages of ten, the
        // count goes 10, 20, 23, and a last scroll leaves it at 23.
        while (seen != events.adapter.itemCount) {
            seen = events.adapter.itemCount
            list.scrollBy(0, 100000)
            // reaching the end adds a loading row until the next page arrives
            await("the next page") { events.adapter.data.none { it.isProgress } }
        }
        val ids = events.adapter.data.map { it.eventId }
        // All 23 ids in order show that no page was skipped or repeated, the failed page included.
        assertEquals((1..23).map { it.toString() }, ids)
        // Announcements and events share one list; item 2 is an announcement.
        assertEquals("Announcement 3", events.adapter.getItem(2).name)

        // Tapping an event row starts the details screen with the event's id, and its name as the
        // title.
        row(list, 0).performClick()
        val details = nextStarted(main)
        assertEquals(EventDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("1", details.getStringExtra("event_id"))
        assertEquals("Event 1", details.getStringExtra("title"))
    }

    @Test
    fun documentsShowTitleAndDescriptionPageOnAndOpenTheFile() {
        val main = loggedIn()
        val documents = open(main, "Documents") as DocumentsFragment
        val list = documents.view!!.findViewById<RecyclerView>(R.id.rvDocs)
        await("the first page") { documents.adapter.itemCount == 10 }
        failPageThenRefresh(list, { documents.adapter.data.any { it.isProgress } }) { documents.resetPage(); documents.getDocuments() }
        await("the first page again") { documents.adapter.itemCount == 10 }
        // The first scroll brings the last two documents, and the second adds nothing, so the
        // count goes 10, 12, 12.
        repeat(2) {
            list.scrollBy(0, 100000)
            await("the next page") { documents.adapter.data.none { it.isProgress } }
        }
        // In pages of ten, the first page holds the report card, the certificate and Circulars 1
        // to 8, and the second holds Circulars 9 and 10.
        assertEquals(listOf("Report card", "Bonafide certificate") + (1..10).map { "Circular $it" },
            documents.adapter.data.map { it.document_title })
        val first = row(list, 0)
        assertEquals("Report card", text(first, R.id.docTitle))
        assertEquals("Term 1 report card", text(first, R.id.docDesc))
        // A tap opens the document's file on the school server with ACTION_VIEW.
        first.performClick()
        val file = nextStarted(main)
        assertEquals(Intent.ACTION_VIEW, file.action)
        assertEquals("http://localhost:8765/files/report-101.pdf", file.dataString)
    }

    @Test
    fun resultsShowTheFirstExamThenThePickedOne() {
        val main = loggedIn()
        val results = open(main, "Results") as ResultFragment
        val exam = results.view!!.findViewById<TextView>(R.id.tvExam)
        // The first exam in the list is loaded without a pick.
        await("the first exam's results") { results.adapter.itemCount == 2 }
        assertEquals("Unit Test 1", exam.text.toString())
        assertEquals(listOf("41", "45"), results.adapter.data.map { it.obtainMarks })

        // The exams card opens a dialog listing the exams, and row 1 is Term 1.
        results.view!!.findViewById<View>(R.id.cardExams).performClick()
        val exams = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvList)
        row(exams, 1).performClick()
        // Waits until every row belongs to Term 1, not just for a count change, since both exams
        // have two rows.
        await("the picked exam's results") { results.adapter.data.all { it.examName == "Term 1" } }
        assertEquals("Term 1", exam.text.toString())
        assertEquals(listOf("38", "42"), results.adapter.data.map { it.obtainMarks })
    }

    @Test
    fun schoolWithoutExamsOrNoAnswerShowsTheNoExamMessage() {
        val main = loggedIn()
        // Points the cached school at id 2, for which the server returns no exams.
        val data = Utils.getData().apply { this.data!!.school!!.schoolId = "2" }
        prefs.edit().putString(Constants.DATA, Gson().toJson(data)).commit()
        val results = open(main, "Results") as ResultFragment
        await("the no-exam message") { results.view!!.findViewById<View>(R.id.tvNoExam).isShown }
        // The exam picker is hidden when there are no exams.
        assertEquals(View.GONE, results.view!!.findViewById<View>(R.id.llExam).visibility)

        // with the server out of reach, the exams' progress still goes
        withServerDown {
            // Opening Results with no server must still dismiss the progress shown for the exams
            // request; progressDialog may be null.
            open(main, "Results")
            await("the progress to go") { main.progressDialog?.isShowing == false }
        }
    }

    @Test
    fun schoolPagesShowTheirHtmlOrThePlaceholder() {
        val main = loggedIn()
        val page = open(main, "Notice Board")
        val webView = page.view!!.findViewById<WebView>(R.id.webView)
        await("the page") { shadowOf(webView).lastLoadDataWithBaseURL != null }
        // The page's HTML is loaded into the WebView with a base URL; here it starts with the
        // entry's title as a heading.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.startsWith("<h1>Notice Board</h1>"))
        assertEquals(View.GONE, page.view!!.findViewById<View>(R.id.placeHolder).visibility)

        // Exam Schedule's page has no content, so the placeholder shows instead.
        val empty = open(main, "Exam Schedule")
        await("the placeholder") { empty.view!!.findViewById<View>(R.id.placeHolder).isShown }

        // with the server out of reach, the page's progress still goes
        withServerDown {
            // A failed page request must still dismiss its progress.
            open(main, "Notice Board")
            await("the progress to go") { main.progressDialog?.isShowing == false }
        }
    }
}
