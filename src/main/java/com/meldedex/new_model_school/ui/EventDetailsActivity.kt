/*
 * Loads one event's content items into a list and handles what the rows report back: likes, shares
 * and video taps. onCreate sets this activity as the adapter's listener and makes the first load.
 * Each load replaces the adapter's items with the server's answer. A successful like starts a
 * fresh load, so the row then shows the count and state the server returns. Both share paths build
 * a send intent and wrap it in a chooser.
 */
package com.meldedex.new_model_school.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.TextView
import com.syvalia.androidbaseapp.utils.Debug
import com.syvalia.androidbaseapp.utils.Utils as AppUtils
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.adapters.EventsDetailsAdapter
import com.meldedex.new_model_school.dataclass.EventsDetailsData
import com.meldedex.new_model_school.utils.Config
import com.meldedex.new_model_school.utils.Utils
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows one event's contents, started with the "title" and "event_id" extras. Likes, shares and
 * video taps come back from the adapter.
 */
class EventDetailsActivity : AppBaseActivity(), EventsDetailsAdapter.OnItemClickListener {
    /**
     * Set in onCreate before the first load; the like and share handlers read items from it by the
     * position the row reports.
     */
    lateinit var adapter: EventsDetailsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_details)
        // The title comes from the caller's extra, not from the loaded data.
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title")
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener { finish() }

        adapter = EventsDetailsAdapter(this)
        // The listener is set before the first load, so rows bound from its answer already report
        // to the overrides below.
        adapter.onItemClickListener = this
        val rvEventDetails = findViewById<RecyclerView>(R.id.rvEventDetails)
        rvEventDetails.layoutManager = LinearLayoutManager(this)
        rvEventDetails.adapter = adapter
        // The first load runs after the adapter is attached, so its answer has a list to fill.
        getEventDetails()
    }

    // The parent is known to the server by the hash of the mobile number, as for the events list
    private fun parent() = AppUtils.getHashString(Utils.data?.data?.students?.get(0)?.fatherMobile!!, "MD5")

    /**
     * Also called after a like. Each call shows a progress dialog, and both callbacks dismiss it.
     */
    fun getEventDetails() {
        showProgress("Loading..")
        // Sends the hashed parent id and the event id from the intent. Retrofit delivers the
        // answer on the main thread, where the adapter can be changed.
        Config.api.getEventDetails(parent(), intent.getStringExtra("event_id")!!).enqueue(object : Callback<EventsDetailsData> {
            override fun onResponse(call: Call<EventsDetailsData>?, response: Response<EventsDetailsData>?) {
                dismissProgress()
                // Only code 200 counts as success; a missing response or body falls to the else
                // branch.
                if (response?.body()?.code == 200) {
                    // Clearing first makes each load a full replacement, so a reload after a like
                    // does not add a second copy of every row.
                    adapter.clear()
                    adapter.addAll(response.body()?.data)
                } else {
                    snackBar(response?.body()?.message.toString(), Snackbar.LENGTH_SHORT)
                }
            }

            // A network failure only dismisses the progress and logs; the list keeps what it had.
            override fun onFailure(call: Call<EventsDetailsData>?, t: Throwable?) {
                dismissProgress()
                Debug.e("EventDetailsErr", "${t?.message}")
            }
        })
    }

    override fun onLike(position: Int, like: String) {
        // The item is looked up by the position at the time of the tap, and the like value is
        // passed on as the adapter gave it.
        Config.api.likeEventContent(parent(), adapter.getItem(position).eventContentId!!, like).enqueue(object : Callback<EventsDetailsData> {
            override fun onResponse(call: Call<EventsDetailsData>?, response: Response<EventsDetailsData>?) {
                if (response?.body()?.code == 200) {
                    // On success the whole event is reloaded: in the test, one tap moves "0 Likes"
                    // to "1 Likes" and a second tap back to "0 Likes".
                    getEventDetails()
                } else {
                    snackBar(response?.body()?.message.toString(), Snackbar.LENGTH_SHORT)
                }
            }

            override fun onFailure(call: Call<EventsDetailsData>?, t: Throwable?) {
                // No progress was shown for a like, so a failure only logs.
                Debug.e("LikeErr", "${t?.message}")
            }
        })
    }

    override fun onShareClick(position: Int) {
        // The chooser wraps the send intent, so the started activity carries it as EXTRA_INTENT.
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, adapter.getItem(position).content)
        }, "Share"))
    }

    override fun onShareClick(position: Int, image: Bitmap) {
        // Writes to the external cache when there is one and to the internal cache otherwise; each
        // image share overwrites the same share.png.
        val file = File(externalCacheDir ?: cacheDir, "share.png")
        // use closes the stream even if compression throws, before the file is handed to the
        // chooser.
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            // The item's name goes as the text alongside the image file.
            putExtra(Intent.EXTRA_TEXT, adapter.getItem(position).name)
            putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        }, "Share"))
    }

    override fun onVideoPlay(videoId: String) {
        // Passes only the id, under the video_id extra.
        startActivity(Intent(this, YoutubePlayerActivity::class.java).putExtra("video_id", videoId))
    }
}
