/*
 * Opens an event's details after a PIN login and checks the rows' text, liking and unliking,
 * sharing the text, and starting the video player. The server's answer for event 1 has three
 * items: the first is text, and the third holds a video.
 */
package com.meldedex.new_model_school

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.meldedex.new_model_school.ui.EventDetailsActivity
import com.meldedex.new_model_school.ui.YoutubePlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EventDetailsTest : AppTest() {

    @Test
    fun contentsAreShownLikedSharedAndPlayed() {
        // Logs in first, because the details call hashes the mobile number from the cached parent
        // data.
        loggedIn()
        val details = start(EventDetailsActivity::class.java, Intent().putExtra("title", "Event 1").putExtra("event_id", "1"))
        assertEquals("Event 1", text(details.window.decorView, R.id.tvTitle))
        val list = details.findViewById<RecyclerView>(R.id.rvEventDetails)
        await("the contents") { details.adapter.itemCount == 3 }
        // Rows are looked up again each time, because each like reloads the list and rebinds its
        // views.
        val row = { position: Int -> row(list, position) }
        val likes = { text(row(0), R.id.totalLikes) }
        assertEquals("Everything about item 1.", text(row(0), R.id.tvEventDetailsText))
        assertEquals("About it", details.adapter.getItem(0).name)
        assertEquals("0 Likes", likes())

        // The test waits on the count because it changes only after the server answers and the
        // list reloads.
        row(0).findViewById<View>(R.id.llLike).performClick()
        await("the like") { likes() == "1 Likes" }
        assertEquals(R.drawable.ic_like, shadowOf(row(0).findViewById<ImageView>(R.id.ivLike).drawable).createdFromResId)
        row(0).findViewById<View>(R.id.llLike).performClick()
        await("the undo") { likes() == "0 Likes" }
        assertEquals(R.drawable.ic_like_ideal, shadowOf(row(0).findViewById<ImageView>(R.id.ivLike).drawable).createdFromResId)

        row(0).findViewById<View>(R.id.llShare).performClick()
        // The chooser carries the send intent in EXTRA_INTENT, and its text is the item's content.
        val share = nextStarted(details).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Everything about item 1.", share.getStringExtra(Intent.EXTRA_TEXT))

        // The thumbnail tap reaches onVideoPlay, which starts the player with the item's video id.
        row(2).findViewById<View>(R.id.ivThumbnail).performClick()
        val player = nextStarted(details)
        assertEquals(YoutubePlayerActivity::class.java.name, player.component!!.className)
        assertEquals("dQw4w9WgXcQ", player.getStringExtra("video_id"))
    }
}
